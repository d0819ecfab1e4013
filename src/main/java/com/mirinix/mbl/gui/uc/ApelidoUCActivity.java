/*
 * Shows one UC passed by the caller, lets the user edit its nickname and then selects it as the
 * logged UC. onCreate fills the fields only when a person is logged in and the intent carries a
 * UC; otherwise it shows an error dialog and leaves the fields unset. The nickname is saved by the
 * keyboard's Done action or when continuing. Continuing also selects the UC by id and closes the
 * screen with result 200.
 */
package com.mirinix.mbl.gui.uc;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.mirinix.mbl.R;
import com.mirinix.mbl.controller.ControleAplicativo;
import com.mirinix.mbl.entity.UC;
import com.mirinix.mbl.util.Ctx;
import com.mirinix.mbl.util.Dlg;
import com.mirinix.mbl.util.MblException;
import com.mirinix.mbl.util.MblUtil;

public class ApelidoUCActivity extends AppCompatActivity  implements TextView.OnEditorActionListener
{
    private static final String TAG = "ApelidoUCActivity";

	/**
	 * Read from the "uc" intent extra; its tag is overwritten with the typed nickname before each
	 * save.
	 */
	private UC unidadePreSelecionada;
	EditText edNumeroUnidadeConsumidora;
	EditText edApelidoUnidadeConsumidora;
	EditText edEnderecoUnidadeConsumidora;
	EditText edSituacaoUnidadeConsumidora;
	MenuItem menuItemConfirma1;
	MenuItem menuItemEditar1;

    @Override
    public void onCreate(Bundle savedInstanceState)
	{	super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apelido_uc);

		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        try
		{   //testa se o documento foi selecionado
			// The logged person is loaded before the UC is read, and an exception in any of these
			// steps shows the same generic selection error.
			if(ControleAplicativo.getInstance().isLogado(getApplicationContext()))
			{
				ControleAplicativo.getInstance().loadPessoaLogada(getApplicationContext());
				//intent unica que retorna para ca
				unidadePreSelecionada =  (UC) getIntent().getSerializableExtra("uc");
                //activity começa
				if(unidadePreSelecionada != null) {
                    preparaView();
                } else {
                    Dlg.getInstance().showErro(ApelidoUCActivity.this, null, getString(R.string.msgNenhumaUnidadeSelecionada));
                }
			} else {
				Dlg.getInstance().showErro(ApelidoUCActivity.this, null, getString(R.string.msgNenhumDocumentoSelecionado));
			}
		} catch (Exception e) {
			Dlg.getInstance().showErro(ApelidoUCActivity.this, null, getString(R.string.msgErroSelecionarUnidadeConsumidora));
		}
	}

    /**
     * A plain View stands in when nothing has focus, so there is always an object to ask for a
     * window token.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

	private void preparaView()
	{
		//referencias iniciais
		edNumeroUnidadeConsumidora   = (EditText)findViewById(R.id.edNumeroUnidadeConsumidora);
		edNumeroUnidadeConsumidora.setText(unidadePreSelecionada.getId());
		edEnderecoUnidadeConsumidora = (EditText)findViewById(R.id.edEnderecoUnidadeConsumidora);
		edEnderecoUnidadeConsumidora.setText(unidadePreSelecionada.getEndereco());
		edSituacaoUnidadeConsumidora = (EditText)findViewById(R.id.edSituacaoUnidadeConsumidora);
		edSituacaoUnidadeConsumidora.setText(unidadePreSelecionada.getSituacao());
		edApelidoUnidadeConsumidora  = (EditText)findViewById(R.id.edApelidoUnidadeConsumidora);

		String tag = MblUtil.ifNull(unidadePreSelecionada.getTag(),"");
		edApelidoUnidadeConsumidora.setText(tag);
		// Done on the keyboard is routed to onEditorAction, which saves the nickname.
		edApelidoUnidadeConsumidora.setImeOptions(EditorInfo.IME_ACTION_DONE);
		edApelidoUnidadeConsumidora.setOnEditorActionListener(this);
		Log.i(TAG, "apelido cadastrado: " + tag + ".");
		
		// With an empty nickname the keyboard is left alone so the user can type one.
		if(!"".equals(tag)) hideKeyboard(this);
	}

	private void alterarApelido()
	{
		// An empty field is saved as an empty nickname.
		String apelidoAlterado = edApelidoUnidadeConsumidora.getText().toString();
		// The tag is set on the UC before saving, so the object keeps the new nickname even when
		// saving fails.
		unidadePreSelecionada.setTag(apelidoAlterado);
        try
		{
			ControleAplicativo.getInstance().alterarApelidoUC(getApplicationContext(),unidadePreSelecionada);
		}
		catch (MblException e)
		{
			Log.e(TAG, "erro ao alterar apelido error: "+e.getMessage());
			// Only a dialog follows; continuarSelecaoApelidoUC goes on to select the UC after a
			// failed save.
			Dlg.getInstance().showErro(ApelidoUCActivity.this,  null, getString(R.string.msgErroNaoFoiPossivelAlterarApelidoUC));
		}
	}

	private void sair() {
		finish();
	}

	@SuppressWarnings("deprecation")
	public void continuarSelecaoApelidoUC(View v){
		//é mais importante salvar o apelido mesmo que a seleção de uc dê problema?
		alterarApelido();
		//mais importante selecionar a uc, entao no proximo comando finaliza
		try
		{
			// The UC is selected by id through the shared context, and result 200 reports to the
			// caller that a UC was chosen.
			ControleAplicativo.getInstance().selecionarUCLogada(Ctx.getInstance().getContext(), unidadePreSelecionada.getId());
            setResult(200);
			sair();
		}
		catch (Exception e)
		{
			// When selecting fails, the screen closes once the error dialog's button is clicked.
			Dlg.getInstance().showErro(ApelidoUCActivity.this, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) { finish(); }
			}, getString(R.string.msgErroSelecionarUnidadeConsumidora));
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		// Only Done is handled; returning false for any other action leaves it to the default
		// handling.
		switch(actionId){
			case EditorInfo.IME_ACTION_DONE:{
				alterarApelido();
				hideKeyboard(this);
			}break;
			default: { return false; }
		}
		// True after Done, so the IME never also runs its own default action.
		return true;
	}

}
