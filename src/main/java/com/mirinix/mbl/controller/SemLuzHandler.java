/*
 * Reports a power outage for a consumer unit to the remote service and turns the XML reply into a
 * SemLuz result. The file also holds the yes/no questionnaire that is shown before the report.
 * QuestionarioSL keeps the current EnumEstadoSL, which starts at Q1, and passes mostraQuestao,
 * respostaSim and respostaNao to that state's EstadoSL object. Each answer only moves the
 * questionnaire to another state and shows nothing: Q1 goes to Q2 on either answer; Q2 goes to
 * QCONFIRMA on yes and Q3 on no; Q3 goes back to Q2 on yes and to SAIR on no; QCONFIRMA goes to
 * INFORMARSL on yes and SAIR on no.
 */
package com.mirinix.mbl.controller;

import android.content.Context;
import android.content.DialogInterface;

import com.mirinix.mbl.R;
import com.mirinix.mbl.entity.ResultadoOperacaoRemota;
import com.mirinix.mbl.entity.SemLuz;
import com.mirinix.mbl.entity.UC;
import com.mirinix.mbl.facade.ServicosMirinixFacade;
import com.mirinix.mbl.util.Ctx;
import com.mirinix.mbl.util.Dlg;
import com.mirinix.mbl.util.MblException;
import com.mirinix.mbl.util.XmlUtil;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 
 * <p/>
 * 
 * Handler para a solicitação de Sem Luz.
 * 
 */
public class SemLuzHandler {

	/**
	 * <p/>
	 * Informa a falta de energia da uc ao serviço remoto e devolve o
	 * resultado da solicitação.
	 * 
	 * @param uc
	 * @return
	 * @throws Exception
	 */
	public SemLuz handle(UC uc) throws Exception {
		// The object is returned only on the success path; every other path throws.
		SemLuz semluz = new SemLuz();
		try {
			// recebe a resposta da requisição ao serviço
			ResultadoOperacaoRemota result = ServicosMirinixFacade.getInstance().informaFaltaLuz(uc);
			// If the reply cannot be parsed, the failure lands in the generic catch below and is
			// replaced by the localized message.
			NodeList retorno = XmlUtil.XMLfromString( result.getValor() ).getElementsByTagName("faltaEnergia");
			// testa o existe das TAGS do xml de retorno
			if (retorno.getLength() > 0) {
				// cria variaveis de controle e recuperaçãi doas valores
				String ok = "";
				// ok and msg keep the values of the last element, so with several elements the
				// last one decides success. For example, elements true then false set the fields
				// from the first and then still throw with the second's message.
				String msg = "";
				// Laço para varrer o arquivo xml
				for (int i = 0; i < retorno.getLength(); i++) {
					Element elemento = (Element) retorno.item(i);
					ok = elemento.getAttribute("isSucesso");
					msg = elemento.getAttribute("mensagem");
					// Testa o retorno ..
					if ("true".equals(ok)) {
						semluz.setProtocolo( elemento.getAttribute("protocolo") );
						semluz.setMensagem(msg);
						// Reset first so that only the exact text "true" enables a retry. A
						// missing attribute reads as an empty string through DOM getAttribute and
						// so gives false.
						semluz.setPermitirNovaTentativa(false);
						String permitirNovaTentativa = elemento.getAttribute("permitirNovaTentativa");
						if( "true".equals( permitirNovaTentativa ) ) {
							semluz.setPermitirNovaTentativa( true );
						}
					}
				}// fecha o for

				if (!"true".equals(ok)) {
					throw new MblException(msg);
				}
			} else {
				// When there is no faltaEnergia element, the service's own failure message is
				// preferred, and the fixed text is used otherwise.
				if( result.isFalha() ) {
					throw new MblException( result.getMensagem() );
				}
				throw new MblException("Erro ao solicitar o registro de falta de energia");
			}
		} catch (MblException e) {
			// MblException is rethrown unchanged so the server's message reaches the caller. Any
			// other error is replaced by a localized message, and its cause is dropped.
			throw e;
		} catch (Exception e) {
			throw new Exception(Ctx.getInstance().getContext()
					.getString(R.string.msgErroValidandoAutoLeitura));

		}
		return semluz;
	}


	/**
	 * The methods do nothing by default, so the terminal states need no overrides and answering in
	 * them leaves the state as it is.
	 */
	private abstract class EstadoSL {

		public void mostraQuestao(QuestionarioSL qsl, Context context, DialogInterface.OnClickListener saidaOnClickListener) {}

		public void respostaSim(QuestionarioSL qsl, Context context, DialogInterface.OnClickListener saidaOnClickListener) {}

		public void respostaNao(QuestionarioSL qsl, Context context, DialogInterface.OnClickListener saidaOnClickListener) {}

	}

	private class EstadoSLQuestao1 extends EstadoSL {

		public void mostraQuestao(QuestionarioSL qsl, Context context, DialogInterface.OnClickListener saidaOnClickListener) {
			Dlg.getInstance().showYesNo(context, saidaOnClickListener, R.string.questao1FaltaLuz, R.string.tituloQuestaoFaltaLuz);
		}

		public void respostaSim(QuestionarioSL qsl, Context context, DialogInterface.OnClickListener saidaOnClickListener) {
			qsl.setEstado( QuestionarioSL.EnumEstadoSL.Q2 );
		}

		public void respostaNao(QuestionarioSL qsl, Context context, DialogInterface.OnClickListener saidaOnClickListener) {
			qsl.setEstado( QuestionarioSL.EnumEstadoSL.Q2 );
		}

	}

	private class EstadoSLQuestao2 extends EstadoSL {

		public void mostraQuestao(QuestionarioSL qsl, Context context, DialogInterface.OnClickListener saidaOnClickListener) {
			Dlg.getInstance().showYesNo(context, saidaOnClickListener, R.string.questao2FaltaLuz, R.string.tituloQuestaoFaltaLuz);
		}

		public void respostaSim(QuestionarioSL qsl, Context context, DialogInterface.OnClickListener saidaOnClickListener) {
			qsl.setEstado( QuestionarioSL.EnumEstadoSL.QCONFIRMA );
		}

		public void respostaNao(QuestionarioSL qsl, Context context, DialogInterface.OnClickListener saidaOnClickListener) {
			qsl.setEstado( QuestionarioSL.EnumEstadoSL.Q3 );
		}

	}

	private class EstadoSLQuestao3 extends EstadoSL {

		public void mostraQuestao(QuestionarioSL qsl, Context context, DialogInterface.OnClickListener saidaOnClickListener) {
			// This state passes an extra array of two string resources to the dialog, unlike the
			// other states.
			Dlg.getInstance().showYesNo(context, saidaOnClickListener, R.string.questao3FaltaLuz, R.string.tituloQuestaoFaltaLuz, new int[] { R.string.btQuestao3TentarNovamente, R.string.btQuestao3Sair });
		}

		public void respostaSim(QuestionarioSL qsl, Context context, DialogInterface.OnClickListener saidaOnClickListener) {
			qsl.setEstado( QuestionarioSL.EnumEstadoSL.Q2 );
		}

		public void respostaNao(QuestionarioSL qsl, Context context, DialogInterface.OnClickListener saidaOnClickListener) {
			qsl.setEstado( QuestionarioSL.EnumEstadoSL.SAIR );
		}

	}

	/**
	 * This state has no overrides, so the questionnaire stops here. Callers must read getEstado to
	 * know that they should send the report.
	 */
	private class EstadoSLInformarSemLuz extends EstadoSL {

	}

	/**
	 * This is a terminal state as well: showing or answering in it does nothing.
	 */
	private class EstadoSLSair extends EstadoSL {

	}

	private class EstadoSLQuestaoConfirmacao extends EstadoSL {

		public void mostraQuestao(QuestionarioSL qsl, Context context, DialogInterface.OnClickListener saidaOnClickListener) {
			Dlg.getInstance().showYesNo(context, saidaOnClickListener, R.string.questaoConfirmaFaltaLuz, R.string.tituloQuestaoFaltaLuz);
		}

		public void respostaSim(QuestionarioSL qsl, Context context, DialogInterface.OnClickListener saidaOnClickListener) {
			qsl.setEstado( QuestionarioSL.EnumEstadoSL.INFORMARSL );
		}

		public void respostaNao(QuestionarioSL qsl, Context context, DialogInterface.OnClickListener saidaOnClickListener) {
			qsl.setEstado( QuestionarioSL.EnumEstadoSL.SAIR );
		}

	}

	/**
	 * Máquina de estados do questionário de falta de energia.
	 */
	public static class QuestionarioSL {

		/**
		 * The state classes are inner, non-static classes, so the enum constants can only be built
		 * through an enclosing instance, slh.new.
		 */
		private static SemLuzHandler slh = new SemLuzHandler();

		public static enum EnumEstadoSL {

			/**
			 * The state objects are shared by every QuestionarioSL. They hold no fields, so each
			 * questionnaire's progress lives only in its own estado field.
			 */
			Q1(slh.new EstadoSLQuestao1()),
			Q2(slh.new EstadoSLQuestao2()),
			Q3(slh.new EstadoSLQuestao3()),
			SAIR(slh.new EstadoSLSair()),
			INFORMARSL(slh.new EstadoSLInformarSemLuz()),
			QCONFIRMA(slh.new EstadoSLQuestaoConfirmacao());

			private EstadoSL estado;
			/**
			 * Construtor do Enum para preencher o estado.
			 */
			EnumEstadoSL( EstadoSL estado ) {
				this.estado = estado;
			}

			public EstadoSL getEstado() {
				return estado;
			}
		}

		/**
		 * Each new questionnaire starts at Q1. The only way to move it elsewhere is setEstado.
		 */
		private EnumEstadoSL estado = EnumEstadoSL.Q1;

		public void mostraQuestao(Context context, DialogInterface.OnClickListener saidaOnClickListener) {
			estado.getEstado().mostraQuestao(this, context, saidaOnClickListener);
		}

		public void respostaSim(Context context, DialogInterface.OnClickListener saidaOnClickListener) {
			estado.getEstado().respostaSim(this, context, saidaOnClickListener);
		}

		public void respostaNao(Context context, DialogInterface.OnClickListener saidaOnClickListener) {
			estado.getEstado().respostaNao(this, context, saidaOnClickListener);
		}

		public void setEstado( EnumEstadoSL estado ) {
			this.estado = estado;
		}

		public EnumEstadoSL getEstado() {
			return this.estado;
		}
	}

}
