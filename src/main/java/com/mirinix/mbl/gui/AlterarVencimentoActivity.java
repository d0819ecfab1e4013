/*
 * Lets the user pick a new due day for the selected UC. onCreate shows the UC subtitle and starts
 * a ProgressDialogMBL whose execute fetches the allowed days into diasDisponiveis. Its OnSuccess
 * closes the screen when that is null; otherwise loadDadosVencimento fills the spinner and wires
 * the save button. Spinner selections set diaSelecionado, and the button asks for confirmation. A
 * positive answer runs gravarAlteracaoVencimento, which submits the day and closes the screen on
 * success.
 */
package com.mirinix.mbl.gui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.mirinix.mbl.R;
import com.mirinix.mbl.controller.CestaServicoController;
import com.mirinix.mbl.controller.UCController;
import com.mirinix.mbl.entity.UC;
import com.mirinix.mbl.util.Dlg;

public class AlterarVencimentoActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
	private static String TAG = "altVectoActivity";
	private UC ucSelecionada = null;
	/**
	 * Null until the fetch returns; still null after the fetch means the due date cannot be
	 * changed for this UC.
	 */
	private String[] diasDisponiveis = null;
	/**
	 * Null while the spinner's first entry is selected; otherwise the text of the chosen entry.
	 */
	private String diaSelecionado = null;
	/**
	 * String resources for the two confirmation buttons, passed to showYesNo.
	 */
	private final int[] botoes = { R.string.btDialogoSim, R.string.btDialogoNao };

	/**
	 * Load failures show the error and close the screen, and setup exceptions are logged under TAG
	 * before the activity finishes.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alterar_vencimento);

		try {
			// UC selecionada na tela de lista de UCs
			ucSelecionada = CestaServicoController.getInstance().getUcSelecionada();
			TextView lblDadosUC = (TextView) findViewById(R.id.lblUnidadeSelecionada);
			lblDadosUC.setText(CestaServicoController.getInstance().preparaSubTituloUCLogada(ucSelecionada));

			new ProgressDialogMBL() {
				@Override
				public void onError(Exception e) {
					Dlg.getInstance().showErro(AlterarVencimentoActivity.this,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									AlterarVencimentoActivity.this.finish();
								}
							}, e.getMessage());
				}

				@Override
				public void execute() throws Exception {
					diasDisponiveis = UCController.loadDiasParaVencimento(ucSelecionada);
				}

				@Override
				public void OnSuccess() {
					if (diasDisponiveis == null) { // caso nao seja possivel
													// trocar a data de
													// vencimento
						Dlg.getInstance().showInfo(AlterarVencimentoActivity.this,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										AlterarVencimentoActivity.this.finish();
									}
								}, R.string.lbNaoEPossivelAlterarVencimento);
					} else
						loadDadosVencimento();
				}
			}.start(this, R.string.lbBuscaDatasVencimento);
		}

		catch (Exception e) {
			Log.e(TAG, "Erro onCreate AlterarVencimentoActivity:" + e.getMessage());
			finish();
		}
	}

	/**
	 * Exibe as datas disponiveis para vencimento
	 */
	private void loadDadosVencimento() {

		Spinner s = (Spinner) findViewById(R.id.spDiaVencimento);
		ArrayAdapter<String> elementos = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				diasDisponiveis);
		elementos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		s.setAdapter(elementos);
		s.setOnItemSelectedListener(this);

		// The button is wired here rather than in onCreate, so it only becomes active once the
		// days have been loaded.
		Button b = (Button) findViewById(R.id.btGravarAlteracaoVencimento);
		b.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btGravarAlteracaoVencimento) {
			if (validaAlteracaoVencimento()) {
				// The question text ends with the chosen day, so picking "10" appends " 10 ?" to
				// the confirmation message.
				Dlg.getInstance().showYesNo(this, new ListenerQuestao2(this),
						getString(R.string.msgConfirmaAlterarVencimento) + " " + this.diaSelecionado + " ?",
						R.string.tituloQuestaoPedidoReligacao, botoes);
			} else if (diaSelecionado == null) {
				// With no day picked, the invalid-day message is shown instead of the question.
				Dlg.getInstance().showInfo(this, null, this.getString(R.string.lbDiaInvalidoVencimento));
			} else
				Dlg.getInstance().showInfo(this, null, R.string.lbNaoEPossivelAlterarVencimento);
		}
	}

	/**
	 * Verifica se eh possivel mudar o vencimento de conta da UC
	 * 
	 * @return possibilidade de mudar ou nao a data de vencimento (true ou false)
	 */
	private boolean validaAlteracaoVencimento() {
		// True only when the days were loaded and a non-placeholder entry is selected.
		if (diasDisponiveis != null && diaSelecionado != null)
			return true;
		else
			return false;
	}

	/**
	 * Realiza a mudanca na data de vencimento
	 */
	private void gravarAlteracaoVencimento() {
		new ProgressDialogMBL() {

			String mensagemRet = "";

			@Override
			public void onError(Exception e) {
				// The error dialog's button does nothing, so the screen stays open for another
				// attempt.
				Dlg.getInstance().showErro(AlterarVencimentoActivity.this, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}, e.getMessage());
			}

			@Override
			public void OnSuccess() {
				Dlg.getInstance().showInfo(AlterarVencimentoActivity.this, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AlterarVencimentoActivity.this.finish();
					}
				}, mensagemRet);
			}

			@Override
			public void execute() throws Exception {
				// The returned text is shown by OnSuccess, and dismissing it closes the activity.
				mensagemRet = UCController.alteracaoDiaVencimento(ucSelecionada, diaSelecionado);
			}
		}.start(this, R.string.lbSalvanoMudancaoDataAlterarVencimento);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 counts as no choice, so the first entry of diasDisponiveis can never be
		// submitted. Picking position 2 stores the third entry's string.
		if (position == 0) {
			diaSelecionado = null;
		} else
			diaSelecionado = parent.getItemAtPosition(position).toString();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Listener para questionario SIM/NAO e suas respostas
	 */
	private class ListenerQuestao2 implements DialogInterface.OnClickListener {
		private Context ctx;

		public ListenerQuestao2(Context ctx) {
			this.ctx = ctx;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Only the positive button saves; negative shows a cancel message, and other button
			// codes are ignored.
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				gravarAlteracaoVencimento();
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				Dlg.getInstance().showInfo(ctx, null, ctx.getString(R.string.msgOperacaoCanceladaVencimento));
				break;
			}
		}
	};
}
