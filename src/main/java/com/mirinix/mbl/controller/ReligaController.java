/*
 * Drives a reconnection request as a chain of dialogs and remote calls. solicitaReligaQuestao1
 * validates the UC remotely and, if reconnection is possible, asks whether all invoices are paid.
 * A yes leads to solicitaReligaQuestao3, which asks about meter access. A yes there runs
 * solicitaReligaValida, which validates again and shows the value and deadline. Confirming runs
 * solicitaReligaExecuta with the protocol from that second validation. Any no ends the chain with
 * an info message. Remote results go from each execute to its OnSuccess through the fields valida
 * and executaReliga.
 */
package com.mirinix.mbl.controller;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.mirinix.mbl.R;
import com.mirinix.mbl.entity.Religa;
import com.mirinix.mbl.entity.ResultadoOperacaoRemota;
import com.mirinix.mbl.entity.UC;
import com.mirinix.mbl.facade.ServicosMirinixFacade;
import com.mirinix.mbl.gui.ProgressDialogMBL;
import com.mirinix.mbl.util.Ctx;
import com.mirinix.mbl.util.Dlg;
import com.mirinix.mbl.util.MblException;
import com.mirinix.mbl.util.XmlUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Controller para a feature de religa
 * 
 */
public class ReligaController {

	/**
	 * One shared instance, created lazily by getInstance; the inner listener classes call back
	 * into it.
	 */
	private static ReligaController instance = null;

	/**
	 * Recebe a resposta de validacao de Religa
	 */
	private Religa valida = null;

	/**
	 * Recebe a resposta de solicitacao de Religa
	 */
	private Religa executaReliga = null;

	/**
	 * Resource ids for the yes and no buttons, passed in that order to every showYesNo call in
	 * this class.
	 */
	private final int[] botoes = new int[] { R.string.btDialogoSim, R.string.btDialogoNao };

	public static ReligaController getInstance() {
		if (instance == null) {
			instance = new ReligaController();
		}

		return instance;
	}

	/**
	 * Inicia o fluxo de solicitacao de religa, validando remotamente a UC e
	 * perguntando se o usuario esta com todas as faturas desta UC pagas
	 * 
	 */
	public void solicitaReligaQuestao1(final Context ctx, final UC ucLocal, final Activity origem) {
		// execute stores the validation result in valida and OnSuccess reads it back, so the
		// result must be assigned before OnSuccess runs. onError shows the exception's message,
		// which for an MblException is the server's own text.
		new ProgressDialogMBL() {
			public void onError(Exception e) {
				Dlg dlg = Dlg.getInstance();
				dlg.showErro(ctx, null, e.getMessage());
			};

			public void OnSuccess() {

				// When the server says reconnection is not possible, its message is shown in place
				// of the first question.
				if (valida.isPossivelReliga()) {
					Dlg dlg = Dlg.getInstance();
					dlg.showYesNo(ctx, new ListenerQuestao1(ctx, ucLocal, origem), ctx.getString(R.string.msgQuestaoTodasAsFaturasReligacao),
							R.string.tituloQuestaoPedidoReligacao, botoes);
				} else {
					Dlg dlg = Dlg.getInstance();
					dlg.showInfo(ctx, null, valida.getMensagem());
				}
			}

			@Override
			public void execute() throws Exception {
				valida = validaReliga(ucLocal);
			}

		}.start(ctx, R.string.msgAguardandoValidacaoReligacao);
	}

	/**
	 * The second question is reached only from a yes in ListenerQuestao1, and it makes no remote
	 * call.
	 */
	public void solicitaReligaQuestao3(final Context ctx, final UC ucLocal) {

		Dlg dlg = Dlg.getInstance();
		dlg.showYesNo(ctx, new ListenerQuestao3(ctx, ucLocal), ctx.getString(R.string.msgQuestaoAcessoMedidorReligacao),
				R.string.tituloQuestaoPedidoReligacao, botoes);

	}

	/**
	 * Validates the UC a second time, after both questions. The amount, deadline and protocol
	 * shown for confirmation come from this fresh result.
	 */
	private void solicitaReligaValida(final Context ctx, final UC ucLocal) {
		new ProgressDialogMBL() {
			public void onError(Exception e) {
				Dlg dlg = Dlg.getInstance();
				dlg.showErro(ctx, null, e.getMessage());
			};

			public void OnSuccess() {

				if (valida.isPossivelReliga()) {
					Dlg dlg = Dlg.getInstance();

					// The protocol from this validation is kept in the listener and later sent to
					// executaReliga. The message lists value, deadline and the confirmation prompt
					// on separate lines.
					dlg.showYesNo(ctx, new ListenerReligaValida(ctx, ucLocal, valida.getProtocolo()),

					ctx.getString(R.string.lbCampoValorReligacao) + " " + valida.getValorReliga() + "\n" +
							ctx.getString(R.string.lbCampoPrazoReligacao) + " " + valida.getPrazoReliga() + "\n" +
							ctx.getString(R.string.lbConfirmaPedidoReligacao), R.string.tituloQuestaoPedidoReligacao, botoes);
				} else {
					Dlg dlg = Dlg.getInstance();
					dlg.showInfo(ctx, null, valida.getMensagem());
				}
			}

			@Override
			public void execute() throws Exception {
				valida = validaReliga(ucLocal);
			}
			
		}.start(ctx, R.string.msgAguardandoValidacaoReligacao);
	}

	/**
	 * Sends the actual request. On success it shows the protocol returned by the server, not the
	 * one passed in.
	 */
	private void solicitaReligaExecuta(final Context ctx, final UC ucLocal, final String protocolo) {
		// Executa a religa
		new ProgressDialogMBL() {
			public void onError(Exception e) {
				Dlg dlg = Dlg.getInstance();
				dlg.showErro(ctx, null, e.getMessage());
			};

			public void OnSuccess() {

				// possivelReliga on the execution response decides between showing the
				// confirmation with its protocol and showing the server's message.
				if (executaReliga.isPossivelReliga()) {
					Dlg dlg = Dlg.getInstance();
					dlg.showInfo(ctx, null, ctx.getString(R.string.lbPedidoRealizadoReligacao) + "\n" +
							ctx.getString(R.string.lbCampoProtocoloReligacao) + " " + executaReliga.getProtocolo());
				} else {
					Dlg dlg = Dlg.getInstance();
					dlg.showInfo(ctx, null, executaReliga.getMensagem());
				}
			}

			@Override
			public void execute() throws Exception {
				executaReliga = executaReliga(ucLocal, protocolo);
			}

		}.start(ctx, R.string.msgAguardandoSolicitacaoReligacao);
	}

	/**
	 * Efetua a chamada remota validando a uc para Religa, podendo lancar uma MblException
	 * 
	 * @param uc
	 * @return - O resultado da validacao da religa
	 * @throws Exception
	 */
	private static Religa validaReliga(final UC uc) throws Exception {

		// Starts empty; its fields are set only from an element whose isSucesso is "true".
		Religa religa = new Religa();

		try {
			ResultadoOperacaoRemota response = ServicosMirinixFacade.getInstance().validaReliga(uc);

			// extrai os dados do response
			Document doc = XmlUtil.XMLfromString(response.getValor());
			NodeList nl = doc.getElementsByTagName("validaReliga");

			String isSucesso = "";
			String mensagem = "";

			// Preenche o resultado
			if (nl.getLength() > 0) {
				// Each matching element overwrites isSucesso and mensagem, so the last element
				// decides the outcome. Example: if the first element has isSucesso "true" and the
				// second has "false", religa is filled from the first, yet the call throws with
				// the second element's message.
				for (int i = 0; i < nl.getLength(); i++) {
					Element el = (Element) nl.item(i);
					isSucesso = XmlUtil.getValor(el, "isSucesso");
					mensagem = XmlUtil.getValor(el, "mensagem");

					if ("true".equals(isSucesso)) {
						religa.setPrazoReliga(XmlUtil.getValor(el, "prazoReliga"));
						religa.setProtocolo(XmlUtil.getValor(el, "protocolo"));
						religa.setTipoImovel(XmlUtil.getValor(el, "tipoImovel"));
						religa.setValorReliga(XmlUtil.getValor(el, "valorReliga"));
						religa.setMensagem(XmlUtil.getValor(el, "mensagem"));
						// Any value other than exactly "true", including a missing one, gives
						// false.
						if ("true".equals(XmlUtil.getValor(el, "possivelReliga"))) {
							religa.setPossivelReliga(true);
						} else {
							religa.setPossivelReliga(false);
						}
					}

				}

				if (!"true".equals(isSucesso)) {
					throw new MblException(mensagem);
				}
			} else {
				// With no validaReliga element, a response flagged as a failure becomes an
				// MblException carrying the response message. Otherwise the empty Religa is
				// returned with no field set.
				if (response.isFalha()) {
					throw new MblException(response.getMensagem());
				}
			}

			return religa;

		} catch (MblException e) {
			// An MblException passes on unchanged, so its server text reaches the dialog. Any
			// other error, such as XML that will not parse, is replaced by the generic validation
			// message resource.
			throw e;
		} catch (Exception e) {
			throw new Exception(Ctx.getInstance().getContext().getString(R.string.msgErroValidandoReligacao));
		}
	}

	/**
	 * Executa a religa, na solicitacao de religa retorna success=true caso o
	 * pedido possa ser venha a ser processado
	 * 
	 * @param uc
	 * @param protocolo
	 * @throws Exception
	 */
	private static Religa executaReliga(final UC uc, final String protocolo) throws Exception {

		Religa religar = new Religa();

		try {
			ResultadoOperacaoRemota response = ServicosMirinixFacade.getInstance().executaReliga(uc, protocolo);

			// extrai os dados do response
			Document doc = XmlUtil.XMLfromString(response.getValor());
			// Parses the same way as validaReliga, but reads executaReliga elements. Errors other
			// than MblException map to the request error message instead of the validation one.
			NodeList nl = doc.getElementsByTagName("executaReliga");

			String isSucesso = "";
			String mensagem = "";

			// Preenche o resultado
			if (nl.getLength() > 0) {
				for (int i = 0; i < nl.getLength(); i++) {
					Element el = (Element) nl.item(i);
					isSucesso = XmlUtil.getValor(el, "isSucesso");
					mensagem = XmlUtil.getValor(el, "mensagem");

					if ("true".equals(isSucesso)) {
						religar.setPrazoReliga(XmlUtil.getValor(el, "prazoReliga"));
						religar.setProtocolo(XmlUtil.getValor(el, "protocolo"));
						religar.setTipoImovel(XmlUtil.getValor(el, "tipoImovel"));
						religar.setValorReliga(XmlUtil.getValor(el, "valorReliga"));
						religar.setMensagem(XmlUtil.getValor(el, "mensagem"));
						if ("true".equals(XmlUtil.getValor(el, "possivelReliga"))) {
							religar.setPossivelReliga(true);
						} else {
							religar.setPossivelReliga(false);
						}
					}
				}

				if (!"true".equals(isSucesso)) {
					throw new MblException(mensagem);
				}
			} else {
				if (response.isFalha()) {
					throw new MblException(response.getMensagem());
				}
			}

			return religar;

		} catch (MblException e) {
			throw e;
		} catch (Exception e) {
			throw new Exception(Ctx.getInstance().getContext().getString(R.string.msgErroSolicitandoReligacao));
		}
	}

	/**
	 * Handles the paid-invoices question: yes moves on to the meter-access question, and no shows
	 * that reconnection cannot be done.
	 */
	private class ListenerQuestao1 implements DialogInterface.OnClickListener {

		private Context ctx;
		private UC uc;
		private Activity origemLocal;

		public ListenerQuestao1(Context ctx, UC uc, Activity ori) {
			this.ctx = ctx;
			this.uc = uc;
			this.origemLocal = ori;
		}

		@Override
		public void onClick(android.content.DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				solicitaReligaQuestao3(ctx, uc);
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				Dlg dlg = Dlg.getInstance();
				dlg.showInfo(ctx, null, ctx.getString(R.string.msgReligaNaoPodeSerExecutadaReligacao));
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Handles the meter-access question: yes starts the second validation, and no shows the same
	 * refusal message as ListenerQuestao1.
	 */
	private class ListenerQuestao3 implements DialogInterface.OnClickListener {

		private Context ctx;
		private UC ucLocal;

		public ListenerQuestao3(Context ctx, UC uc) {
			this.ctx = ctx;
			this.ucLocal = uc;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {

			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				solicitaReligaValida(ctx, ucLocal);
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				Dlg dlg = Dlg.getInstance();
				dlg.showInfo(ctx, null, ctx.getString(R.string.msgReligaNaoPodeSerExecutadaReligacao));
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Handles the value-and-deadline confirmation: yes runs the request with the stored protocol,
	 * and no shows a cancellation message.
	 */
	private class ListenerReligaValida implements DialogInterface.OnClickListener {

		private Context ctx;
		private UC uc;
		private String protocolo;

		public ListenerReligaValida(Context ctx, UC uc, String protocolo) {
			this.ctx = ctx;
			this.uc = uc;
			this.protocolo = protocolo;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {

			// Button values other than positive and negative are ignored.
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				solicitaReligaExecuta(ctx, uc, protocolo);
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				Dlg dlg = Dlg.getInstance();
				dlg.showInfo(ctx, null, ctx.getString(R.string.msgOperacaoCanceladaSolicitacaoReligacao));
				break;

			}

		}
	}

}
