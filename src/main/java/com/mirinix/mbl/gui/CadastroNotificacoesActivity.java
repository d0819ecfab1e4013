/*
 * Sets which push notifications the selected UC sends to this device's token. onCreate takes the
 * UC from CestaServicoController, lays out the view, and starts a ProgressDialogMBL that queries
 * the current choices; OnSuccess copies them into three checkboxes. The save button sends each box
 * as "S" or "N" through RegistraTokenController. The reply is shown in a dialog whose button is
 * handled by this activity as a DialogInterface listener, which finishes the screen.
 */
package com.mirinix.mbl.gui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.mirinix.mbl.R;
import com.mirinix.mbl.controller.CestaServicoController;
import com.mirinix.mbl.controller.ControleAplicativo;
import com.mirinix.mbl.controller.RegistraTokenController;
import com.mirinix.mbl.entity.ConsultarTokenUC;
import com.mirinix.mbl.entity.UC;
import com.mirinix.mbl.util.Dlg;
import com.mirinix.mbl.util.TratadorExcecao;

public class CadastroNotificacoesActivity extends Activity implements View.OnClickListener, DialogInterface.OnClickListener {

	/**
	 * Stays null if getUcSelecionada throws, since only an error dialog is shown there and the
	 * query still starts.
	 */
	private UC      			ucLocal;
	/**
	 * Result of consultarPushUc, set in execute and read by atualizaCheckBoxNotificacoes.
	 */
	private ConsultarTokenUC	retornoConsultarNotificacoes;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			ucLocal = CestaServicoController.getInstance().getUcSelecionada();
		} catch (Exception e) {
			Dlg.getInstance().showErro(this, null, "Uc não selecionada!");
		}

		preparaView();

		// Carrega as opcoes da UC para o token do aparelho; um erro fecha a tela
		new ProgressDialogMBL() {
			@Override
			public void onError(Exception e) {
				Dlg.getInstance().showErro(CadastroNotificacoesActivity.this, CadastroNotificacoesActivity.this, e);
			}

			@Override
			public void execute() throws Exception {
				retornoConsultarNotificacoes = RegistraTokenController.getInstance().consultarPushUc(ucLocal,
						ControleAplicativo.getInstance().obterDadosAparelho(CadastroNotificacoesActivity.this).getToken());
			}

			@Override
			public void OnSuccess() {
				atualizaCheckBoxNotificacoes();
			}
		}.start(this, R.string.msgAguardandoConsultaDa);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		finish();
	}

	/**
	 * Converts a checkbox to the flag sent to the server: checked gives "S", unchecked gives "N".
	 */
	private String marcado(int id) {
		return ((CheckBox)findViewById(id)).isChecked() ? "S" : "N";
	}

	private void atualizaCheckBoxNotificacoes() {
		final CadastroNotificacoesActivity ctxLocal = this;
		final CheckBox cbPagamento = ((CheckBox)findViewById(R.id.cbNotificacaoPagamento));
		final CheckBox cbDesligamentoProgramado = ((CheckBox)findViewById(R.id.cbNotificacaoDesligamentoProgramado));
		final CheckBox cbDesligamentoEmergencial = ((CheckBox)findViewById(R.id.cbNotificacaoDesligamentoEmergencial));

		// A registered token gets its stored DEB, DES and DEM flags. Otherwise all boxes are
		// cleared and an error dialog closes the screen when dismissed.
		if ( retornoConsultarNotificacoes.isCadastrado() ) {
			cbPagamento.setChecked(retornoConsultarNotificacoes.isAutorizadoDEB());
			cbDesligamentoProgramado.setChecked(retornoConsultarNotificacoes.isAutorizadoDES());
			cbDesligamentoEmergencial.setChecked(retornoConsultarNotificacoes.isAutorizadoDEM());
		} else {
			cbPagamento.setChecked(false);
			cbDesligamentoProgramado.setChecked(false);
			cbDesligamentoEmergencial.setChecked(false);
			if ( !retornoConsultarNotificacoes.isCadastrado() ) {
				Dlg.getInstance().showErro(this, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						ctxLocal.finish();
						
					}
					
				}, getString(R.string.msgErroConsultarPush));

			}
		}
	}

	private void preparaView() {
		setContentView(R.layout.old_cadastro_notificacoes);

		Button btSalvarNotificacao = (Button)findViewById(R.id.btSalvarNotificacao);
		btSalvarNotificacao.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		try {
			if ( v.getId() == R.id.btSalvarNotificacao ) {
				// Grava as caixas marcadas (S/N); a mensagem do servidor fecha a tela
				new ProgressDialogMBL() {
					// The flags are read when this object is built at click time, so execute sends
					// the box states from the moment of the click. des, deb and dem come from the
					// programado, pagamento and emergencial boxes.
					final String des = marcado(R.id.cbNotificacaoDesligamentoProgramado), deb = marcado(R.id.cbNotificacaoPagamento),
							dem = marcado(R.id.cbNotificacaoDesligamentoEmergencial);
					String mensagem;

					@Override
					public void onError(Exception e) {
						Dlg.getInstance().showErro(CadastroNotificacoesActivity.this, null, e);
					}

					@Override
					public void execute() throws Exception {
						mensagem = RegistraTokenController.getInstance().registraPushUc(ucLocal,
								ControleAplicativo.getInstance().obterDadosAparelho(CadastroNotificacoesActivity.this).getToken(), des, deb, dem);
					}

					@Override
					public void OnSuccess() {
						Dlg.getInstance().showInfo(CadastroNotificacoesActivity.this, CadastroNotificacoesActivity.this, mensagem);
					}
				}.start(this, R.string.msgAguardandoExecucao);
			}
		} catch (Exception e) {
			TratadorExcecao.getInstance().trata(this, null, e);
		}
	}


}
