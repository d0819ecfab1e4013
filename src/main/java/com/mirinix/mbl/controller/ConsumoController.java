/*
 * Builds a consumption history for a consumer unit from the XML reply of
 * ServicosMirinixFacade.historicoConsumo. The listaHistoricoConsumo element carries the status,
 * the average consumption values and the chart flag. After a "true" status, each consumo element
 * adds one Consumo to the history's list. A failing status throws MblException with the reply's
 * message; other exceptions are replaced by a localized message.
 */
package com.mirinix.mbl.controller;

import android.util.Log;

import com.mirinix.mbl.R;
import com.mirinix.mbl.entity.Consumo;
import com.mirinix.mbl.entity.HistoricoConsumo;
import com.mirinix.mbl.entity.ResultadoOperacaoRemota;
import com.mirinix.mbl.entity.UC;
import com.mirinix.mbl.facade.ServicosMirinixFacade;
import com.mirinix.mbl.util.Ctx;
import com.mirinix.mbl.util.MblException;
import com.mirinix.mbl.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ConsumoController {
	
	public static HistoricoConsumo historicoConsumo(UC uc) throws Exception{
		
		// Returned even when there is no listaHistoricoConsumo element and the result did not
		// fail; its list is then never set.
		HistoricoConsumo historico = new HistoricoConsumo();
		List<Consumo> listaConsumo = new ArrayList<Consumo>();
		
		try {
			
			ResultadoOperacaoRemota resultado = ServicosMirinixFacade.getInstance().historicoConsumo(uc);
							
			Document doc = XmlUtil.XMLfromString(resultado.getValor());
			NodeList listaHistoricoConsumo = doc.getElementsByTagName("listaHistoricoConsumo");
			
			String isSucesso="", mensagem="";
			
			if(listaHistoricoConsumo.getLength() > 0){
				Element element;
				for(int i=0; i<listaHistoricoConsumo.getLength(); i++) {
					element = (Element) listaHistoricoConsumo.item(i);
					isSucesso = element.getAttribute("isSucesso");
					mensagem = element.getAttribute("mensagem");
					historico.setConsumoMedio(element.getAttribute("consumoMedio"));
					historico.setConsumoMedioKWh(element.getAttribute("consumoMedioKWh"));
					// Reset to false for each element and set true only for the exact string
					// "true", so the last element's flag wins, and "TRUE" or an empty attribute
					// leaves the chart off.
					historico.setGraficoLiberado(false);
					String graficoLiberado = element.getAttribute("graficoLiberado");
					Log.i("HistConsumo", "graficoLiberado:" + graficoLiberado);
					if("true".equals(graficoLiberado))
						historico.setGraficoLiberado(true);
				}
				
				// The averages are already set on historico before this check, but the object is
				// not returned when the check throws.
				if(!"true".equals(isSucesso)){
					throw new MblException(mensagem);
				}
				else {
					NodeList listaConsumo2 = doc.getElementsByTagName("consumo");
					for(int i=0; i<listaConsumo2.getLength(); i++) {
						element = (Element) listaConsumo2.item(i);
						listaConsumo.add(new Consumo(
								element.getAttribute("mesReferencia"),
								element.getAttribute("valorConsumido"),
								element.getAttribute("unidadeConsumo"),
								element.getAttribute("valorPagamento"),
								element.getAttribute("numSeqOper"),
								element.getAttribute("codCPU")
								));
					}
					// Assigned only after a successful status, once the whole list is built.
					historico.setListaConsumo(listaConsumo);
				}

			}
			else
				if(resultado.isFalha())
					throw new MblException(resultado.getMensagem());
			
			
		} catch(MblException e1) {
			throw e1;
		} catch(Exception e) {
			throw new Exception(Ctx.getInstance().getContext().getString(R.string.msgErroValidandoAutoLeitura));
		}
		
		return historico;
	}

	
}
