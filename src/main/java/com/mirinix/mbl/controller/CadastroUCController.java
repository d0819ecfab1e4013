/*
 * Wraps the remote account and registration calls for consumer units and turns each XML reply into
 * an entity, a message or an exception. Nearly every method follows one pattern: call the
 * ServicosMirinixFacade singleton, parse the returned string with XmlUtil, find one tag, and read
 * its isSucesso and mensagem attributes. When isSucesso is "true" the method returns the filled
 * entity or the message, and otherwise it throws MblException carrying the server text. Any other
 * exception is replaced by a generic Exception holding a localized string from the Ctx context.
 * listarUcsPorDocumentoNovo can answer from the locally stored list through ControleAplicativo
 * instead of calling the service.
 */
package com.mirinix.mbl.controller;

import android.util.Log;

import com.mirinix.mbl.R;
import com.mirinix.mbl.entity.Aparelho;
import com.mirinix.mbl.entity.Autenticacao;
import com.mirinix.mbl.entity.EsqueceuSenha;
import com.mirinix.mbl.entity.IdentificaAcesso;
import com.mirinix.mbl.entity.Lembrete;
import com.mirinix.mbl.entity.ListagemUc;
import com.mirinix.mbl.entity.NovoAcesso;
import com.mirinix.mbl.entity.RemoveDocumento;
import com.mirinix.mbl.entity.ResultadoOperacaoRemota;
import com.mirinix.mbl.entity.TipoDocEnum;
import com.mirinix.mbl.entity.UC;
import com.mirinix.mbl.entity.ValidaUcEDoc;
import com.mirinix.mbl.facade.ServicosMirinixFacade;
import com.mirinix.mbl.util.Ctx;
import com.mirinix.mbl.util.MblException;
import com.mirinix.mbl.util.MblUtil;
import com.mirinix.mbl.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CadastroUCController {
	private static final String TAG = "CadastroUCController";
    private static CadastroUCController instance;
    private Integer permitirCadastroPorDocumento = -1;

    public static final int OBJ_EXCLUIDO = 1;
    
    private EnumOperacao operacaoDeEdicao;

    /**
     * Creates the single instance on the first call, with no synchronization, and returns the same
     * object after that, so operacaoDeEdicao is shared by every caller.
     */
    public static CadastroUCController getInstance() {
        if (instance == null) {
            instance = new CadastroUCController();
        }
        return instance;
    }
   
    /**
     * Only callers set and read this value; no method in this class branches on it.
     */
    public EnumOperacao getOperacaoDeEdicao() {
		return operacaoDeEdicao;
	}

	public void setOperacaoDeEdicao(EnumOperacao operacaoDeEdicao) {
		this.operacaoDeEdicao = operacaoDeEdicao;
	}

    /**
     * Fetches the password hint for a unit and document; on success the Lembrete holds the node's
     * lembrete attribute and the server message.
     */
    public Lembrete exibirLembrete(String idUc, String doc) throws Exception {
    	Lembrete lembrete = new Lembrete();
    	try{
			ServicosMirinixFacade schController = ServicosMirinixFacade.getInstance();
			ResultadoOperacaoRemota result = schController.exibirLembrete(idUc, doc);
			
			String resWs = result.getValor();
			Document doc1 = XmlUtil.XMLfromString(resWs);
			// By the DOM rules, a missing attribute reads as "", so a reply without isSucesso
			// counts as a failure below.
			NodeList nodes = doc1.getElementsByTagName("exibirLembrete");
			String success = "";
			String mensagem = "";  
			if (nodes.getLength() > 0) {
				// After the loop, success and mensagem hold the values of the last node, while
				// fields are filled only from nodes whose flag is "true". For example, with nodes
				// [true, false] the entity is filled from the first node, but the method still
				// throws with the second node's message.
				for (int i = 0; i < nodes.getLength(); i++) {
					Element anode = (Element)nodes.item(i);
					success = anode.getAttribute("isSucesso");
					mensagem =  anode.getAttribute("mensagem");
					if("true".equals(success)){
						lembrete.setLembrete(anode.getAttribute("lembrete"));
						lembrete.setMensagem(mensagem);
					}
				}
				if("true".equals(success)){
					return lembrete;
				}
				else{
					throw(new MblException(mensagem));
				}
			}
			else{
				// Reached when the reply has no matching tag: the facade's own failure message is
				// used if it flagged one, otherwise a fixed text.
				if(result.isFalha())
		    		throw(new MblException(result.getMensagem()));
				else    	   
		    		throw(new MblException("Erro ao solicitar o lembrete a senha"));
			}
		}
    	catch (MblException e) {
    		// Rethrown unchanged so the server's message reaches the caller instead of being
    		// replaced by the generic text below.
    		throw e;
    	}
		catch (Exception e) {
			// Parse errors, a null result and every other failure end here, and the original
			// exception is dropped in favour of a localized message.
			throw new Exception(Ctx.getInstance().getContext().getString(R.string.msgErroValidandoAutoLeitura));
		} 
    }
    
    /**
     * Validates a unit together with its document; the result carries the primeiroAcesso attribute
     * as the service sent it.
     */
    public ValidaUcEDoc validaUcEDoc(UC uc) throws Exception {
    	ValidaUcEDoc validaUcEDoc = new ValidaUcEDoc();
    	try{
			ServicosMirinixFacade schController = ServicosMirinixFacade.getInstance();
			ResultadoOperacaoRemota result = schController.validaUcEDoc(uc);
			
			String resWs = result.getValor();
			Document doc = XmlUtil.XMLfromString(resWs);
			NodeList nodes = doc.getElementsByTagName("validaUcEDoc");
			String success = "";
			String mensagem = "";  
			if (nodes.getLength() > 0) {
				for (int i = 0; i < nodes.getLength(); i++) {
					Element anode = (Element)nodes.item(i);
					success = anode.getAttribute("isSucesso");
					mensagem =  anode.getAttribute("mensagem");
					if("true".equals(success)){
						validaUcEDoc.setPrimeiroAcesso(anode.getAttribute("primeiroAcesso"));
						validaUcEDoc.setMensagem(mensagem);
					}
				}
				if("true".equals(success)){
					return validaUcEDoc;
				}
				else{
					throw(new MblException(mensagem));
				}
			}
			else{
				if(result.isFalha())
		    		throw(new MblException(result.getMensagem()));
				else    	   
		    		throw(new MblException("Erro ao validar Uc"));
			}
		}
    	catch (MblException e) {
    		throw e;
    	}
		catch (Exception e) {
			throw new Exception(Ctx.getInstance().getContext().getString(R.string.msgErroValidandoAutoLeitura));
		} 
    }
    
    /**
     * Private first-registration call that returns only the server message on success; its generic
     * error uses a different string resource from the other methods.
     */
    private String executaPrimeiroCadastroCis(UC uc, String senha, String confirmaSenha) throws Exception {
    	try{
			ServicosMirinixFacade schController = ServicosMirinixFacade.getInstance();
			ResultadoOperacaoRemota result = schController.primeiroCadastro(uc, senha, confirmaSenha);
			String resWs = result.getValor();
			Document doc = XmlUtil.XMLfromString(resWs);
			NodeList nodes = doc.getElementsByTagName("primeiroCadastro");
			String success = "";
			String mensagem = "";  
			if (nodes.getLength() > 0) {
				for (int i = 0; i < nodes.getLength(); i++) {
					Element anode = (Element)nodes.item(i);
					success = anode.getAttribute("isSucesso");
					mensagem =  anode.getAttribute("mensagem");
				}
				if("true".equals(success)){
					return mensagem;
				}
				else{
					throw(new MblException(mensagem));
				}
			}
			else{
				if(result.isFalha())
		    		throw(new MblException(result.getMensagem()));
				else    	   
		    		throw(new MblException("Erro ao solicitar cadastro"));
			}
		}
    	catch (MblException e) {
    		throw e;
    	}
		catch (Exception e) {
			throw new Exception(Ctx.getInstance().getContext().getString(R.string.msgErroValidandoReligacao));
		} 
    }
    
    /**
     * On success the object comes back with isSucesso set to true. A failure never returns an
     * object marked false, because it throws instead.
     */
    public EsqueceuSenha esqueceuSenha(String doc, String idUc) throws Exception {
    	EsqueceuSenha esqueceuSenha = new EsqueceuSenha();
    	
    	try{
			ServicosMirinixFacade schController = ServicosMirinixFacade.getInstance();
			ResultadoOperacaoRemota result = schController.esqueceuSenha(doc, idUc);
			
			String resWs = result.getValor();
			Document doc1 = XmlUtil.XMLfromString(resWs);
			NodeList nodes = doc1.getElementsByTagName("esqueceuSenha");
			String success = "";
			String mensagem = "";  
			if (nodes.getLength() > 0) {
				for (int i = 0; i < nodes.getLength(); i++) {
					Element anode = (Element)nodes.item(i);
					success = anode.getAttribute("isSucesso");
					mensagem =  anode.getAttribute("mensagem");
				}
				if("true".equals(success)){
					esqueceuSenha.setMensagem(mensagem);
					esqueceuSenha.setIsSucesso(true);
					return esqueceuSenha;
				}
				else{
					throw(new MblException(mensagem));
				}
			}
			else{
				if(result.isFalha())
		    		throw(new MblException(result.getMensagem()));
				else    	   
		    		throw(new MblException("Erro ao solicitar esqueceu a senha"));
			}
		}
    	catch (MblException e) {
    		throw e;
    	}
		catch (Exception e) {
			throw new Exception(Ctx.getInstance().getContext().getString(R.string.msgErroValidandoAutoLeitura));
		} 
    }
    
    /**
     * Calls a different facade operation from esqueceuSenha but reads the same "esqueceuSenha" tag
     * and follows the same success and failure rules.
     */
    public EsqueceuSenha esqueceuSenhaEnviar(String doc, String idUc) throws Exception {
    	EsqueceuSenha esqueceuSenha = new EsqueceuSenha();
    	
    	try{
			ServicosMirinixFacade schController = ServicosMirinixFacade.getInstance();
			ResultadoOperacaoRemota result = schController.esqueceuSenhaEnviar(doc, idUc);
			
			String resWs = result.getValor();
			Document doc1 = XmlUtil.XMLfromString(resWs);
			NodeList nodes = doc1.getElementsByTagName("esqueceuSenha");
			String success = "";
			String mensagem = "";  
			if (nodes.getLength() > 0) {
				for (int i = 0; i < nodes.getLength(); i++) {
					Element anode = (Element)nodes.item(i);
					success = anode.getAttribute("isSucesso");
					mensagem =  anode.getAttribute("mensagem");
				}
				if("true".equals(success)){
					esqueceuSenha.setMensagem(mensagem);
					esqueceuSenha.setIsSucesso(true);
					return esqueceuSenha;
				}
				else{
					throw(new MblException(mensagem));
				}
			}
			else{
				if(result.isFalha())
		    		throw(new MblException(result.getMensagem()));
				else    	   
		    		throw(new MblException("Erro ao solicitar envio da senha"));
			}
		}
    	catch (MblException e) {
    		throw e;
    	}
		catch (Exception e) {
			throw new Exception(Ctx.getInstance().getContext().getString(R.string.msgErroValidandoAutoLeitura));
		} 
    }
    
    /**
     * Returns the server's message when the password change succeeds; the generic failure uses the
     * msgErroAlterarSenha resource.
     */
    public String alterarSenha(String idUc, String doc, String senhaAtual, String novaSenha, String confirmarNovaSenha) throws Exception {
    	try{
			ServicosMirinixFacade schController = ServicosMirinixFacade.getInstance();
			ResultadoOperacaoRemota result = schController.alterarSenha(idUc, doc, senhaAtual, novaSenha, confirmarNovaSenha);
			
			String resWs = result.getValor();
			Document doc1 = XmlUtil.XMLfromString(resWs);
			NodeList nodes = doc1.getElementsByTagName("alterarSenha");
			String success = "";
			String mensagem = "";  
			if (nodes.getLength() > 0) {
				for (int i = 0; i < nodes.getLength(); i++) {
					Element anode = (Element)nodes.item(i);
					success = anode.getAttribute("isSucesso");
					mensagem =  anode.getAttribute("mensagem");
				}
				if("true".equals(success)){
					return mensagem;
				}
				else{
					throw(new MblException(mensagem));
				}
			}
			else{
				if(result.isFalha())
		    		throw(new MblException(result.getMensagem()));
				else    	   
		    		throw(new MblException("Erro ao solicitar altera\u00c3\u00a7\u00c3\u00a3o de senha"));
			}
		}
    	catch (MblException e) {
    		throw e;
    	}
		catch (Exception e) {
			throw new Exception(Ctx.getInstance().getContext().getString(R.string.msgErroAlterarSenha));
		} 
    }
    
    /**
     * Same flow as alterarSenha, but for the password hint, with its own generic error resource.
     */
    public String alterarLembrete(String idUc, String doc, String senhaAtual, String novoLembrete) throws Exception {
    	try{
			ServicosMirinixFacade schController = ServicosMirinixFacade.getInstance();
			ResultadoOperacaoRemota result = schController.alterarLembrete(idUc, doc, senhaAtual, novoLembrete);
			
			String resWs = result.getValor();
			Document doc1 = XmlUtil.XMLfromString(resWs);
			NodeList nodes = doc1.getElementsByTagName("alterarLembrete");
			String success = "";
			String mensagem = "";  
			if (nodes.getLength() > 0) {
				for (int i = 0; i < nodes.getLength(); i++) {
					Element anode = (Element)nodes.item(i);
					success = anode.getAttribute("isSucesso");
					mensagem =  anode.getAttribute("mensagem");
				}
				if("true".equals(success)){
					return mensagem;
				}
				else{
					throw(new MblException(mensagem));
				}
			}
			else{
				if(result.isFalha())
		    		throw(new MblException(result.getMensagem()));
				else    	   
		    		throw(new MblException("Erro ao solicitar altera\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdo do lembrete de senha"));
			}
		}
    	catch (MblException e) {
    		throw e;
    	}
		catch (Exception e) {
			throw new Exception(Ctx.getInstance().getContext().getString(R.string.msgErroAlterarLembrete));
		} 
    }
    
    /**
     * The reply tag is "identificaSituacaoCadastro", and its situacao attribute is copied into the
     * result.
     */
    public IdentificaAcesso identificaAcesso(String doc, String idUc) throws Exception {
    	IdentificaAcesso identificaAcesso = new IdentificaAcesso();
    	
    	try{
			ServicosMirinixFacade schController = ServicosMirinixFacade.getInstance();
			ResultadoOperacaoRemota result = schController.identificaAcesso(doc, idUc);
			
			String resWs = result.getValor();
			Document doc1 = XmlUtil.XMLfromString(resWs);
			NodeList nodes = doc1.getElementsByTagName("identificaSituacaoCadastro");
			String success = "";
			String mensagem = "";  
			if (nodes.getLength() > 0) {
				for (int i = 0; i < nodes.getLength(); i++) {
					Element anode = (Element)nodes.item(i);
					success = anode.getAttribute("isSucesso");
					mensagem =  anode.getAttribute("mensagem");
					if("true".equals(success)){
						identificaAcesso.setSituacao(anode.getAttribute("situacao"));
						identificaAcesso.setMensagem(mensagem);
					}
				}
				if("true".equals(success)){
					return identificaAcesso;
				}
				else{
					throw(new MblException(mensagem));
				}
			}
			else{
				if(result.isFalha())
		    		throw(new MblException(result.getMensagem()));
				else    	   
		    		throw(new MblException("Erro ao identificar o tipo de acesso!"));
			}
		}
    	catch (MblException e) {
    		throw e;
    	}
		catch (Exception e) {
			throw new Exception(Ctx.getInstance().getContext().getString(R.string.msgErroValidandoAutoLeitura));
		} 
    }
    
    public Autenticacao autenticar(String usuario, String senha, String token, boolean lembrarMim) throws Exception {
    	Autenticacao autenticacao = new Autenticacao();
    	try{
    		// Device data is read from the application context before the call and sent along with
    		// the credentials.
    		Aparelho aparelho = ControleAplicativo.getInstance().obterDadosAparelho(Ctx.getInstance().getContext());
			ServicosMirinixFacade schController = ServicosMirinixFacade.getInstance();
			ResultadoOperacaoRemota result = schController.autenticar(usuario, senha, token, lembrarMim, aparelho);
			
			String resWs = result.getValor();
			Document doc = XmlUtil.XMLfromString(resWs);
			NodeList nodes = doc.getElementsByTagName("autentica");
			String success = "";
			String mensagem = "";  
			if (nodes.getLength() > 0) {
				for (int i = 0; i < nodes.getLength(); i++) {
					Element anode = (Element)nodes.item(i);
					success =  anode.getAttribute("isSucesso");
					mensagem =  anode.getAttribute("mensagem");
					if("true".equals(success)){
						autenticacao.setMensagem(mensagem);
					}
					// nomeCliente is copied from every node whatever its flag, but the object is
					// returned only on success, so a failed login discards it with the exception.
					autenticacao.setNomeCliente(anode.getAttribute("nomeCliente"));
				}
				if("true".equals(success)){
					return autenticacao;
				}
				else{
					throw(new MblException(mensagem));
				}
			}
			else{
				if(result.isFalha())
		    		throw(new MblException(result.getMensagem()));
				else    	   
		    		throw(new MblException("Erro ao autenticar!"));
			}
		}
    	catch (MblException e) {
    		throw e;
    	}
		catch (Exception e) {
			throw new Exception(Ctx.getInstance().getContext().getString(R.string.msgErroValidandoAutoLeitura));
		} 
    }
    
    /**
     * Reads the "primeiroCadastro" tag. The message is copied only from successful nodes, and
     * nomeCliente from each node, so the last node's name wins.
     */
    public NovoAcesso novoAcesso(String doc, String idUc, String senha, String repitaSenha, String eMail,  String eMail_alt,String lembrete, String novoLembrete, boolean aceitarTermos) throws Exception {
    	NovoAcesso novoAcesso = new NovoAcesso();
    	try{
			ServicosMirinixFacade schController = ServicosMirinixFacade.getInstance();
			ResultadoOperacaoRemota result = schController.acessoNovo(doc, idUc, senha, repitaSenha, eMail, eMail_alt, lembrete, novoLembrete, aceitarTermos);
			
			String resWs = result.getValor();
			Document doc1 = XmlUtil.XMLfromString(resWs);
			NodeList nodes = doc1.getElementsByTagName("primeiroCadastro");
			String success = "";
			String mensagem = "";  
			if (nodes.getLength() > 0) {
				for (int i = 0; i < nodes.getLength(); i++) {
					Element anode = (Element)nodes.item(i);
					success = anode.getAttribute("isSucesso");
					mensagem =  anode.getAttribute("mensagem");
					if("true".equals(success)){
						novoAcesso.setMensagem(mensagem);
					}
					novoAcesso.setNomeCliente(anode.getAttribute("nomeCliente"));
				}
				if("true".equals(success)){
					return novoAcesso;
				}
				else{
					throw(new MblException(mensagem));
				}
			}
			else{
				if(result.isFalha())
		    		throw(new MblException(result.getMensagem()));
				else    	   
		    		throw(new MblException("Erro ao cadastrar senha!"));
			}
		}
    	catch (MblException e) {
    		throw e;
    	}
		catch (Exception e) {
			throw new Exception(Ctx.getInstance().getContext().getString(R.string.msgErroValidandoAutoLeitura));
		} 
    }
    
    /**
     * The caller supplies the device data here, unlike autenticar, which reads it itself.
     */
    public RemoveDocumento removerDocumento(String senha, String idUc, String doc, Aparelho aparelho) throws Exception {
    	RemoveDocumento removeDocumento = new RemoveDocumento();
    	try{
			ServicosMirinixFacade schController = ServicosMirinixFacade.getInstance();
			ResultadoOperacaoRemota result = schController.removerDocumento(senha, idUc, doc, aparelho);
			
			String resWs = result.getValor();
			Document doc1 = XmlUtil.XMLfromString(resWs);
			NodeList nodes = doc1.getElementsByTagName("removeDocumento");
			String success = "";
			String mensagem = "";  
			if (nodes.getLength() > 0) {
				for (int i = 0; i < nodes.getLength(); i++) {
					Element anode = (Element)nodes.item(i);
					success = anode.getAttribute("isSucesso");
					mensagem =  anode.getAttribute("mensagem");
					if("true".equals(success)){
						removeDocumento.setMensagem(mensagem);
					}
				}
				if("true".equals(success)){
					return removeDocumento;
				}
				else{
					throw(new MblException(mensagem));
				}
			}
			else{
				if(result.isFalha())
		    		throw(new MblException(result.getMensagem()));
				else    	   
		    		throw(new MblException("Erro ao remover documento!"));
			}
		}
    	catch (MblException e) {
    		throw e;
    	}
		catch (Exception e) {
			throw new Exception(Ctx.getInstance().getContext().getString(R.string.msgErroValidandoAutoLeitura));
		} 
    }
    

    /**
     * Returns the units linked to a document, either from local storage or from the service, and
     * returns null when no list was produced.
     */
    public ListagemUc listarUcsPorDocumentoNovo(String documento, String tipoDocumento,
			String senha, boolean carregarAPartirDoServico) throws Exception {
    	ListagemUc listagemUc = new ListagemUc();
    	Log.i(TAG, "vai verificar se tem ucs no banco...");
    	List<UC> listaUcsNoBanco = ControleAplicativo.getInstance().listarUCs(Ctx.getInstance().getContext(), documento);
    	// The stored list is used only when it is non-empty and carregarAPartirDoServico is true;
    	// in every other case the service is queried.
    	if(!MblUtil.isNullOrEmpty(listaUcsNoBanco) && listaUcsNoBanco.size() != 0 && carregarAPartirDoServico){
    		listagemUc.setListaUc(listaUcsNoBanco);
    		Log.i(TAG, "lista de ucs encontrada eh: ");
    		for(UC aUc : listaUcsNoBanco){
    			Log.i(TAG, aUc.getId());
    		}
    		Log.i(TAG, "FIM lista de ucs encontrada");
    	} else {
    		Log.i(TAG, "lista de ucs encontrada nula,  vazia ou nao sincronizada");
    		List<UC> listaUcs = new ArrayList<UC>();
    		TipoDocEnum tipoDocEnum = TipoDocEnum.CPF;
    		// Only the exact string "CPF" maps to CPF; any other value, null included, becomes
    		// CNPJ.
    		tipoDocEnum = "CPF".equals(tipoDocumento)?TipoDocEnum.CPF:TipoDocEnum.CNPJ;
    		try{
    			ServicosMirinixFacade schController = ServicosMirinixFacade.getInstance();
    			ResultadoOperacaoRemota result = schController.listarUcsPorDocumentoNovo(documento, tipoDocumento, senha);
    			String resWs = result.getValor();
    			Document doc = XmlUtil.XMLfromString(resWs);
    			NodeList nodes = doc.getElementsByTagName("listaucspordoc");
    			String success = "";
    			String mensagem = "";
    			if(nodes.getLength() > 0){
    				// Only the first listaucspordoc node is examined, while dadosUC elements are
    				// collected from the whole document.
    				Element anode = (Element)nodes.item(0);
    				success = anode.getAttribute("isSucesso");
    				mensagem =  anode.getAttribute("mensagem");
    				if("true".equals(success)){
    					NodeList dados = doc.getElementsByTagName("dadosUC");
    					for(int j=0; j<dados.getLength();j++){
							Element element  = (Element)dados.item(j);
							UC uc = new UC();
							uc.setId(element.getAttribute("numUC"));
							uc.setNumeroDoc(documento);
							uc.setTipoDoc(tipoDocEnum);
							uc.setMunicipio(element.getAttribute("municipio"));
							uc.setEndereco(element.getAttribute("endereco"));
							uc.setSituacao(element.getAttribute("situacao"));
		    				listaUcs.add(uc);
		    			}
						// The list returned by the local store update replaces the parsed one, so
						// the caller gets whatever the store hands back.
						listaUcs = ControleAplicativo.getInstance().atualizarListaUcsNoBanco(Ctx.getInstance().getContext(), documento, listaUcs);
		    			listagemUc.setListaUc(listaUcs);
    				}else{
    					throw(new MblException(mensagem));
    				}
				}else if(result.isFalha()){
					throw(new MblException(result.getMensagem()));
    			}
    		}
    		catch (MblException e) {
    			throw e;
    		}catch (Exception e) {
    			throw new Exception(Ctx.getInstance().getContext().getString(R.string.msgErroValidandoAutoLeitura));
    		}
    	}
    	
    	// Turns "no list set" into null, so callers must check for null as well as for an empty
    	// list.
    	return listagemUc.getListaUc()==null?null:listagemUc;
	}
    
    /**
     * Parses the reply exactly as novoAcesso does, including the "primeiroCadastro" tag, but also
     * sends the old password and the terms acceptance.
     */
    public NovoAcesso alterarSenhaPotencial(String idUc, String doc, String senhaAtual, String novaSenha, String confirmarNovaSenha, boolean aceiteTermos) throws Exception {
    	NovoAcesso novoAcesso = new NovoAcesso();
    	try{
			ServicosMirinixFacade schController = ServicosMirinixFacade.getInstance();
			ResultadoOperacaoRemota result = schController.alterarSenhaPotencial(idUc, doc, senhaAtual, novaSenha, confirmarNovaSenha, aceiteTermos);
			
			String resWs = result.getValor();
			Document doc1 = XmlUtil.XMLfromString(resWs);
			NodeList nodes = doc1.getElementsByTagName("primeiroCadastro");
			String success = "";
			String mensagem = "";  
			if (nodes.getLength() > 0) {
				for (int i = 0; i < nodes.getLength(); i++) {
					Element anode = (Element)nodes.item(i);
					success = anode.getAttribute("isSucesso");
					mensagem =  anode.getAttribute("mensagem");
					if("true".equals(success)){
						novoAcesso.setMensagem(mensagem);
					}
					novoAcesso.setNomeCliente(anode.getAttribute("nomeCliente"));
				}
				if("true".equals(success)){
					return novoAcesso;
				}
				else{
					throw(new MblException(mensagem));
				}
			}
			else{
				if(result.isFalha())
		    		throw(new MblException(result.getMensagem()));
				else    	   
		    		throw(new MblException("Erro ao cadastrar senha!"));
			}
		}
    	catch (MblException e) {
    		throw e;
    	}
		catch (Exception e) {
			throw new Exception(Ctx.getInstance().getContext().getString(R.string.msgErroValidandoAutoLeitura));
		} 
    }
    
    
    /**
     * Kinds of edit operation, each paired with the label returned by getValor.
     */
    public enum EnumOperacao {
    	CONSULTA("Ver"),
    	EDICAO("Editar"),
    	NOVA("Nova"),
    	EXCLUSAO("Excluir"),
    	CONCLUIDO("concluido");
    	
    	private String valor;
    	
    	private EnumOperacao(String valor){
    		this.valor = valor;
    	}
    	
    	public String getValor(){
    		return valor;
    	}
    }
    
    

}
