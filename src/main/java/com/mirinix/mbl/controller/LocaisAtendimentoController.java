/*
 * Loads service locations from the remote service: first the list of municipalities, then the
 * locations of one chosen municipality. The municipality list is cached in the static
 * listaMunicipios and filled lazily by getListaMunicipios, and the chosen municipality is kept in
 * a static field that other callers can read back. Both loaders parse the XML reply and throw
 * MblException when isSucesso is not "true" or the remote call failed. Any other exception becomes
 * a localized message.
 */
package com.mirinix.mbl.controller;

import android.util.Log;

import com.mirinix.mbl.R;
import com.mirinix.mbl.entity.LocalAtendimento;
import com.mirinix.mbl.entity.Municipio;
import com.mirinix.mbl.entity.ResultadoOperacaoRemota;
import com.mirinix.mbl.facade.ServicosMirinixFacade;
import com.mirinix.mbl.util.Ctx;
import com.mirinix.mbl.util.MblException;
import com.mirinix.mbl.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LocaisAtendimentoController {
	
	/**
	 * Null means not loaded yet: getListaMunicipios fetches on first use, and
	 * setListaMunicipios(null) forces a new fetch on the next call.
	 */
	public static List<Municipio> listaMunicipios = null;
	private static Municipio municipioSelecionado = null;
	
	/**
	 * Maps municipalities to their names in list order, so [A, B] gives {"A", "B"}; an empty list
	 * gives an empty array.
	 */
	public static String[] loadMunicipios(List<Municipio> municipios){
		
		String[] names = new String[municipios.size()];
		
		for (int i = 0; i < municipios.size(); i++) {
			names[i] = municipios.get(i).getNome();
		}
		
		return names;
	}
	
	public static List<Municipio> loadMunicipios() throws Exception {

		List<Municipio> municipios = new ArrayList<Municipio>();

		try {
			ResultadoOperacaoRemota result = ServicosMirinixFacade.getInstance().listarCidadesAgencias();
			
			Document doc = XmlUtil.XMLfromString(result.getValor());
			NodeList nodes = doc.getElementsByTagName("listaMunicipiosAgencias");

			if (nodes.getLength() > 0) {
				// Only the first listaMunicipiosAgencias element is read, and its success flag is
				// checked before any municipio is parsed, so a failed reply yields no partial
				// list.
				Element element = (Element) nodes.item(0);

				String isSucesso = element.getAttribute("isSucesso");
				String mensagem = element.getAttribute("mensagem");

				if (!"true".equals(isSucesso)) {
					throw new MblException(mensagem);
				}
				
				// Every municipio tag in the document becomes an entry; when there are none, an
				// empty list is returned.
				NodeList municipiosNodes = doc.getElementsByTagName("municipio");
				for (int i = 0 ; i < municipiosNodes.getLength() ; i++) {
					Element municipio = (Element) municipiosNodes.item(i);
					String nome = municipio.getAttribute("nome");
					
					municipios.add(new Municipio(nome));
				}
				
				
			} else {
				if (result.isFalha()) {
					throw new MblException(result.getMensagem());
				}
			}

		} catch (MblException mbex) {
			throw mbex;
		} catch (Exception ex) {
			throw new Exception(
					Ctx.getInstance().getContext()
							.getString(R.string.msgErroObterMunicipiosLocaisAtendimento));
		}

		return municipios;
	}
	
	public static List<LocalAtendimento> loadLocaisAtendimentoPorMunicipio(Municipio municipio) throws Exception{
		
		List<LocalAtendimento> locaisAtendimento = new ArrayList<LocalAtendimento>();
		
		try {
			// municipio must be non-null, since its name is the query sent to the service.
			ResultadoOperacaoRemota result = ServicosMirinixFacade.getInstance().listarAgenciasPorCidade(municipio.getNome());
			
			Document doc = XmlUtil.XMLfromString(result.getValor());
			NodeList nodes =doc.getElementsByTagName("listaAgencias");
			
			String isSucesso = "";
			String mensagem = "";
			
			if (nodes.getLength() > 0) {
				// isSucesso and mensagem are read through XmlUtil.getValor rather than as
				// attributes; after the loop the last listaAgencias element's values decide the
				// outcome.
				for (int i = 0; i < nodes.getLength(); i++) {
					Element element = (Element) nodes.item(i);

					isSucesso = XmlUtil.getValor(element, "isSucesso");
					mensagem = XmlUtil.getValor(element, "mensagem");
				}
				
				if (!"true".equals(isSucesso)) {
					throw new MblException(mensagem);
				}
				
				
				
				NodeList agencias = doc.getElementsByTagName("agencia");
				
				// Integer.parseInt rejects decimals, blanks and null, so a coordinate such as
				// "-3.7" throws NumberFormatException. The generic catch turns that into the
				// msgErroObterAgenciasMunicipioLocaisAtendimento message, and one bad agencia
				// discards the whole list.
				for (int i = 0 ; i < agencias.getLength() ; i++) {
					Element agencia = (Element) agencias.item(i);
					
					// coordenadas chegam como inteiros
					int latitide = Integer.parseInt(XmlUtil.getValor(agencia, "latitude"));
					int longitude = Integer.parseInt(XmlUtil.getValor(agencia, "longitude"));
					
					locaisAtendimento.add(new LocalAtendimento(
							XmlUtil.getValor(agencia, "nome"), 
							XmlUtil.getValor(agencia, "municipio"),
							XmlUtil.getValor(agencia, "endereco"),
							XmlUtil.getValor(agencia, "horario"),
							latitide,
							longitude,
							XmlUtil.getValor(agencia, "referencia")));
				}
				
				agencias.getLength();
				
			} else {
				if (result.isFalha()) {
					throw new MblException(result.getMensagem());
				}
			}
			
			
			
		} catch (MblException mbex) {
			// Logged before rethrowing so the server text is recorded; the caller still receives
			// the same exception.
			Log.i("Erro 1: loadLocaisAtendimentoPorMunicipio:", mbex.getMessage());
			throw mbex;
		} catch (Exception ex) {
			// getMessage() may be null here; String.valueOf keeps Log.i from throwing on it.
			Log.i("Erro 2: loadLocaisAtendimentoPorMunicipio:", String.valueOf(ex.getMessage()));
			throw new Exception(
					Ctx.getInstance().getContext()
							.getString(R.string.msgErroObterAgenciasMunicipioLocaisAtendimento));
		}
		
		
		return locaisAtendimento;
	}

	public static Municipio getMunicipioSelecionado() {
		return municipioSelecionado;
	}

	public static void setMunicipioSelecionado(Municipio municipioSelecionado) {
		LocaisAtendimentoController.municipioSelecionado = municipioSelecionado;
	}

	public static List<Municipio> getListaMunicipios() throws Exception {
		
		// If loadMunicipios throws, the cache stays null and the next call tries again.
		if(listaMunicipios==null){
			setListaMunicipios(loadMunicipios());
		}
		
		return listaMunicipios;
	}

	public static void setListaMunicipios(List<Municipio> listaMunicipios) {
		LocaisAtendimentoController.listaMunicipios = listaMunicipios;
	}

}
