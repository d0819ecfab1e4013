/*
 * Runs the automatic-debit operations (query, validate, register) through ServicosMirinixFacade
 * and turns each XML reply into a result object. All three static methods follow the same steps:
 * parse the reply string into a DOM, find the elements with one tag name, and read isSucesso and
 * mensagem from each. After the loop, only the last element's isSucesso decides the outcome, and
 * if it is not "true" an MblException carries that element's message. When no element is found,
 * the remote result's failure flag decides between throwing its message and returning an empty
 * result. An MblException passes through unchanged, while any other exception is replaced by a
 * plain Exception with a localized message.
 */
package com.mirinix.mbl.controller;

import com.mirinix.mbl.R;
import com.mirinix.mbl.entity.ResultadoOperacaoRemota;
import com.mirinix.mbl.entity.UC;
import com.mirinix.mbl.entity.da.BancoDebitoAutomatico;
import com.mirinix.mbl.entity.da.DebitoAutomaticoDadosCadastro;
import com.mirinix.mbl.entity.da.RetonoDebitoAutomaticoCadastro;
import com.mirinix.mbl.entity.da.RetornoDebitoAutomaticoValida;
import com.mirinix.mbl.entity.da.RetornoTemDebitoAutomatico;
import com.mirinix.mbl.facade.ServicosMirinixFacade;
import com.mirinix.mbl.util.Ctx;
import com.mirinix.mbl.util.MblException;
import com.mirinix.mbl.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DebitoAutomaticoController {
	
	public static RetornoTemDebitoAutomatico verificaTemDebitoAutomatico(UC oUC) throws Exception{
		
		RetornoTemDebitoAutomatico retornoTemDebAutomatico = new RetornoTemDebitoAutomatico();
		
		try{
			ResultadoOperacaoRemota resultadoOperacaoRemota = ServicosMirinixFacade.getInstance().temDebitoAutomatico(oUC);
			
			Document document = XmlUtil.XMLfromString(resultadoOperacaoRemota.getValor());
			
			NodeList items = document.getElementsByTagName("consultaDebitoAutomatico");
			
			// With no matching element and no reported failure, the method returns the default
			// object with no fields set.
			if(items.getLength()>0){
				
				String strAux = "";
				String strMensagemAux = "";
				
				for (int i = 0; i < items.getLength(); i++) {
					
					Element element = (Element) items.item(i);
					
					// Overwritten on every pass, so only the last element's status and message
					// reach the check after the loop.
					strAux = element.getAttribute("isSucesso");
						
					strMensagemAux = element.getAttribute("mensagem");
					
					if("true".equals(strAux)){
						
						// Only an exact "true" counts as already registered; any other value leads
						// to building the list of available banks.
						if("true".equals(element.getAttribute("isDebitoAutomatico"))){
							
							retornoTemDebAutomatico.setDebitoAutomatico(true);
							retornoTemDebAutomatico.setAgenciaCadastro(element.getAttribute("agenciaCadastro"));
							retornoTemDebAutomatico.setBancoCadastro(element.getAttribute("bancoCadastro"));
							retornoTemDebAutomatico.setContaCorrenteCadastro(element.getAttribute("contaCorrenteCadastro"));
							retornoTemDebAutomatico.setDataInicioCadastro(element.getAttribute("dataInicioCadastro"));
							retornoTemDebAutomatico.setNumConvenioCadastro(element.getAttribute("numConvenioCadastro"));
							retornoTemDebAutomatico.setNomeBancoCadastro(element.getAttribute("nomeBanco"));
							retornoTemDebAutomatico.setDescAgenciaCadastro(element.getAttribute("descricaoAgencia"));
							// A registered UC gets no bank list, because the caller only needs the
							// banks in order to sign up.
							retornoTemDebAutomatico.setBancos(null);
							
						}else{
							
							retornoTemDebAutomatico.setDebitoAutomatico(false);
							
							List<BancoDebitoAutomatico> listAux = new ArrayList<BancoDebitoAutomatico>();
							
							// Reads bank elements from the whole document, not only from inside
							// the current element, so every bank element in the reply is
							// collected.
							NodeList bancos = document.getElementsByTagName("bancos");
							
							for (int j = 0; j < bancos.getLength(); j++) {
								
								Element elementAux = (Element) bancos.item(j);
								
								BancoDebitoAutomatico bancoDebitoAutomatico = new BancoDebitoAutomatico();
								
								bancoDebitoAutomatico.setNomeAbreviadoBanco(elementAux.getAttribute("nomeAbreviadoBanco"));
								bancoDebitoAutomatico.setNomeCompletoBanco(elementAux.getAttribute("nomeCompletoBanco"));
								bancoDebitoAutomatico.setNumeroBanco(elementAux.getAttribute("numeroBanco"));
								bancoDebitoAutomatico.setNumeroCaracteresContaBancaria(elementAux.getAttribute("numeroCaracteresContaBancaria"));
								bancoDebitoAutomatico.setNumeroCaracteresDigitoContaBancaria(elementAux.getAttribute("numeroCaracteresDigitoContaBancaria"));
								bancoDebitoAutomatico.setDicaContaBancaria(elementAux.getAttribute("dicaContaBancaria"));
								
								listAux.add(bancoDebitoAutomatico);
							}
							
							retornoTemDebAutomatico.setBancos(listAux);
						}
						
					}

				}
				
				// Example: if two elements report "true" and then "false", fields from the first
				// are already set, but the method throws with the second element's message.
				if(!"true".equals(strAux)){
					throw new MblException(strMensagemAux);
				}
				
			}
			else if(resultadoOperacaoRemota.isFalha()) {
				throw new MblException(resultadoOperacaoRemota.getMensagem());
			}
			 
		}catch(MblException e){
			throw e;
		}catch(Exception e){				
			// Parsing errors, null replies and other unexpected exceptions are all reported with
			// the same generic message.
			throw new Exception(Ctx.getInstance()
					.getContext()
					.getString(R.string.msgErroIdenificaFaturaDigital));
		}
		
		return retornoTemDebAutomatico;
	}
	
	
	public static RetornoDebitoAutomaticoValida validarTemDebitoAutomatico(UC oUC, String numeroBanco,
			 String numeroAgencia, String numeroContaCorrente) throws Exception{
		
		RetornoDebitoAutomaticoValida retornoDebitoAutomaticoValida = new RetornoDebitoAutomaticoValida();
		
		try{
			ResultadoOperacaoRemota resultadoOperacaoRemota = ServicosMirinixFacade.getInstance().validaDebitoAutomatico(oUC, numeroBanco, numeroAgencia, numeroContaCorrente);
			
			Document document = XmlUtil.XMLfromString(resultadoOperacaoRemota.getValor());
			
			NodeList items = document.getElementsByTagName("validaDebitoAutomatico");
			
			if(items.getLength()>0){
				
				String strAux = "";
				String strMensagemAux = "";
				
				for (int i = 0; i < items.getLength(); i++) {
					
					Element element = (Element) items.item(i);
					
					strAux = element.getAttribute("isSucesso");
						
					strMensagemAux = element.getAttribute("mensagem");
					
					if("true".equals(strAux)){
						
						// The agency name and token are read only when the element reports
						// success; otherwise they keep their defaults.
						retornoDebitoAutomaticoValida.setNomeAgencia(element.getAttribute("nomeAgencia"));
						
						retornoDebitoAutomaticoValida.setToken(element.getAttribute("token"));	
						
					}
					
					// The message is copied on every pass, whether or not it succeeded, so the
					// result carries the last element's message.
					retornoDebitoAutomaticoValida.setMensagem(strMensagemAux);
				}
				
				if(!"true".equals(strAux)){
					throw new MblException(strMensagemAux);
				}
				
			}
			else if(resultadoOperacaoRemota.isFalha()) {
				throw new MblException(resultadoOperacaoRemota.getMensagem());
			}
			 
		}catch(MblException e){
			throw e;
		}catch(Exception e){				
			throw new Exception(Ctx.getInstance()
					.getContext()
					.getString(R.string.msgErroIdenificaFaturaDigital));
		}
		
		return retornoDebitoAutomaticoValida;
	}
	
	
	public static RetonoDebitoAutomaticoCadastro cadastrarDebitoAutomatico(UC oUC, DebitoAutomaticoDadosCadastro debitoAutomaticoDadosCadastro) throws Exception{
		
		RetonoDebitoAutomaticoCadastro retonoDebitoAutomaticoCadastro = new RetonoDebitoAutomaticoCadastro(); 
		
		try{
			ResultadoOperacaoRemota resultadoOperacaoRemota = ServicosMirinixFacade.getInstance().cadastrarDebitoAutomatico(oUC, debitoAutomaticoDadosCadastro);
			
			Document document = XmlUtil.XMLfromString(resultadoOperacaoRemota.getValor());
			
			NodeList Nodeitems = document.getElementsByTagName("cadastraDebitoAutomatico");
			
			if(Nodeitems.getLength()>0){
				
				String strAux = "";
				String strMensagemAux = "";
				
				for (int i = 0; i < Nodeitems.getLength(); i++) {
					
					Element element = (Element) Nodeitems.item(i);
					
					strAux = element.getAttribute("isSucesso");
					
					strMensagemAux = element.getAttribute("mensagem");
					
					// Reset on each pass so the protocol always reflects the current element; only
					// a successful element fills it.
					retonoDebitoAutomaticoCadastro.setProtocolo("");

					if("true".equals(strAux)) {
						
						retonoDebitoAutomaticoCadastro.setProtocolo(element.getAttribute("protocolo"));
						
						retonoDebitoAutomaticoCadastro.setMensagemInfoHtml(element.getAttribute("mensagemInfoHtml"));
						
						retonoDebitoAutomaticoCadastro.setMensagem(strMensagemAux);
					}
				}
				
				// The protocol and HTML message are returned only when the last element succeeded.
				if(!"true".equals(strAux)){
					throw new MblException(strMensagemAux);
				}
				
			}
			else if(resultadoOperacaoRemota.isFalha()) {
				throw new MblException(resultadoOperacaoRemota.getMensagem());
			}
			 
		}catch(MblException e){
			throw e;
		}catch(Exception e){				
			throw new Exception(Ctx.getInstance()
					.getContext()
					.getString(R.string.msgErroIdenificaFaturaDigital));
		}
		
		return retonoDebitoAutomaticoCadastro;
	}
	
}
