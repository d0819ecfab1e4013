/*
 * Wraps three remote rental services for a UC: checking eligibility, accepting the terms and
 * looking up one reservation. Each method fetches a ResultadoOperacaoRemota from
 * ServicosMirinixFacade, parses its valor as XML, looks for its own root tag and copies attributes
 * into a return object. In all three, the isSucesso and mensagem of the last matching root element
 * decide the outcome. An isSucesso other than "true" throws MblException with that message, and a
 * missing root tag throws only when the remote result reports failure. Any other exception is
 * replaced by a localized resource string.
 */
package com.mirinix.mbl.controller;

import com.mirinix.mbl.R;
import com.mirinix.mbl.entity.ResultadoOperacaoRemota;
import com.mirinix.mbl.entity.UC;
import com.mirinix.mbl.entity.locacao.RetornoInfoReserva;
import com.mirinix.mbl.entity.locacao.RetornoLocacaoAceiteTermo;
import com.mirinix.mbl.entity.locacao.RetornoReserva;
import com.mirinix.mbl.entity.locacao.RetornoValidaLocacao;
import com.mirinix.mbl.facade.ServicosMirinixFacade;
import com.mirinix.mbl.util.Ctx;
import com.mirinix.mbl.util.MblException;
import com.mirinix.mbl.util.XmlUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LocacaoController {
	private static final String TAG = "LocacaoController";

	/**
	 * When there is no validaLocacao element and the remote result did not fail, an empty
	 * RetornoValidaLocacao is returned.
	 */
	public static RetornoValidaLocacao validaLocacao(UC uc) throws Exception {

		RetornoValidaLocacao validaLocacao = new RetornoValidaLocacao();		

		try {
			
			ResultadoOperacaoRemota result = ServicosMirinixFacade.getInstance().locacaoValida(uc);
			Document doc = XmlUtil.XMLfromString(result.getValor());
			
			NodeList nodes = doc.getElementsByTagName("validaLocacao");
			
			if(nodes.getLength() > 0){
				
				String isSucesso = "";
				String mensagem = "";
								
				// Every validaLocacao element is visited; each successful one overwrites the
				// fields, and isSucesso and mensagem keep the last element's values for the check
				// after the loop. For example, elements with isSucesso "true" then "false" end in
				// an MblException even though the fields were filled.
				for (int i = 0; i < nodes.getLength(); i++) {
					Element element = (Element) nodes.item(i);
					
					isSucesso = element.getAttribute("isSucesso");
					mensagem = element.getAttribute("mensagem");
					
					if("true".equals(isSucesso)){						
						// Flags such as habilitarAceiteTermo, possuiAdesao and usarWebView are
						// stored as the raw attribute strings, empty when absent, and are not
						// parsed to booleans.
						validaLocacao.setHabilitarAceiteTermo(element.getAttribute("habilitarAceiteTermo"));
						validaLocacao.setMensagemAppMirinix(element.getAttribute("mensagemAppMirinix"));
						validaLocacao.setMensagemDebitoAutomatico(element.getAttribute("mensagemDebitoAutomatico"));
						validaLocacao.setMensagemFaturaDigital(element.getAttribute("mensagemFaturaDigital"));
						validaLocacao.setMensagemRequisitos(element.getAttribute("mensagemRequisitos"));
						validaLocacao.setMensagemRequisitosNaoCumpridos(element.getAttribute("mensagemRequisitosNaoCumpridos"));
						validaLocacao.setPossuiAdesao(element.getAttribute("possuiAdesao"));
						validaLocacao.setPossuiDebitoAutomatico(element.getAttribute("possuiDebitoAutomatico"));
						validaLocacao.setPossuiAppMirinix(element.getAttribute("possuiAppMirinix"));
						validaLocacao.setPossuiFaturaDigital(element.getAttribute("possuiFaturaDigital"));
						validaLocacao.setUsarWebView(element.getAttribute("usarWebView"));
						validaLocacao.setMensagemRequisitosTitulo(element.getAttribute("mensagemRequisitosTitulo"));
						
						//novo tags info 'saiba mais'
						validaLocacao.setSaibaMaisExibir(element.getAttribute("saibaMaisExibir"));
						validaLocacao.setSaibaMaisLink(element.getAttribute("saibaMaisLink"));//url
						validaLocacao.setSaibaMaisMensagem(element.getAttribute("saibaMaisMensagem"));
						validaLocacao.setTermoUsoLink(element.getAttribute("termoUsoLink"));//url
						
						//parse reservas
						
						validaLocacao.setReservaAtiva(null);
						
						// One RetornoReserva is reused for every reservaAtiva element found
						// anywhere in the document, so with several elements the last one's
						// attributes remain; with none, reservaAtiva stays null from the line
						// above.
						RetornoReserva ra = new RetornoReserva();
						
						NodeList reservas = doc.getElementsByTagName("reservaAtiva");
						for (int j = 0; j < reservas.getLength(); j++) {
							Element elementChild = (Element) reservas.item(j);
							
							ra.setReservaId(elementChild.getAttribute("reservaId"));
							ra.setTipoVeiculo(elementChild.getAttribute("tipoVeiculo"));
							ra.setNomeLocal(elementChild.getAttribute("nomeLocal"));
							ra.setEnderecoLocal(elementChild.getAttribute("enderecoLocal"));
							ra.setMunicipioLocal(elementChild.getAttribute("municipioLocal"));
							ra.setHorarioFuncionamentoLocal(elementChild.getAttribute("horarioFuncionamentoLocal"));
							ra.setPontoReferenciaLocal(elementChild.getAttribute("pontoReferenciaLocal"));
							ra.setDataCadastro(elementChild.getAttribute("dataCadastro"));
							ra.setSituacaoReserva(elementChild.getAttribute("situacaoReserva"));
							ra.setHorarioInicio(elementChild.getAttribute("horarioInicio"));
							ra.setHorarioFinal(elementChild.getAttribute("horarioFinal"));						
							ra.setTempoRestante(elementChild.getAttribute("tempoRestante"));
							
							validaLocacao.setReservaAtiva(ra);
						}
						
					}
				}
				// isSucesso starts empty, but the enclosing length check guarantees at least one
				// element has set it before this test.
				if(!"true".equals(isSucesso)){
					throw new MblException(mensagem);
				}
			}else{				
				if(result.isFalha()){
					throw new MblException(result.getMensagem());
				}				
			}
			
			return validaLocacao;

		} catch (MblException mbex) {
				// Server messages pass through unchanged; the catch below replaces parse errors
				// and other exceptions with the msgErroIdenificaFaturaDigital text, dropping the
				// original cause.
				throw mbex;				
			} catch (Exception ex) {
				throw new Exception(Ctx.getInstance().getContext().getString(R.string.msgErroIdenificaFaturaDigital));
			}		

	}
	
	
	/**
	 * Sends the acceptance of the rental terms for the UC. The return object gets sucesso true and
	 * the server message only when the last aceite element has isSucesso "true"; with no aceite
	 * element and no remote failure it is returned untouched.
	 */
	public static RetornoLocacaoAceiteTermo aceitarTermo(UC uc) throws Exception{
		
		RetornoLocacaoAceiteTermo aceite = new RetornoLocacaoAceiteTermo();
		
		try {
			ResultadoOperacaoRemota result = ServicosMirinixFacade.getInstance().locacaoAceitarTermoLocacao(uc);
			Document doc = XmlUtil.XMLfromString(result.getValor());
			
			String isSucesso = "";
			String mensagem = "";
			
			NodeList nodes = doc.getElementsByTagName("aceite");
			
			if(nodes.getLength() > 0){
				
				for (int i = 0; i < nodes.getLength(); i++) {
					Element element = (Element) nodes.item(i);
					
					isSucesso = element.getAttribute("isSucesso");
					mensagem = element.getAttribute("mensagem");
					
					if("true".equals(isSucesso)){
						
					}
				}
				
				// Any value but "true", including an absent attribute, throws with that element's
				// mensagem.
				if(!"true".equals(isSucesso)){
					throw new MblException(mensagem);
				}else{
					aceite.setMensagem(mensagem);
					aceite.setSucesso(true);
				}
			}else{
				if(result.isFalha()){
						throw new MblException(result.getMensagem());
				}
			}
			
			return aceite;

		} catch (MblException mbex) {
				throw mbex;				
			} catch (Exception ex) {
				throw new Exception(Ctx.getInstance().getContext().getString(R.string.msgErroIdenificaFaturaDigital));
			}
		
	}

	/**
	 * Fetches one reservation by reservaId, with the same outcome rules as aceitarTermo; the
	 * reservation is attached only while handling a successful info element.
	 */
	public static RetornoInfoReserva infoReserva(UC uc, String reservaId) throws Exception{
		
		RetornoInfoReserva info = new RetornoInfoReserva();
		
		try {
			
			ResultadoOperacaoRemota result = ServicosMirinixFacade.getInstance().locacaoConsultaReserva(uc, reservaId);
			Document doc = XmlUtil.XMLfromString(result.getValor());
			
			String isSucesso = "";
			String mensagem = "";
			
			NodeList nodes = doc.getElementsByTagName("info");
			
			if(nodes.getLength() > 0){
				
				for (int i = 0; i < nodes.getLength(); i++) {
					Element element = (Element) nodes.item(i);
					
					isSucesso = element.getAttribute("isSucesso");
					mensagem = element.getAttribute("mensagem");
					
					if("true".equals(isSucesso)){
						
						// A new RetornoReserva is built for each successful info element and
						// filled from every reserva element in the whole document, so the last
						// reserva's attributes win. With no reserva elements setReserva is never
						// called.
						RetornoReserva r = new RetornoReserva();
						
						NodeList reservas = doc.getElementsByTagName("reserva");
						for (int j = 0; j < reservas.getLength(); j++) {
							Element elementChild = (Element) reservas.item(j);
							
							r.setReservaId(elementChild.getAttribute("reservaId"));
							r.setTipoVeiculo(elementChild.getAttribute("tipoVeiculo"));
							r.setNomeLocal(elementChild.getAttribute("nomeLocal"));
							r.setEnderecoLocal(elementChild.getAttribute("enderecoLocal"));
							r.setMunicipioLocal(elementChild.getAttribute("municipioLocal"));
							r.setHorarioFuncionamentoLocal(elementChild.getAttribute("horarioFuncionamentoLocal"));
							r.setPontoReferenciaLocal(elementChild.getAttribute("pontoReferenciaLocal"));
							r.setDataCadastro(elementChild.getAttribute("dataCadastro"));
							r.setSituacaoReserva(elementChild.getAttribute("situacaoReserva"));
							r.setHorarioInicio(elementChild.getAttribute("horarioInicio"));
							r.setHorarioFinal(elementChild.getAttribute("horarioFinal"));						
							r.setTempoRestante(elementChild.getAttribute("tempoRestante"));							
							
							info.setReserva(r);
						}
					}
				}
				
				if(!"true".equals(isSucesso)){
					throw new MblException(mensagem);
				}else{
					// On success the reply's mensagem is stored alongside the reservation so
					// callers can show it.
					info.setMensagem(mensagem);
					info.setSucesso(true);
				}
			}else{
				if(result.isFalha()){
						throw new MblException(result.getMensagem());
				}
			}
			
		return info;

		} catch (MblException mbex) {
				throw mbex;				
			} catch (Exception ex) {
				throw new Exception(Ctx.getInstance().getContext().getString(R.string.msgErroIdenificaFaturaDigital));
			}
		
	}
	
}
