/*
 * Changes the logged-in person's password. onCreate loads the person's document number and type,
 * and preparaView then wires the change button whether or not a document was found. A click runs
 * validaCampos, which requires the current and new passwords and requires the new one to equal its
 * confirmation. It then sends all three through CadastroUCController inside a ProgressDialogMBL.
 * On success the new password is also stored locally for the document through ControleAplicativo,
 * and then the server's reply is shown and the screen finishes.
 */
package com.mirinix.mbl.gui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mirinix.mbl.R;
import com.mirinix.mbl.controller.CadastroUCController;
import com.mirinix.mbl.controller.ControleAplicativo;
import com.mirinix.mbl.entity.Pessoa;
import com.mirinix.mbl.util.Dlg;
import com.mirinix.mbl.util.MblException;
import com.mirinix.mbl.util.TratadorExcecao;

public class CadastroAlterarSenhaActivity extends AppCompatActivity implements View.OnClickListener {

	String	numeroDocumento, tipoDocumento;
	
	private String		retornoAlterarSenha;
	/**
	 * New password and its confirmation, copied from the fields when the request starts; execute
	 * sends both, and OnSuccess stores novaSenha locally.
	 */
	private String		novaSenha;
	private String		confirmacaoNovaSenha;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alterar_senha);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(false);

		try {
			Pessoa pessoa = ControleAplicativo.getInstance().loadPessoaLogada(getApplicationContext());
			numeroDocumento = pessoa.getNumeroDocumento();
			tipoDocumento = pessoa.getTipoDocumento();
			// An empty document or a failed load only shows an error dialog; onCreate still goes
			// on to preparaView, so the button stays active.
			if(numeroDocumento == null || "".equals(numeroDocumento)) {
				Dlg.getInstance().showErro(this, null, "Nenhum documento selecionado!");
			}
		} catch (Exception e) {
			Dlg.getInstance().showErro(this, null, getString(R.string.msgErroNaoFoiPossivelAlterarSenha));
		}

		preparaView();
	}

	private void preparaView() {
		Button btAlterarSenha = (Button)findViewById(R.id.btAlterarSenha);
		btAlterarSenha.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		try {
			if ( v.getId() == R.id.btAlterarSenha ) {
				alterarSenha();
			}
		} catch (Exception e) {
			TratadorExcecao.getInstance().trata(this, null, e);
		}
	}

	private boolean validaCampos() {
		boolean valido = true;
		String	msgErro = "";

		String senhaAtual = ((EditText)findViewById(R.id.edSenhaAtual)).getText().toString();
		if ( senhaAtual == null || "".equals(senhaAtual)) {
			valido 		= false;
			msgErro = getString(R.string.msgSenhaAtualObrigatoria);
		}

		if ( valido ) {
			// This local novaSenha shadows the field of the same name; the field itself is set
			// only in alterarSenha.
			String novaSenha = ((EditText)findViewById(R.id.edNovaSenha)).getText().toString();
			if ( novaSenha == null || "".equals(novaSenha)) {
				valido 		= false;
				msgErro = getString(R.string.msgNovaSenhaObrigatoria);
			}
		}

		// This check runs only once both fields are filled, so a mismatch never hides a
		// missing-field message. For example, new "abc" with confirmation "abd" gives
		// msgNovaSenhaNaoConfere.
		if ( valido && !(((EditText)findViewById(R.id.edNovaSenha)).getText().toString()).equals(((EditText)findViewById(R.id.edConfirmeNovaSenha)).getText().toString() )) {
			valido 		= false;
			msgErro = getString(R.string.msgNovaSenhaNaoConfere);
		}

		if ( !valido ) {
			Dlg.getInstance().showErro(this, null, msgErro);
		}

		return valido;
	}

	private void alterarSenha() {
		if ( validaCampos() ) {
			final CadastroAlterarSenhaActivity ctxLocal = this;
			final String senhaAtual = ((EditText)findViewById(R.id.edSenhaAtual)).getText().toString();
			this.novaSenha = ((EditText)findViewById(R.id.edNovaSenha)).getText().toString();
			confirmacaoNovaSenha = ((EditText)findViewById(R.id.edConfirmeNovaSenha)).getText().toString();
			new ProgressDialogMBL() {
				@Override
				public void onError(Exception e) {
					Dlg.getInstance().showErro(ctxLocal, null, e.getMessage());
				}

				@Override
				public void OnSuccess() {
					try {
						// The local password is updated only after the server call succeeded; if
						// this throws MblException, the error is shown instead of the reply and
						// the screen stays open.
						ControleAplicativo.getInstance().alterarSenhaDocumento(CadastroAlterarSenhaActivity.this.getApplicationContext(), numeroDocumento, novaSenha);
						Dlg.getInstance().showInfo(ctxLocal, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								CadastroAlterarSenhaActivity.this.finish();
							}

						}, retornoAlterarSenha);
					} catch (MblException e) {
						Dlg.getInstance().showErro(ctxLocal, null, e.getMessage());
					}
				}

				@Override
				public void execute() throws Exception {
					retornoAlterarSenha = CadastroUCController.getInstance().alterarSenha(numeroDocumento, tipoDocumento,
														senhaAtual, novaSenha, confirmacaoNovaSenha );
					Log.i("AlterarSenha", "execute: "+retornoAlterarSenha); 
				}
			}.start(this,R.string.msgAguardandoExecucaoAutoLeitura);


		}
	}
}
