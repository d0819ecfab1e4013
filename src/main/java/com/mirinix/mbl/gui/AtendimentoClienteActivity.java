/*
 * Screen with two tappable views: the btOuvidoria button shows the lbHorarioAtendimentoOuvidoria
 * text in an info dialog, and the image opens the service locations screen through Navegacao. Both
 * route into onClick, which dispatches on view id and passes any exception to TratadorExcecao.
 */
package com.mirinix.mbl.gui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.mirinix.mbl.R;
import com.mirinix.mbl.entity.UC;
import com.mirinix.mbl.util.Dlg;
import com.mirinix.mbl.util.Navegacao;
import com.mirinix.mbl.util.TratadorExcecao;

public class AtendimentoClienteActivity extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preparaView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * The layout must be set before the findViewById calls, which return null for views not yet
	 * inflated.
	 */
	private void preparaView() {

		setContentView(R.layout.old_atendimento_cliente);

		// Configura cliques
		((Button) findViewById(R.id.btOuvidoria)).setOnClickListener(this);
		((ImageView) findViewById(R.id.imageLocaisAtendimento)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		try {

			switch (v.getId()) {
			case R.id.btOuvidoria:
				ouvidoriaClick();
				break;

			case R.id.imageLocaisAtendimento:
				locaisAtendClick();
				break;
			}
		} catch (Exception e) {
			TratadorExcecao.getInstance().trata(this, null, e);
		}
	}

	// ------------------------
	// methodos eventos Clique
	// ------------------------

	/**
	 * evento de botao de selecao. Exibe informacoes de atendimento da ouvidoria
	 * */
	public void ouvidoriaClick() {
		Dlg.getInstance().showInfo(this, null, R.string.lbHorarioAtendimentoOuvidoria);
	}

	/**
	 * evento de clique para abrir a tela de locais de atendimento.
	 */
	public void locaisAtendClick() {
		Navegacao.vaiParaLocalizarAgencias(this);
	}

	/**
	 * These three methods have empty bodies, so calling them has no effect.
	 */
	public void vaiParaNovoUCCis(UC uc) {
	}

	public void vaiParaTrocaSenhaPrimeiroLogin(UC uc) {
	}

	public void vaiParaValidaUCCis(UC uc) {
	}

}
