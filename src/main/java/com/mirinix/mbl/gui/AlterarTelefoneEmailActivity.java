/*
 * Lets the user edit the phone, cell, fax and e-mail data of the client of the selected UC and
 * submit the changes. onCreate starts a ProgressDialogMBL whose execute loads the client into
 * clienteSelecionado. Its OnSuccess closes the screen when no client came back; otherwise
 * loadDadosCliente fills the form. The save button runs gravarAlteracaoTelefoneEmail, which copies
 * the form back onto that same Cliente, joins the e-mails and submits it through
 * ClienteController, closing the screen after its returned message.
 */
package com.mirinix.mbl.gui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mirinix.mbl.R;
import com.mirinix.mbl.controller.CestaServicoController;
import com.mirinix.mbl.controller.ClienteController;
import com.mirinix.mbl.entity.Cliente;
import com.mirinix.mbl.entity.UC;
import com.mirinix.mbl.util.Dlg;

public class AlterarTelefoneEmailActivity extends AppCompatActivity implements View.OnClickListener,EditText.OnEditorActionListener {
	private static String TAG = "altTelEmailActivity";
	private UC ucSelecionada = null;
	/**
	 * Null until the load's execute assigns it; the save path uses that null to refuse saving
	 * before a client is loaded or when none was found.
	 */
	private Cliente clienteSelecionado = null;

	/**
	 * Any exception while building the screen is logged under TAG and the activity finishes.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alterar_telefone_email);

		try {
			// UC selecionada na tela de lista de UCs
			ucSelecionada = CestaServicoController.getInstance().getUcSelecionada();
			TextView lblDadosUC = (TextView) findViewById(R.id.lblUnidadeSelecionada);
			lblDadosUC.setText(CestaServicoController.getInstance().preparaSubTituloUCLogada(ucSelecionada));

			// Only these five fields (phone and fax DDD and number, cell DDD) get the
			// editor-action listener; the others keep default IME handling.
			EditText editText = (EditText) findViewById(R.id.tvTelefoneDddAlterarTelefoneEmail);
			editText.setOnEditorActionListener(this);

			editText = (EditText) findViewById(R.id.tvTelefoneNumero1AlterarTelefoneEmail);
			editText.setOnEditorActionListener(this);

			editText = (EditText) findViewById(R.id.tvFaxDddAlterarTelefoneEmail);
			editText.setOnEditorActionListener(this);

			editText = (EditText) findViewById(R.id.tvFaxNumero1AlterarTelefoneEmail);
			editText.setOnEditorActionListener(this);

			editText = (EditText) findViewById(R.id.tvCelularDddAlterarTelefoneEmail);
			editText.setOnEditorActionListener(this);

			clienteSelecionado = null;

			new ProgressDialogMBL() {
				@Override
				public void onError(Exception e) {
					// Load failures show the exception message, and dismissing it closes the
					// screen since there is nothing to edit.
					Dlg.getInstance().showErro(AlterarTelefoneEmailActivity.this,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									AlterarTelefoneEmailActivity.this.finish();
								}
							}, e.getMessage());
				}

				@Override
				public void execute() throws Exception {
					clienteSelecionado = ClienteController.loadCliente(ucSelecionada);
				}

				@Override
				public void OnSuccess() {
					if (clienteSelecionado == null) {
						Dlg.getInstance().showInfo(AlterarTelefoneEmailActivity.this,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										AlterarTelefoneEmailActivity.this.finish();
									}
								}, "Cliente n\u00ef\u00bf\u00bdo encontrado");
					} else
						loadDadosCliente();
				}
			}.start(this, R.string.lbConsultandoDadosAlteracaoTelefoneEmail);

			// The button is wired while the load may still be pending, so a press can find
			// clienteSelecionado still null.
			Button b = (Button) findViewById(R.id.btGravarAlteracaoTelefoneEmail);
			b.setOnClickListener(this);
		} catch (Exception e) {
			Log.e(TAG, "Erro onCreate AlterarTelefoneEmailActivity:" + e.getMessage());
			finish();
		}
	}

	/**
	 * Must run only after a successful load, as it reads every field of clienteSelecionado.
	 */
	public void loadDadosCliente() {

		EditText editText = (EditText) findViewById(R.id.tvTelefoneDddAlterarTelefoneEmail);
		editText.setText(clienteSelecionado.getFoneDdd());

		editText = (EditText) findViewById(R.id.tvTelefoneNumero1AlterarTelefoneEmail);
		editText.setText(clienteSelecionado.getFoneNumero());

		editText = (EditText) findViewById(R.id.tvTelefoneComplAlterarTelefoneEmail);
		editText.setText(clienteSelecionado.getFoneComplemento());

		editText = (EditText) findViewById(R.id.tvCelularDddAlterarTelefoneEmail);
		editText.setText(clienteSelecionado.getCelularDdd());

		editText = (EditText) findViewById(R.id.tvCelularNumeroAlterarTelefoneEmail);
		editText.setText(clienteSelecionado.getCelularNumero());


		editText = (EditText) findViewById(R.id.tvFaxDddAlterarTelefoneEmail);
		editText.setText(clienteSelecionado.getFaxDdd());

		editText = (EditText) findViewById(R.id.tvFaxNumero1AlterarTelefoneEmail);
		editText.setText(clienteSelecionado.getFaxNumero());

		editText = (EditText) findViewById(R.id.tvFaxComplAlterarTelefoneEmail);
		editText.setText(clienteSelecionado.getFaxComplemento());

		String strEmail = "";
		String strEmail2 = "";

		// Up to two addresses are stored separated by ";". "a@x;b@y" fills both fields and "a@x"
		// fills only the first. Three parts show just the first, since strEmail2 is set only when
		// there are exactly two.
		String[] strEmails = clienteSelecionado.getEmail().split(";");
		if (strEmails != null && strEmails.length > 0) {
			strEmail = strEmails[0];
			if (strEmails.length == 2) {
				strEmail2 = strEmails[1];
			}
		}

		editText = (EditText) findViewById(R.id.tvEmailAlterarTelefoneEmail);
		editText.setText(strEmail);

		editText = (EditText) findViewById(R.id.tvEmailAlterarAlternativoTelefoneEmail);
		editText.setText(strEmail2);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btGravarAlteracaoTelefoneEmail) {
			gravarAlteracaoTelefoneEmail();
		}
	}

	/**
	 * Form values are written onto the loaded Cliente itself before the call, so after a failure
	 * that object already holds the edits.
	 */
	public void gravarAlteracaoTelefoneEmail() {

		if (clienteSelecionado != null) {

			EditText editText = (EditText) findViewById(R.id.tvTelefoneDddAlterarTelefoneEmail);
			clienteSelecionado.setFoneDdd(editText.getText().toString());

			editText = (EditText) findViewById(R.id.tvTelefoneNumero1AlterarTelefoneEmail);
			clienteSelecionado.setFoneNumero(editText.getText().toString());

			editText = (EditText) findViewById(R.id.tvTelefoneComplAlterarTelefoneEmail);
			clienteSelecionado.setFoneComplemento(editText.getText().toString());

			editText = (EditText) findViewById(R.id.tvCelularDddAlterarTelefoneEmail);
			clienteSelecionado.setCelularDdd(editText.getText().toString());

			editText = (EditText) findViewById(R.id.tvCelularNumeroAlterarTelefoneEmail);
			clienteSelecionado.setCelularNumero(editText.getText().toString());


			editText = (EditText) findViewById(R.id.tvFaxDddAlterarTelefoneEmail);
			clienteSelecionado.setFaxDdd(editText.getText().toString());

			editText = (EditText) findViewById(R.id.tvFaxNumero1AlterarTelefoneEmail);
			clienteSelecionado.setFaxNumero(editText.getText().toString());

			editText = (EditText) findViewById(R.id.tvFaxComplAlterarTelefoneEmail);
			clienteSelecionado.setFaxComplemento(editText.getText().toString());


			EditText txtEmail = (EditText) findViewById(R.id.tvEmailAlterarTelefoneEmail);
			EditText txtEmail2 = (EditText) findViewById(R.id.tvEmailAlterarAlternativoTelefoneEmail);

			// Rebuilds the format read by loadDadosCliente from the trimmed fields: both filled
			// gives "a@x;b@y", one filled gives that address alone and both blank gives "", so no
			// stray ";" is produced.
			String stringEmail = "";
			String email1 = txtEmail.getText().toString().trim();
			String email2 = txtEmail2.getText().toString().trim();
			if (email1.equals("") && email2.equals("")) {
				stringEmail = "";
			} else if (!email1.equals("") && !email2.equals("")) {
				stringEmail = email1 + ";" + email2;
			} else if (!email1.equals("")) {
				stringEmail = email1;
			} else if (!email2.equals("")) {
				stringEmail = email2;
			}

			clienteSelecionado.setEmail(stringEmail);

			new ProgressDialogMBL() {

				String mensagemRet = "";

				@Override
				public void onError(Exception e) {
					// No click listener is given and nothing here finishes the activity, so the
					// edited form stays open for another attempt.
					Dlg.getInstance().showErro(AlterarTelefoneEmailActivity.this, null, e.getMessage());
				}

				@Override
				public void execute() throws Exception {
					// The UC is read again from CestaServicoController rather than from
					// ucSelecionada.
					mensagemRet = ClienteController.alteracaoDadosCliente(
							CestaServicoController.getInstance().getUcSelecionada(), clienteSelecionado);
				}

				@Override
				public void OnSuccess() {
					Dlg.getInstance().showInfo(AlterarTelefoneEmailActivity.this,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									AlterarTelefoneEmailActivity.this.finish();
								}
							}, mensagemRet);
				}

			}.start(this, R.string.lbAguardandoAlteracaoDadosAlteracaoTelefoneEmail);
		} else {
			// Reached when no client is loaded yet or none was found; dismissing the message
			// closes the screen.
			Dlg.getInstance().showInfo(this, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					AlterarTelefoneEmailActivity.this.finish();
				}
			}, R.string.lbNaoEPossivelAlteracaoTelefoneEmail);
		}
	}

	/**
	 * On IME "next", moves focus to the nearest view to the right, or below when none is to the
	 * right, and returns true only if focus moved. Otherwise, and for every other action, it
	 * returns false so default handling runs.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_NEXT) {
			boolean focusChanged = false;
			TextView nextViewRight = (TextView) v.focusSearch(View.FOCUS_RIGHT);
			// If a right-hand view exists but refuses focus, the downward search is skipped.
			if (nextViewRight != null) {
				focusChanged = nextViewRight.requestFocus(View.FOCUS_RIGHT);
			} else {
				TextView nextViewDown = (TextView) v.focusSearch(View.FOCUS_DOWN);
				if (nextViewDown != null) {
					focusChanged = nextViewDown.requestFocus(View.FOCUS_DOWN);
				}
			}

			// se ainda não mudou o foco, então método padrão continuará
			if (!focusChanged) {
				return false;
			}
		} else {
			return false;
		}

		// mantendo keyboard aberto
		return true;
	}
}
