/*
 * Shows how many minutes are left on the active rental reservation passed in the "validaLocacao"
 * extra. The starting minutes and the moment the screen opened are kept, and each refresh
 * subtracts the whole minutes elapsed by wall clock. A Timer triggers refreshes that are posted to
 * the UI thread; it stops once the count goes below zero or the screen is destroyed. If there is
 * no active reservation, an error dialog closes the screen.
 */
package com.mirinix.mbl.gui.locacao;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.mirinix.mbl.R;
import com.mirinix.mbl.entity.UC;
import com.mirinix.mbl.entity.locacao.RetornoReserva;
import com.mirinix.mbl.entity.locacao.RetornoValidaLocacao;
import com.mirinix.mbl.util.Dlg;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class LocacaoAndamentoActivity extends AppCompatActivity {

	private static final String TAG = "LocacaoAndamentoActi";
	UC ucSelecionada;
	RetornoReserva reservaAtiva;
	/**
	 * The moment the starting minutes were read; elapsed time is measured from here.
	 */
	Date horarioInicial;
	Integer intervaloInicial;
	/**
	 * Null until the countdown starts, and set back to null once it is cancelled.
	 */
	Timer timer = null;	
	private final int[] botoes = new int[] { R.string.btDialogoSim,
	R.string.btDialogoNao };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_locacao_andamento);

		// toolbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(false);

		RetornoValidaLocacao validaLocacao = (RetornoValidaLocacao) getIntent().getSerializableExtra("validaLocacao");
		reservaAtiva = validaLocacao.getReservaAtiva();
		
		if(reservaAtiva != null)
		{
			preparaTela();
		}
		else
		{
			Dlg.getInstance().showErro(this, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();	
				}
			}, "Não foi possível encontrar sua locação!");
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		Log.i(TAG, "onActivityResult - requestCode: " + requestCode  + " - resultCode: " + resultCode);

	}


	private void preparaTela() {

		Log.i(TAG, "atualizarTela ini");

		TextView lblLocacaoAndamentoAcompanhe = (TextView) findViewById(R.id.lblLocacaoAndamentoAcompanhe);
		lblLocacaoAndamentoAcompanhe.setText(R.string.msgLocacaoAcompanhamento);

		TextView lblLocacaoAndamentoTempoRestante = (TextView) findViewById(R.id.lblLocacaoAndamentoTempoRestante);		
		// Shows "0" until a value is computed.
		lblLocacaoAndamentoTempoRestante.setText("0");	

		TextView lblLocacaoAndamentoMensagemMinutos = (TextView) findViewById(R.id.lblLocacaoAndamentoMensagemMinutos);			
		lblLocacaoAndamentoMensagemMinutos.setText(R.string.msgMinutosRestantes);


		TextView lblLocacaoAndamentoDevolva = (TextView) findViewById(R.id.lblLocacaoAndamentoDevolva);

		lblLocacaoAndamentoDevolva.setText(R.string.msgLocacaoAcompanhamentoDevolva);

		String tempoRestante = reservaAtiva.getTempoRestante();

		// A null or empty remaining time keeps "0" and starts no timer; any other value must parse
		// as an integer number of minutes.
		if ((tempoRestante != null) && !"".equals(tempoRestante)) {

			horarioInicial = new Date();

			intervaloInicial = Integer.parseInt(tempoRestante);

			// Shows the value right away instead of waiting for the first tick.
			atualizarTempo();

			timer = new Timer();
			Task task = new Task();
			// The first tick comes after 1 s and then one every 20 s, so the display can lag by up
			// to 20 s.
			timer.schedule(task, 1000, 20000);
		}else{
			lblLocacaoAndamentoTempoRestante.setText("0");
		}

	}

	private void atualizarTempo() {

		Log.i(TAG, "atualiza tempo....");

		Date horarioFinal = new Date();
		long intervaloDecorridoMilis = horarioFinal.getTime() - horarioInicial.getTime();
		// Integer division truncates to whole minutes, e.g. 15 starting minutes after 90 s gives
		// 15 - 1 = 14.
		long intervaloDecorridoMinutos =  (intervaloDecorridoMilis / (60 * 1000));

		long intervaloRestante = intervaloInicial - intervaloDecorridoMinutos;

		// Zero is still shown and the timer keeps running; only at -1, e.g. 16 minutes into a
		// 15-minute reservation, is it cancelled and 0 shown.
		if(intervaloRestante < 0){
			// na primeira atualizacao o timer ainda nao existe
			if (timer != null) {
				timer.cancel();
			}
			timer = null;
			intervaloRestante = 0;
		}

		String texto = Long.toString(intervaloRestante);

		TextView lblLocacaoAndamentoTempoRestante = (TextView) findViewById(R.id.lblLocacaoAndamentoTempoRestante);
		lblLocacaoAndamentoTempoRestante.setText(texto);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// o contador para junto com a tela
		if (timer != null) {
			timer.cancel();
		}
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


	/**
	 * Runs on the Timer's own thread at each period.
	 */
	class Task extends TimerTask {

		public void run() {

			// o contador so pode ser atualizado na thread de UI
			LocacaoAndamentoActivity.this.runOnUiThread(new Runnable() {    
				@Override
				public void run() {
					Log.i(TAG, "run....");
					atualizarTempo();
				}
			});

		}
	}

}
