/*
 * Lists the documents stored on the device and lets the user pick one as the logged-in person. The
 * list is rebuilt from ControleAplicativo on create and on every refresh, and its adapter calls
 * back into atualizaTela, getPessoaSelecionada and selecionarDocumentoClick. Picking a different
 * document persists it, clears the selected UC and reloads the cached selection before opening the
 * UC list.
 */
package com.mirinix.mbl.gui.documento;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirinix.mbl.R;
import com.mirinix.mbl.controller.ControleAplicativo;
import com.mirinix.mbl.entity.Pessoa;
import com.mirinix.mbl.util.Ctx;
import com.mirinix.mbl.util.Dlg;
import com.mirinix.mbl.util.MblException;
import com.mirinix.mbl.util.MblUtil;
import com.mirinix.mbl.util.Navegacao;

import java.util.List;

public class ListagemDocumentoActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

	private static final String TAG = "ListDocActivity";
	/**
	 * Replaced on every atualizaTela and handed to a new adapter.
	 */
	List<Pessoa> listaPessoa = null;

	String numeroDocumento;
	String tipoDocumento;
	/**
	 * Cached logged-in person; it is compared by document number here and in the adapter's
	 * selection marker.
	 */
	Pessoa pessoaSelecionada;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listagem_documentos);

		// toolbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// The logged-in person is loaded before the list is built, so the adapter's marker can
		// read it.
		atualizaPessoaLogada();
		atualizaTela();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {

		Log.i(TAG, "onActivityResult - requestCode: " + requestCode
				+ " - resultCode: " + resultCode);

		// Code 200 from a child screen closes this one; any other code, RESULT_CANCELED (0) for
		// example, reloads the list.
		if (resultCode != 200)
			atualizaTela();
		else {
			finish();
		}

	}

	/**
	 * Rebuilds the adapter from storage each time; an empty or null list hides the ListView and
	 * shows the no-account message instead. Errors are logged and shown in an error dialog.
	 */
	public void atualizaTela() {
		try {
			Log.i(TAG, "atualizaTela ...");
			TextView tvSemConta = (TextView) findViewById(R.id.lbMensagemSemConta);
			ListView lvDocumentos = (ListView) findViewById(R.id.lvDocumentos);

			listaPessoa = ControleAplicativo.getInstance().listarDocumentos(getApplicationContext());

			if (listaPessoa != null && listaPessoa.size() > 0) {
				Log.i(TAG, "atualizaTela - possui doc");

				AdapterListagemPessoa adapter = new AdapterListagemPessoa(this,
						this, listaPessoa);

				lvDocumentos.setVisibility(View.VISIBLE);
				lvDocumentos.setAdapter(adapter);
				// This listener only logs; rows are selected through the text listeners that the
				// adapter sets.
				lvDocumentos.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						
						Log.i(TAG, "onListItemClick: "+arg2);

					}
				});

				tvSemConta.setVisibility(View.GONE);
			} else {
				Log.i(TAG, "atualizaTela - NAO possui doc");
				lvDocumentos.setVisibility(View.GONE);
				tvSemConta
						.setText(R.string.msgNenhumClienteAdicionado);
				tvSemConta.setVisibility(View.VISIBLE);

			}

		} catch (Exception e) {

			Log.e(TAG, "erro ao atualizar tela error: " + e.getMessage());
			Dlg.getInstance().showErro(this, null, e.getMessage());
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The adapter's getItem returns the Pessoa at that position.
		Pessoa pessoa = (Pessoa) parent.getItemAtPosition(position);
		
		selecionarDocumentoClick(pessoa);

	}

	public void selecionarDocumentoClick(Pessoa pessoa) {

		Log.i(TAG,"selecionarDocumentoClick ....................................");
		try {

			// A null Pessoa or an empty document number aborts with an MblException, which ends in
			// the error dialog below.
			if (pessoa == null)
				throw new MblException("Uc nÃ£o foi selecioanda");

			if (MblUtil.isNullOrEmpty(pessoa.getNumeroDocumento()))
				throw new MblException("Uc nÃ£o foi selecioanda");
			
			Log.i(TAG,"selecionarDocumentoClick verificar pessoa logada e selecionada");

			// Tapping the document that is already selected skips the persistence steps and goes
			// straight to the UC list.
			if ((pessoaSelecionada == null)
					|| (!pessoaSelecionada.getNumeroDocumento().equals(
							pessoa.getNumeroDocumento()))) 
			{
				Log.i(TAG,"selecionarDocumentoClick pessoa foi alterada...");
				
				ControleAplicativo.getInstance().selecionarPessoaLogada(
						getApplicationContext(), pessoa);	
				
				// The selected UC is reset to an empty string whenever the person changes.
				ControleAplicativo.getInstance().selecionarUCLogada(Ctx.getInstance().getContext(), "") ;

				atualizaPessoaLogada();

				Log.i(TAG,"selecionarDocumentoClick final ok");
				
			}
			
			Navegacao.vaiParaListaUCsApelido(this);
			
		} catch (Exception e) {
			// Any failure shows one generic message, and dismissing it closes the screen.
			Dlg.getInstance().showErro(
					this,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					},
					this.getString(R.string.msgErroSelecionarUnidadeConsumidora));
		}
	}

	public void adicionarContaClick(View view) {
		Navegacao.vaiParaLogin(this);
	}

	public void atualizaPessoaLogada() {
		try {
			pessoaSelecionada = ControleAplicativo.getInstance()
					.loadPessoaLogada(getApplicationContext());

		} catch (MblException e) {

			// Failing to load leaves no selection, so no row is marked and the next pick is always
			// persisted.
			pessoaSelecionada = null;
		}
	}

	public Pessoa getPessoaSelecionada() {
		return pessoaSelecionada;
	}

	public void setPessoaSelecionada(Pessoa pessoaSelecionada) {
		this.pessoaSelecionada = pessoaSelecionada;
	}

}
