/*
 * Shows the rental requirement results for the selected UC, taken from the "validaLocacao" extra.
 * preparaTela fills the title, the summary and three requirement rows, each with an icon chosen
 * from a "true"/"false" string. The accept button either opens the terms screen or shows why
 * renting is not possible and then closes. A "saiba mais" button opens a server-supplied link and
 * appears only when the server enables it and sends a link.
 */
package com.mirinix.mbl.gui.locacao;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirinix.mbl.R;
import com.mirinix.mbl.controller.CestaServicoController;
import com.mirinix.mbl.entity.UC;
import com.mirinix.mbl.entity.locacao.RetornoValidaLocacao;
import com.mirinix.mbl.util.Dlg;
import com.mirinix.mbl.util.MblException;
import com.mirinix.mbl.util.MblUtil;
import com.mirinix.mbl.util.Navegacao;
import com.mirinix.mbl.util.Res;

public class LocacaoRequisitosActivity extends AppCompatActivity {

	private static final String TAG = "LocacaoRequisitosAct";
	/**
	 * Server response; its flags are the strings "true" or "false", not booleans.
	 */
	RetornoValidaLocacao validaLocacao;
	UC ucSelecionada;
	private Button btnQueroEmprestar;
	private Button btnSaibaMais;
	private TextView lblLocacaoRequisitosTitulo;
	private TextView lblLocacaoRequisitosLinha2;
	private final int[] botoes = new int[] { R.string.btDialogoSim,
	R.string.btDialogoNao };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_locacao_requisitos);

		// toolbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(false);

		btnSaibaMais = (Button) findViewById(R.id.btnSaibaMais);
		// Hidden before loading; preparaTela shows it only under its conditions.
		btnSaibaMais.setVisibility(View.GONE);

		validaLocacao = (RetornoValidaLocacao) getIntent().getSerializableExtra("validaLocacao");

		try {

			// A missing extra and any exception from preparaTela both end in the same error
			// dialog, which closes the screen.
			if (validaLocacao == null)
				throw new MblException("Erro");

			ucSelecionada = CestaServicoController.getInstance().getUcSelecionada();

			preparaTela();

		} catch (Exception e) {
			Log.i(TAG, "Erro on create");

			Dlg.getInstance().showErro(this, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();	
				}
			}, Res.getString(R.string.msgErroAoCarregarTelaRequisitos));


		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		Log.i(TAG, "onActivityResult - requestCode: " + requestCode  + " - resultCode: " + resultCode);

		// Code 400 from a child screen closes this one; other codes keep it open.
		if (resultCode == 400)
			finish();
	}




	private void preparaTela() {

		TextView lblUnidadeSelecionada = (TextView) findViewById(R.id.lblUnidadeSelecionada);

		// The tag becomes a suffix, e.g. id "123" with tag "Casa" shows "123 - Casa"; a null or
		// empty tag shows just "123".
		String tag = MblUtil.ifNull(ucSelecionada.getTag(), "");
		if(!"".equals(tag)){
			tag = " - " + tag;
		}

		lblUnidadeSelecionada.setText(ucSelecionada.getId() + tag);

		lblLocacaoRequisitosTitulo = (TextView) findViewById(R.id.lblLocacaoRequisitosTitulo);

		String msgTituloPadrao = Res.getString(R.string.msgLocacaoMensagemRequisitoTitulo);
		// The server title is used unless it is null or empty, in which case the default resource
		// string is used.
		String titulo = ((validaLocacao.getMensagemRequisitosTitulo() != null) && !"".equals(validaLocacao.getMensagemRequisitosTitulo())) ?
				validaLocacao.getMensagemRequisitosTitulo() : msgTituloPadrao;


		lblLocacaoRequisitosTitulo.setText(titulo);

		lblLocacaoRequisitosLinha2 = (TextView) findViewById(R.id.lblLocacaoRequisitosLinha2);
		String msgRequisitosCumpridos = validaLocacao.getMensagemRequisitos();
		lblLocacaoRequisitosLinha2.setText(msgRequisitosCumpridos);

		String msgAppMirinix = validaLocacao.getMensagemAppMirinix();
		String msgFaturaDigital = validaLocacao.getMensagemFaturaDigital();
		String msgDebitoAutomatico = validaLocacao.getMensagemDebitoAutomatico();

		TextView lblPossuiApp = (TextView) findViewById(R.id.lblPossuiApp);
		lblPossuiApp.setText(msgAppMirinix);
		ImageView imgPossuiApp = (ImageView) findViewById(R.id.imgPossuiApp);
		// Only exact lowercase "true" or "false" pick the check or error icon; anything else, null
		// or "TRUE" included, leaves the icon transparent.
		if("true".equals(validaLocacao.getPossuiAppMirinix()))
			imgPossuiApp.setImageResource(R.drawable.check);
		else if("false".equals(validaLocacao.getPossuiAppMirinix()))
			imgPossuiApp.setImageResource(R.drawable.error_color);
		else
			imgPossuiApp.setImageResource(android.R.color.transparent);


		TextView lblPossuiFatura = (TextView) findViewById(R.id.lblPossuiFD);
		lblPossuiFatura.setText(msgFaturaDigital);
		ImageView imgPossuiFD = (ImageView) findViewById(R.id.imgPossuiFD);
		if("true".equals(validaLocacao.getPossuiFaturaDigital()))
			imgPossuiFD.setImageResource(R.drawable.check);
		else if("false".equals(validaLocacao.getPossuiFaturaDigital()))
			imgPossuiFD.setImageResource(R.drawable.error_color);
		else
			imgPossuiFD.setImageResource(android.R.color.transparent);

		TextView lblPossuiDebito = (TextView) findViewById(R.id.lblPossuiDA);
		lblPossuiDebito.setText(msgDebitoAutomatico);
		ImageView imgPossuiDA = (ImageView) findViewById(R.id.imgPossuiDA);
		if("true".equals(validaLocacao.getPossuiDebitoAutomatico()))
			imgPossuiDA.setImageResource(R.drawable.check);
		else if("false".equals(validaLocacao.getPossuiDebitoAutomatico()))
			imgPossuiDA.setImageResource(R.drawable.error_color);
		else
			imgPossuiDA.setImageResource(android.R.color.transparent);

		btnQueroEmprestar = (Button) findViewById(R.id.btnQueroEmprestar);
		btnQueroEmprestar.setVisibility(View.VISIBLE);

		// Needs the exibir flag set to "true" and a non-empty link; with the flag but no link, the
		// text is set and the button stays hidden. The text falls back to "saiba mais" when the
		// message is null or empty.
		if("true".equals(validaLocacao.getSaibaMaisExibir())){

			String txtSaibaMais = (validaLocacao.getSaibaMaisMensagem() != null) && !"".equals(validaLocacao.getSaibaMaisMensagem())
					? validaLocacao.getSaibaMaisMensagem() : "saiba mais";

					btnSaibaMais.setText(txtSaibaMais);

					if((validaLocacao.getSaibaMaisLink() != null) && !"".equals(validaLocacao.getSaibaMaisLink()))
						btnSaibaMais.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only "true" in the terms flag opens the terms screen with the same validation data.
	 * Otherwise an info dialog shows the server's message, falling back to the default resource
	 * string, and closing it finishes the screen.
	 */
	public void btnTermoUsoAceitarClick(View view) {

		if("true".equals(validaLocacao.getHabilitarAceiteTermo()))
		{
			Navegacao.vaiParaLocacaoTermo(this, validaLocacao);
		}else{

			String mensagem = MblUtil.ifNull(validaLocacao.getMensagemRequisitosNaoCumpridos(), Res.getString(R.string.msgDefaultRequisitosNaoCumpridosPrograma));

			Dlg.getInstance().showInfo(this, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();					
				}
			}, mensagem);
		}

	}

	/**
	 * Reached only when the button is visible, which requires a non-empty link, and opens that
	 * link with ACTION_VIEW.
	 */
	public void clickSaibaMais(View v){

		String link = validaLocacao.getSaibaMaisLink();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(link));
		startActivity(intent);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu is inflated, and item selections are reported as handled.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}

}
