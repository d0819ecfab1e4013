/*
 * Calls the remote self-reading services for a UC and turns their XML replies into Leitura
 * objects. validaLeitura asks whether a reading may be submitted and, when the reply's possivelLmr
 * attribute is "true", loads the meter list. executaLeitura takes that same Leitura, serializes
 * its meters to JSON with Gson, submits them, and writes the registered values back into it. Both
 * methods share one error scheme: an isSucesso other than "true" or a failed remote result becomes
 * an MblException carrying the server's text, and any other exception is replaced by a localized
 * resource string.
 */
package com.mirinix.mbl.controller;

import android.util.Log;

import com.mirinix.mbl.R;
import com.mirinix.mbl.entity.Leitura;
import com.mirinix.mbl.entity.LeituraEnvioDTO;
import com.mirinix.mbl.entity.LeituraEnvioMedidorDTO;
import com.mirinix.mbl.entity.LeituraMedidor;
import com.mirinix.mbl.entity.ResultadoOperacaoRemota;
import com.mirinix.mbl.entity.UC;
import com.mirinix.mbl.facade.ServicosMirinixFacade;
import com.mirinix.mbl.util.Ctx;
import com.mirinix.mbl.util.MblException;
import com.mirinix.mbl.util.XmlUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LeituraController {

/**
 * The count starts at 0 so that a successful reply without meters still reports zero. When the
 * reply has no validaAutoLeitura element and the remote result is not a failure, this blank
 * Leitura is returned with its other fields unset.
 */
public static Leitura validaLeitura(UC uc) throws Exception {
		Leitura leitura = new Leitura();
		List<LeituraMedidor> leituraMedidores = new ArrayList<LeituraMedidor>();
		
		try {
			ResultadoOperacaoRemota result = ServicosMirinixFacade.getInstance().validaLeitura(uc);
			Document doc = XmlUtil.XMLfromString(result.getValor());
			NodeList nodes = doc.getElementsByTagName("validaAutoLeitura");
		
			if (nodes.getLength() > 0) {
				
				// Only the first validaAutoLeitura element is read; any further ones are ignored.
				Element element = (Element) nodes.item(0);

				String isSucesso = element.getAttribute("isSucesso");
				String mensagem = element.getAttribute("mensagem");
				
				 if ("true".equals(isSucesso)){
					 leitura.setQuantidadeMedidores(0);
					 leitura.setProtocolo(element.getAttribute("protocolo"));
					 leitura.setUrlSaibaMais(element.getAttribute("urlSaibaMais"));
					 leitura.setMensagem(element.getAttribute("mensagem"));
					 
					 String possivelLmr = element.getAttribute("possivelLmr");// true ou false
					 leitura.setDiaLeitura(element.getAttribute("diaLeitura"));
					 leitura.setMensagemDiaLeitura(element.getAttribute("mensagemDiaLeitura"));
					 
					 if ("true".equals(possivelLmr)){
						 leitura.setPossivelLmr(true);
						 // getElementsByTagName searches the whole document, so every medidores
						 // element in the reply becomes a meter, not only those nested under
						 // validaAutoLeitura; absent attributes arrive as empty strings.
						 nodes = doc.getElementsByTagName("medidores");
						 
						 for (int i = 0; i < nodes.getLength(); i++) {
							 Element elementChild = (Element) nodes.item(i);
							 
							 leituraMedidores.add(new LeituraMedidor(
									 elementChild.getAttribute("codigoEspecificacaoLeitura"),
									 elementChild.getAttribute("descricaoEspecificacaoLeitura"),
									 elementChild.getAttribute("numeroEquipamento"),
									 elementChild.getAttribute("quantidadeDigitos"),
									 elementChild.getAttribute("tipoMostrador"),
									 elementChild.getAttribute("valorConsumo"),
									 elementChild.getAttribute("codigo")));
	
						 }
						 
						 // The count comes from the parsed list, so three medidores elements give
						 // 3.
						 leitura.setQuantidadeMedidores(leituraMedidores.size());
						 leitura.setMedidores(leituraMedidores);
					 }else{
						 leitura.setPossivelLmr(false);
						 // Without possivelLmr the meter list is null, and executaLeitura cannot
						 // iterate a Leitura left in this state.
						 leitura.setMedidores(null);
					 }
							
				 }
				 
				 // Checked after the success branch, so any value but the exact string "true",
				 // including an absent attribute read as an empty string, throws with the reply's
				 // own message.
				 if (!"true".equals(isSucesso)) {
					 throw new MblException(mensagem);
				}
			} else {
				if(result.isFalha()){
					throw new MblException(result.getMensagem());
				}
			}

		} catch (MblException mbex) {
			// The server's text passes through unchanged; every other failure, such as an XML
			// parse error, loses its cause and becomes the localized message below.
			throw mbex;
		} catch (Exception ex) {
			throw new Exception(Ctx.getInstance().getContext().getString(R.string.msgErroValidandoAutoLeitura));
		}
		
		return leitura;
	}

/**
 * Expects the Leitura returned by validaLeitura with a non-null meter list; a null list throws
 * NullPointerException inside the try and surfaces as the generic msgErroExecutandoAutoLeitura
 * error. jsonLeitura goes to the facade as given, and the argument object is updated in place and
 * returned.
 */
public static Leitura executaLeitura(UC uc, Leitura leitura, String jsonLeitura)throws Exception {
			
		try {
			LeituraEnvioDTO ledto = new LeituraEnvioDTO();
			List<LeituraMedidor> leituraMedidores = new ArrayList<LeituraMedidor>();
			
			ledto.setLeituras(new ArrayList<LeituraEnvioMedidorDTO>());
			
			for (LeituraMedidor medidor : leitura.getMedidores()) {
				LeituraEnvioMedidorDTO medidorDTO = new LeituraEnvioMedidorDTO();
				medidorDTO.setCodigoEspecificacaoLeitura(medidor.getCodigoEspecificacaoLeitura());
				// dataLeitura is always sent empty; the meter's valorConsumo is sent as the
				// reading value and getCodigoDePara as codigo.
				medidorDTO.setDataLeitura("");
				medidorDTO.setDescricaoEspecificacaoLeitura(medidor.getDescricaoEspecificacaoLeitura());
				medidorDTO.setLeitura(medidor.getValorConsumo());
				medidorDTO.setNumeroEquipamento(medidor.getNumeroEquipamento());
				medidorDTO.setQuantidadeDigitos(medidor.getQuantidadeDigitos());
				medidorDTO.setTipoMostrador(medidor.getTipoMostrador());
				medidorDTO.setCodigo(medidor.getCodigoDePara());
				
				ledto.getLeituras().add(medidorDTO);
			}
			
			Gson gson = new Gson();
			String json = gson.toJson(ledto);			
			Log.i("leitContorller", "json: " + json);
			
			
			ResultadoOperacaoRemota result = ServicosMirinixFacade.getInstance().executaLeitura(uc, leitura, json, jsonLeitura);
			Document doc = XmlUtil.XMLfromString(result.getValor());
			NodeList nodes = doc.getElementsByTagName("registraAutoLeitura");
		
			if (nodes.getLength() > 0) {
				
				Element element = (Element) nodes.item(0);

				String isSucesso = element.getAttribute("isSucesso");
				String mensagem = element.getAttribute("mensagem");
				
				 if ("true".equals(isSucesso)){
					 
					 leitura.setProtocolo(element.getAttribute("protocolo"));
					 leitura.setMensagem(element.getAttribute("mensagem"));
					 leitura.setMensagemResultado(element.getAttribute("mensagemResultado"));
					 
					 // The meters from the reply replace the submitted list and keep only code,
					 // consumption and codigo, with the four descriptive fields set to empty
					 // strings, so anything needing those must read them before this call.
					 nodes = doc.getElementsByTagName("medidores");
					 
					 for (int i = 0; i < nodes.getLength(); i++) {
						 Element elementChild = (Element) nodes.item(i);
						 
						 leituraMedidores.add(new LeituraMedidor(
								 elementChild.getAttribute("codigoEspecificacaoLeitura"), "", "", "", "",
								 elementChild.getAttribute("valorConsumo"),
								 elementChild.getAttribute("codigo")));

					 }
					 
					 leitura.setQuantidadeMedidores(leituraMedidores.size());
					 leitura.setMedidores(leituraMedidores);
					 
											
				 }
				 
				 if (!"true".equals(isSucesso)) {
					 throw new MblException(mensagem);
				}
			} else {
				if(result.isFalha()){
					throw new MblException(result.getMensagem());
				}
			}

		} catch (MblException mbex) {
			throw mbex;
		} catch (Exception ex) {
			throw new Exception(Ctx.getInstance().getContext().getString(R.string.msgErroExecutandoAutoLeitura));
		}
		
		return leitura;
	}
}
