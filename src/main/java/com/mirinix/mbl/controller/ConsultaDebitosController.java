/*
 * Loads a consumer unit's open debts, and the detail of one debt, from ServicosMirinixFacade,
 * mapping the XML replies into Debito objects. Each method first checks a status element
 * (listaDebitos or retorno), read through XmlUtil.getValor, and only then reads the debito
 * elements from the same document. A status other than "true" throws MblException with the reply's
 * message; a missing status element throws only when the remote result itself failed. Unexpected
 * exceptions become a localized error message, and both methods use the same message resource.
 */
package com.mirinix.mbl.controller;

import com.mirinix.mbl.R;
import com.mirinix.mbl.entity.Debito;
import com.mirinix.mbl.entity.ResultadoOperacaoRemota;
import com.mirinix.mbl.entity.UC;
import com.mirinix.mbl.facade.ServicosMirinixFacade;
import com.mirinix.mbl.util.Ctx;
import com.mirinix.mbl.util.DateUtil;
import com.mirinix.mbl.util.MblException;
import com.mirinix.mbl.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ConsultaDebitosController {

	public static List<Debito> listarDebitosUc(UC uc) throws Exception {
		
		// Created up front so that a reply without listaDebitos and without failure returns an
		// empty list rather than null.
		List<Debito> listaDebitos = new ArrayList<Debito>();
			
		try {
		
			ResultadoOperacaoRemota resultado = ServicosMirinixFacade.getInstance().listarDebitosUcCis(uc);
			
			Document doc = XmlUtil.XMLfromString(resultado.getValor());
			NodeList nl = doc.getElementsByTagName("listaDebitos");
		
			if(nl.getLength() > 0){
				
				Element element;
				String isSucesso="", mensagem="";
				
				// Only the last listaDebitos element's values survive the loop, and they alone
				// decide success.
				for(int i=0; i<nl.getLength(); i++) {
					element = (Element) nl.item(i);
	
					isSucesso = XmlUtil.getValor(element, "isSucesso");
					mensagem = XmlUtil.getValor(element, "mensagem");
				}
				
				if(!"true".equals(isSucesso)){
					throw new MblException(mensagem);
				}
								
				else{
					// getElementsByTagName searches the whole document, so debito elements
					// anywhere in the reply are collected, in document order.
					NodeList nl2 = doc.getElementsByTagName("debito");
					
					for(int i=0; i<nl2.getLength(); i++) {
						element = (Element) nl2.item(i);			
						// The situation comes from an attribute, while the other fields are read
						// with XmlUtil.getValor.
						listaDebitos.add(new Debito(
								DateUtil.dateToString(XmlUtil.getValor(element, "dataVencimento")),
								XmlUtil.getValor(element, "valor"),
								XmlUtil.getValor(element, "linhaDigitavel"),
								XmlUtil.getValor(element, "codCPU"),
								XmlUtil.getValor(element, "numSeqOper"),
								element.getAttribute("situacaoDebito")));
					}
				}
			}
			
			else
				if(resultado.isFalha())
					throw new MblException(resultado.getMensagem());
		}
		catch (MblException e1) {
			throw e1;
		}
		catch (Exception e) {
			throw new Exception(Ctx.getInstance().getContext().getString(R.string.msgErroObterListaDebitos));
		}
		return listaDebitos;
	}
	
	public static Debito obterDebitoDetalhe(UC uc, String codCpu, String numSeqOper, String situacaoDebito) throws Exception {
		// Stays null when the reply has no retorno element and the result is not a failure.
		Debito debito = null;
		try {
		
			ResultadoOperacaoRemota resultado =
					ServicosMirinixFacade.getInstance().debitosDetalhesUcCis(uc, codCpu, numSeqOper, situacaoDebito);
			
			Document doc = XmlUtil.XMLfromString(resultado.getValor());
			NodeList nl = doc.getElementsByTagName("retorno");
			
			
			if(nl.getLength() > 0) {
				Element element;
				String isSucesso="", mensagem="";
				
				for(int i=0; i<nl.getLength(); i++) {
					element = (Element) nl.item(i);
	
					isSucesso = XmlUtil.getValor(element, "isSucesso");
					mensagem = XmlUtil.getValor(element, "mensagem");
					}
				
				if(!"true".equals(isSucesso)) {
					throw new MblException(mensagem);
				}
								
				else{
					NodeList nl2 = doc.getElementsByTagName("debito");	
					// Only the first debito element is used; any others are ignored.
					element = (Element) nl2.item(0);
					
					// Unlike the list, situacaoDebito is read here through XmlUtil.getValor
					// instead of as an attribute.
					debito = new Debito(
							DateUtil.dateToString(XmlUtil.getValor(element, "dataVencimento")),
							 XmlUtil.getValor(element, "valor"),
							 XmlUtil.getValor(element, "linhaDigitavel"),
							 XmlUtil.getValor(element, "codCPU"),
							 XmlUtil.getValor(element, "numSeqOper"),
							 XmlUtil.getValor(element, "situacaoDebito"));
				}
			}
			
			else
				if(resultado.isFalha())
					throw new MblException(resultado.getMensagem());
		}
		catch (MblException e1) {
			throw e1;
		}
		catch (Exception e) {
			throw new Exception(Ctx.getInstance().getContext().getString(R.string.msgErroObterListaDebitos));
		}
		
		return debito;
	}

}
