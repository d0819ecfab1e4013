package com.mirinix.mbl.gui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.mirinix.mbl.R;
import com.mirinix.mbl.entity.Leitura;
import com.mirinix.mbl.entity.UC;

/**
 * tela de auto-leitura de uma conta de energia.
 */
public class AutoLeituraActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Self-reading screen for an energy bill. It inflates its layout only, and taps do nothing.
	 */
	private UC ucLocal = null;
	private Leitura leituraLocal = null;

	/** array com id de strings para os botoes da questao */
	private final int[] botoes = { R.string.btDialogoSim,
	 R.string.btDialogoNao };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_auto_leitura);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	// --------------------------
	// methodos de botao clique
	// --------------------------

	@Override
	public void onClick(View view) {
	}

}
