/*
 * Fetches a consumer unit's client contact data and submits changes to it through
 * ServicosMirinixFacade, turning each XML reply into a result. Both methods parse the reply's
 * value as XML and find their response tag. Its isSucesso attribute decides between returning data
 * and throwing MblException with the server's message. Any other exception is replaced by a
 * localized error string from the Android context, while MblException passes through unchanged so
 * its message reaches the caller.
 */
package com.mirinix.mbl.controller;

import com.mirinix.mbl.R;
import com.mirinix.mbl.entity.Cliente;
import com.mirinix.mbl.entity.ResultadoOperacaoRemota;
import com.mirinix.mbl.entity.UC;
import com.mirinix.mbl.facade.ServicosMirinixFacade;
import com.mirinix.mbl.util.Ctx;
import com.mirinix.mbl.util.MblException;
import com.mirinix.mbl.util.XmlUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ClienteController {

	public static Cliente loadCliente(UC uc) throws Exception {
		
		Cliente cliente = null;
		
		try {
			
			ResultadoOperacaoRemota resultado = ServicosMirinixFacade.getInstance().loadClienteByUC(uc);
			
			Document doc = XmlUtil.XMLfromString(resultado.getValor());
			NodeList listaCliente = doc.getElementsByTagName("clienteUC");
			String isSucesso="", mensagem="";
			
			// With no clienteUC element, a failed result throws its own message; otherwise the
			// method returns null.
			if(listaCliente.getLength() < 1){
				if(resultado.isFalha())
					throw new MblException(resultado.getMensagem());
			}
			
			else{
				Element elementoCliente;
				
				// Each pass overwrites isSucesso and mensagem, so only the last element decides
				// success; with two elements, true then false, the method throws the second
				// element's message.
				for(int i=0; i<listaCliente.getLength(); i++) {
					elementoCliente = (Element) listaCliente.item(i);
					
					isSucesso = elementoCliente.getAttribute("isSucesso");
					mensagem = elementoCliente.getAttribute("mensagem");
					
					if("true".equals(isSucesso)) {
						// A later successful element replaces the Cliente built from an earlier
						// one.
						cliente = new Cliente();
						cliente.setCelularDdd(elementoCliente.getAttribute("dddCelular"));
						cliente.setCelularNumero(elementoCliente.getAttribute("numCelular"));
						cliente.setFoneDdd(elementoCliente.getAttribute("dddTelefone"));
						cliente.setFoneNumero(elementoCliente.getAttribute("numTelefone"));
						cliente.setFoneComplemento(elementoCliente.getAttribute("complementoTelefone"));
						cliente.setFaxDdd(elementoCliente.getAttribute("dddFax"));
						cliente.setFaxNumero(elementoCliente.getAttribute("numFax"));
						cliente.setFaxComplemento(elementoCliente.getAttribute("complementoFax"));
						cliente.setEmail(elementoCliente.getAttribute("email"));
					}
				}
				
				if(!"true".equals(isSucesso)){
					throw new MblException(mensagem);
				}
			}
			
		}
		catch (MblException e1) {
			// Rethrown here so the generic catch below does not replace the server's message.
			throw e1;
		}
		catch (Exception e) {
			throw new Exception(Ctx.getInstance().getContext().getString(R.string.msgErroObterDadosClienteTelefoneEmail));
		}
		
		return cliente;
	}
	
	public static String alteracaoDadosCliente(UC uc, Cliente cliente) throws Exception{
		
		String mensagem = "";
		
		try{
			
			ResultadoOperacaoRemota oResultado = 
					ServicosMirinixFacade.getInstance().alteracaoDadosCliente(uc, cliente);
			
			Document doc = XmlUtil.XMLfromString(oResultado.getValor());
			NodeList listaRetorno = doc.getElementsByTagName("alteracaoCliente");
			String isSucesso = "", xmlMensagem = "";
			
			// With no alteracaoCliente element and no failed result, the method returns the empty
			// message.
			if(listaRetorno.getLength() < 1){
				if(oResultado.isFalha())
					throw new MblException(oResultado.getMensagem());
			}
			else {
				Element elementoRetorno;
				for(int i=0; i<listaRetorno.getLength(); i++) {
					elementoRetorno = (Element) listaRetorno.item(i);
					
					isSucesso = elementoRetorno.getAttribute("isSucesso");
					xmlMensagem = elementoRetorno.getAttribute("mensagem");
					
					// The returned text is the message of the last element whose isSucesso is
					// "true".
					if("true".equals(isSucesso)) {
						mensagem = xmlMensagem;		
					}
				}
				if(!"true".equals(isSucesso)) 
					throw new MblException(xmlMensagem);
			}
			
		}
		catch(MblException e) {
			throw e;
		}
		catch(Exception e) {
			throw new Exception(Ctx.getInstance().getContext().getString(R.string.msgErroSolicitandoReligacao));
		}
		
		return mensagem;	
		
	}

}
