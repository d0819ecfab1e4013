/*
 * Lists the service requests of the UC selected in CestaServicoController. The title shows that
 * UC's tag, then a ProgressDialogMBL task loads the requests through the controller into
 * listaSolicitacoes and, on success, binds them to the list view through a new adapter. On error a
 * dialog shows the message, and dismissing it finishes the activity.
 */
package com.mirinix.mbl.gui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import com.mirinix.mbl.R;
import com.mirinix.mbl.controller.CestaServicoController;
import com.mirinix.mbl.controller.ConsultaSolicitacaoServicoController;
import com.mirinix.mbl.entity.SolicitacaoServico;
import com.mirinix.mbl.util.Dlg;

import java.util.ArrayList;
import java.util.List;

/**
 * Tela de listagem da consulta.
 */
public class ConsultaSolicitacaoServicoActivity extends Activity {

	List<SolicitacaoServico> listaSolicitacoesFinal = new ArrayList<SolicitacaoServico>();

	/**
	 * Stays null until execute assigns the controller's result; OnSuccess passes it to the adapter
	 * as it is.
	 */
	List<SolicitacaoServico> listaSolicitacoes = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_consulta_solicitacao_servico);

		Log.e("ConsultaSolicitacaoServicoActivity", "onCreate ConsultaSolicitacaoServicoActivity");

		final TextView tvTitulo = (TextView) findViewById(R.id.tvTituloUCConsultaSolicitacaoServico);

		// An exception from reading the UC tag or starting the task is only logged, and the screen
		// closes without a dialog.
		try {
			tvTitulo.setText( CestaServicoController.getInstance().getUcSelecionada().getTag());

			new ProgressDialogMBL() {
				public void onError(Exception ex) {
					Dlg.getInstance().showErro(
							ConsultaSolicitacaoServicoActivity.this,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0,
										int arg1) {
									ConsultaSolicitacaoServicoActivity.this.finish();
								}
							}, ex.getMessage());
				}

				@Override
				public void OnSuccess() {
					// A new adapter is built for each successful load, so the list always shows
					// exactly the last result.
					AdapterConsultaSolicitacaoServicoListagem adapter = 
							new AdapterConsultaSolicitacaoServicoListagem(ConsultaSolicitacaoServicoActivity.this,
									listaSolicitacoes);
					ListView listView = (ListView) 
							ConsultaSolicitacaoServicoActivity.this.findViewById(R.id.lvConsultaSolicitacaoServico);
					listView.setAdapter(adapter);
				}

				public void execute() throws Exception {
					listaSolicitacoes = ConsultaSolicitacaoServicoController
							.listarSolicitacaoServicoPorUC(CestaServicoController
									.getInstance().getUcSelecionada());
				}
			}.start(this, R.string.msgConsultandoSolicitacoes);

		} catch (Exception e) {
			Log.e("ConsultaSolicitacaoServicoActivity", "Erro onCreate ConsultaSolicitacaoServicoActivity:" + e.getMessage());
			ConsultaSolicitacaoServicoActivity.this.finish();
		}
	}
}
