/*
 * Changes the logged-in person's password reminder. onCreate reads that person's document number
 * and type through ControleAplicativo, and wires the change button to this activity only when a
 * document is found. A click validates the current password and new reminder fields, then runs the
 * controller call inside a ProgressDialogMBL. Its execute stores the server's reply in
 * retornoAlterarLembrete, and OnSuccess shows that reply in an info dialog that finishes the
 * screen when dismissed.
 */
package com.mirinix.mbl.gui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mirinix.mbl.R;
import com.mirinix.mbl.controller.CadastroUCController;
import com.mirinix.mbl.controller.ControleAplicativo;
import com.mirinix.mbl.entity.Pessoa;
import com.mirinix.mbl.util.Dlg;
import com.mirinix.mbl.util.TratadorExcecao;

public class CadastroAlterarLembreteActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Document number and type of the logged-in person, set in onCreate and sent with the reminder
	 * change request.
	 */
	String	numeroDocumento, tipoDocumento;
	
	/**
	 * Reply text from alterarLembrete; written in execute and read by OnSuccess as the info dialog
	 * message.
	 */
	private String		retornoAlterarLembrete;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alterar_lembrete);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(false);

		try {
			Pessoa pessoa = ControleAplicativo.getInstance().loadPessoaLogada(getApplicationContext());
			numeroDocumento = pessoa.getNumeroDocumento();
			tipoDocumento = pessoa.getTipoDocumento();
			// An empty document shows an error dialog and the button is left without its listener,
			// so no request is sent without a document.
			if(numeroDocumento == null || "".equals(numeroDocumento)) {
				Dlg.getInstance().showErro(this, null, getString(R.string.msgNenhumDocumentoSelecionado));
				return;
			}
		} catch (Exception e) {
			// Any failure loading the person does the same.
			Dlg.getInstance().showErro(this, null, getString(R.string.msgErroNaoFoiPossivelAlterarLembrete));
			return;
		}

		Button btAlterarLembrete = (Button)findViewById(R.id.btAlterarLembrete);
		btAlterarLembrete.setOnClickListener(this);


	}	

	@Override
	public void onClick(View v) {
		try {
			if ( v.getId() == R.id.btAlterarLembrete ) {
				confirmaAlterarLembrete();
			}
		} catch (Exception e) {
			TratadorExcecao.getInstance().trata(this, null, e);
		}
	}

	/**
	 * Fields are checked in order and only the first missing one is reported: an empty current
	 * password skips the reminder check, so with both empty the user sees msgSenhaAtualObrigatoria
	 * alone. Returns false after showing the error dialog.
	 */
	private boolean validaCampos() {
		boolean valido = true;
		String	msgErro = "";

		String senhaAtual = ((EditText)findViewById(R.id.edSenhaAtual)).getText().toString();
		if ( senhaAtual == null || "".equals(senhaAtual)) {
			valido 		= false;
			msgErro = getString(R.string.msgSenhaAtualObrigatoria);
		}

		if ( valido ) {
			String novoLembrete = ((EditText)findViewById(R.id.edLembreteSenha)).getText().toString();
			if ( novoLembrete == null || "".equals(novoLembrete)) {
				valido 		= false;
				msgErro = getString(R.string.msgNovoLembreteObrigatorio);
			}
		}

		if ( !valido ) {
			Dlg.getInstance().showErro(this, null, msgErro);
		}

		return valido;
	}

	private void confirmaAlterarLembrete() {
		if ( validaCampos() ) {
			// Field values are copied into finals here so the anonymous ProgressDialogMBL can use
			// them; execute sends these values, not what the fields hold later.
			final CadastroAlterarLembreteActivity ctxLocal = this;
			final String senhaAtual = ((EditText)findViewById(R.id.edSenhaAtual)).getText().toString();
			final String novoLembrete = ((EditText)findViewById(R.id.edLembreteSenha)).getText().toString();
			new ProgressDialogMBL() {
				@Override
				public void onError(Exception e) {
					Dlg.getInstance().showErro(ctxLocal, null, e.getMessage());
				}

				@Override
				public void OnSuccess() {
					Dlg.getInstance().showInfo(ctxLocal, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							CadastroAlterarLembreteActivity.this.finish();
						}

					}, retornoAlterarLembrete);
				}

				@Override
				public void execute() throws Exception {
					retornoAlterarLembrete = CadastroUCController.getInstance().alterarLembrete(numeroDocumento, tipoDocumento, senhaAtual, novoLembrete );
				}
			}.start(this,R.string.msgAguardandoExecucaoAutoLeitura);


		}
	}
}
