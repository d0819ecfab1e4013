package com.mirinix.mbl.controller;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.mirinix.mbl.R;
import com.mirinix.mbl.entity.Aparelho;
import com.mirinix.mbl.entity.ConsultarTokenUC;
import com.mirinix.mbl.entity.RegistraTokenAparelho;
import com.mirinix.mbl.entity.ResultadoOperacaoRemota;
import com.mirinix.mbl.entity.UC;
import com.mirinix.mbl.facade.ServicosMirinixFacade;
import com.mirinix.mbl.util.Ctx;
import com.mirinix.mbl.util.MblException;
import com.mirinix.mbl.util.MblUtil;
import com.mirinix.mbl.util.XmlUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RegistraTokenController {

	private static final String TAG = "RegistraTokenController";

	private ICallBackRegistraToken callBack;

	private static RegistraTokenController instance = null;

	public static RegistraTokenController getInstance() {
		if (RegistraTokenController.instance == null) {
			RegistraTokenController.instance = new RegistraTokenController();
		}
		return RegistraTokenController.instance;
	}

	/**
	 * Registra o token recebido no ato do login, caso:
	 * 1) O token recebido e "diferente" do ja cacheado OU
	 * 2) O cache indica que o ultimo registro nao foi atualizado
	 * 
	 * @return - True se o registro remoto foi iniciado
	 */
	public boolean preparRegisterRemoto(Context ctx, String novoToken, ICallBackRegistraToken callBack) {
		// Overwritten on each call of this shared instance.
		this.callBack = callBack;
		boolean ok = false;

		// Obtem os dados cacheados localmente
		Aparelho apLocal = null;
		try {
			apLocal = ControleAplicativo.getInstance().obterDadosAparelho(ctx);
			String tokenAtual = MblUtil.ifNull(apLocal.getToken(), "");
			// A missing flag counts as "N", so a device with no cached data always registers.
			String atualizado = MblUtil.ifNull(apLocal.getAtualizado(), "N");
			novoToken = MblUtil.ifNull(novoToken, "");

			// Caso os tokens batem e o registro havia sido efetuado, nao tem o que fazer
			if (!novoToken.equals(tokenAtual) || !atualizado.equals("S")) {
				Log.i(TAG, "preparRegister token mudou - novo token: " + novoToken);
				apLocal.setSo("A");
				apLocal.setToken(novoToken);
				apLocal.setAtualizado("N");
				ControleAplicativo.getInstance().salvarDadosAparelho(ctx, apLocal);
				// True means only that the task was started; the remote outcome arrives through
				// the callback. An exception before the task starts is logged and returns false
				// without calling the callback.
				ok = true;
				registraTokenRemoto(apLocal);
			} else {
				Log.i(TAG, "preparRegister token nao mudou");
			}

		} catch (Exception e) {
			Log.e(TAG, "preparRegister falha ao registrar....");
		}

		return ok;

	}

	/**
	 * Efetua o registro remoto em background, atualizando o cache local se
	 * ocorrer sucesso
	 */
	public void registraTokenRemoto(final Aparelho apLocal) {
		// cada registro responde ao callback de quem o pediu
		final ICallBackRegistraToken callBack = this.callBack;

		try {
			AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>() {

				@Override
				protected String doInBackground(Object... arg0) {
					RegistraTokenAparelho registro = new RegistraTokenAparelho();
					try {
						ResultadoOperacaoRemota response = ServicosMirinixFacade.getInstance().registrarToken(apLocal);
						Document doc = XmlUtil.XMLfromString(response.getValor());
						NodeList nl = doc.getElementsByTagName("registraToken");

						String isSucesso = "";
						String mensagem = "";
						String aparelhoId = "";

						registro.setSucesso(false);
						registro.setAparelhoId("");

						// Obtem os parametros de resposta
						if (nl.getLength() > 0) {
							// With several elements, the attributes of the last one decide the
							// result. A missing attribute reads as "".
							for (int i = 0; i < nl.getLength(); i++) {
								Element el = (Element) nl.item(i);
								isSucesso = el.getAttribute("isSucesso");
								mensagem = el.getAttribute("mensagem");
								aparelhoId = el.getAttribute("aparelhoId");
							}
							if ("true".equals(isSucesso)) {
								registro.setSucesso(true);
								registro.setAparelhoId(aparelhoId);
								registraTokenRemotoResult(registro, callBack);
							} else {
								throw new MblException(mensagem);
							}
						} else {
							if (response.isFalha()) {
								throw new MblException(response.getMensagem());
							} else {
								throw new MblException("Erro ao solicitar registro de token");
							}
						}
					} catch (MblException e) {
						callBack.onTokenError(e.getMessage());
					} catch (Exception e) {
						callBack.onTokenError("Não foi possível registrar token");
					}
					return "OK";
				}

				protected void onPostExecute(String result) {
				}

			};
			task.execute(null, null, null);

		} catch (Exception e) {
			Log.e(TAG, "erro ao atualizar token em background");
		}
	}

	/**
	 * Rereads the cache instead of reusing the task's Aparelho, and takes the app-wide Context
	 * because the task holds none. Setting "S" makes the next preparRegisterRemoto with the same
	 * token skip.
	 */
	private void registraTokenRemotoResult(RegistraTokenAparelho registraAparelho, ICallBackRegistraToken callBack) {

		// Atualiza o flag de atualizado
		if (registraAparelho.isSucesso()) {
			Context ctx = Ctx.getInstance().getContext();
			Aparelho apLocal = ControleAplicativo.getInstance().obterDadosAparelho(ctx);
			apLocal.setAtualizado("S");
			apLocal.setAparelhoId(registraAparelho.getAparelhoId()); // Cacheia o ID associado ao token
			ControleAplicativo.getInstance().salvarDadosAparelho(ctx, apLocal);

			callBack.onTokenRegistrado();
		}

	}

	/**
	 * Consulta as notificacoes cadastradas da UC para o token do aparelho
	 */
	public ConsultarTokenUC consultarPushUc(UC uc, String token) throws Exception {
		Element el = respostaPush(ServicosMirinixFacade.getInstance().consultarPushUc(uc, token), "consultarPushUc");
		ConsultarTokenUC retorno = new ConsultarTokenUC();
		// Each flag is true only for the exact text "true". A missing attribute gives false.
		retorno.setCadastrado("true".equals(el.getAttribute("cadastrado")));
		retorno.setAutorizadoDEB("true".equals(el.getAttribute("autorizadoDEB")));
		retorno.setAutorizadoDES("true".equals(el.getAttribute("autorizadoDES")));
		retorno.setAutorizadoDEM("true".equals(el.getAttribute("autorizadoDEM")));
		return retorno;
	}

	/**
	 * Registra as notificacoes escolhidas da UC (S/N) para o token do aparelho
	 * @return mensagem do servidor
	 */
	public String registraPushUc(UC uc, String token, String des, String deb, String dem) throws Exception {
		return respostaPush(ServicosMirinixFacade.getInstance().registraPushUc(uc, token, "A", des, deb, dem), "registraPushUc")
				.getAttribute("mensagem");
	}

	/**
	 * Elemento raiz da resposta com isSucesso="true"; senao MblException com a mensagem do servidor
	 */
	private Element respostaPush(ResultadoOperacaoRemota response, String raiz) throws Exception {
		try {
			NodeList nl = XmlUtil.XMLfromString(response.getValor()).getElementsByTagName(raiz);
			if (nl.getLength() < 1) {
				throw new MblException(response.isFalha() ? response.getMensagem() : Ctx.getInstance().getContext().getString(R.string.msgErroConsultarPush));
			}
			// Only the first matching element is read.
			Element el = (Element) nl.item(0);
			if (!"true".equals(el.getAttribute("isSucesso"))) {
				throw new MblException(el.getAttribute("mensagem"));
			}
			return el;
		} catch (MblException e) {
			throw e;
		} catch (Exception e) {
			throw new Exception(Ctx.getInstance().getContext().getString(R.string.msgErroConsultarPush));
		}
	}
}
