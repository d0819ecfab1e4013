/*
 * Lists service requests either by consumer unit or by protocol through one private query that
 * passes a type code and an id to ServicosMirinixFacade. The listaSolicitacoesServico status in
 * the XML reply decides between throwing MblException with its message and collecting
 * SolicitacaoServico objects. A reply with no status element gives an empty list unless the remote
 * result failed.
 */
package com.mirinix.mbl.controller;

import com.mirinix.mbl.R;
import com.mirinix.mbl.entity.ResultadoOperacaoRemota;
import com.mirinix.mbl.entity.SolicitacaoServico;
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

public class ConsultaSolicitacaoServicoController {

	private static List<SolicitacaoServico> listarSolicitacaoDeServico(
			String tipo, String id) throws Exception {
		List<SolicitacaoServico> listaSolicitacoes = new ArrayList<SolicitacaoServico>();

		try {
			ResultadoOperacaoRemota resultado = ServicosMirinixFacade
					.getInstance().listarSolicitacoesDeServico(tipo, id);

			Document doc = XmlUtil.XMLfromString(resultado.getValor());
			NodeList nl = doc
					.getElementsByTagName("listaSolicitacoesServico");

			if (nl.getLength() > 0) {
				Element element;
				String isSucesso = "", mensagem = "";

				for (int i = 0; i < nl.getLength(); i++) {
					element = (Element) nl.item(i);

					isSucesso = XmlUtil.getValor(element, "isSucesso");
					mensagem = XmlUtil.getValor(element, "mensagem");
				}

				// As in the loop above, only the last status element's isSucesso and mensagem
				// count.
				if (!"true".equals(isSucesso)) {
					throw new MblException(mensagem);
				} else {
					NodeList nl2 = doc
							.getElementsByTagName("debito");

					// Each debito element supplies numeroSS, situacao and tipoEDescricao; a
					// numeroSS that Long.valueOf cannot parse throws NumberFormatException, which
					// the generic catch turns into the localized list error.
					for (int i = 0; i < nl2.getLength(); i++) {
						element = (Element) nl2.item(i);				
						listaSolicitacoes.add(new SolicitacaoServico(Long.valueOf(XmlUtil
								.getValor(element, "numeroSS")), XmlUtil
								.getValor(element,
										"situacao"), XmlUtil
								.getValor(element, "tipoEDescricao")));
					}
				}
			} else {
				if (resultado.isFalha())
					throw new MblException(resultado.getMensagem());
			}
		} catch (MblException e1) {
			throw e1;
		} catch (Exception e) {
			throw new Exception(
					Ctx.getInstance()
							.getContext()
							.getString(
									R.string.msgErroObterListaSolicitacaoServico));
		}

		return listaSolicitacoes;
	}

	public static List<SolicitacaoServico> listarSolicitacaoServicoPorUC(UC uc)
			throws Exception {
		// "U" selects lookup by the unit's id.
		return listarSolicitacaoDeServico("U", uc.getId());
	}

	public static List<SolicitacaoServico> listarSolicitacaoServicoPorProtocolo(
			String protocolo) throws Exception {
		// "P" selects lookup by protocol number.
		return listarSolicitacaoDeServico("P", protocolo);
	}

}
