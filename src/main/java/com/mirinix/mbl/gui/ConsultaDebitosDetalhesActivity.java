/*
 * Shows one debit's due date, amount and the four parts of its typeable line, all read-only, with
 * buttons that copy a part or the whole line to the clipboard and one that opens the second copy
 * screen. onCreate clears the fields, reads the Debito extra from the intent and saves its CPU
 * code, sequence number and situation; if the debit, CPU code or sequence number is missing, an
 * error dialog finishes the activity. A debit that already has a typeable line is shown at once;
 * otherwise a ProgressDialogMBL task replaces debitoSelecionadoGlobal with the detail fetched for
 * the selected UC, then shows it. Button listeners are set only in carregaDadosTela, so clicks,
 * which all read debitoSelecionadoGlobal, can happen only after a debit is on screen.
 */
package com.mirinix.mbl.gui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mirinix.mbl.R;
import com.mirinix.mbl.controller.CestaServicoController;
import com.mirinix.mbl.controller.ConsultaDebitosController;
import com.mirinix.mbl.entity.Debito;
import com.mirinix.mbl.util.Dlg;
import com.mirinix.mbl.util.MblUtil;
import com.mirinix.mbl.util.Navegacao;
import com.mirinix.mbl.util.Res;

import java.text.MessageFormat;

/**
 * Tela que mostra os detalhes do débito selecionado.
 */
public class ConsultaDebitosDetalhesActivity extends AppCompatActivity implements View.OnClickListener {
	/**
	 * Starts as the intent's debit and is replaced by the fetched detail when the line was absent;
	 * every click reads its parts from here.
	 */
	Debito debitoSelecionadoGlobal = null;

	/**
	 * These keys are copied from the intent's debit before any fetch, so the query uses the
	 * original values even after debitoSelecionadoGlobal is replaced.
	 */
	String cpuSelecionado = null;
	String numSeqSelecionado = null;
	String situacaoSelecionado = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consulta_debitos_detalhes);

		// Leaves the fields blank until carregaDadosTela fills them; failing to find or set any
		// view finishes the activity.
		limpaDadosTela();

		// Carrega os valores passados nas intents
		debitoSelecionadoGlobal = (Debito) getIntent().getSerializableExtra(Debito.class.getName());

		if (debitoSelecionadoGlobal != null) {
			cpuSelecionado = debitoSelecionadoGlobal.getCodCPU();
			numSeqSelecionado = debitoSelecionadoGlobal.getNumSeqOper();
			situacaoSelecionado = debitoSelecionadoGlobal.getSituacao();
		}

		// Sets the window's soft input state to hidden so the keyboard does not open for the
		// EditText parts when the screen appears.
		removerTeclado();


		// The situation is not required here; it is passed on as is, possibly null, to the detail
		// query.
		if( debitoSelecionadoGlobal == null || cpuSelecionado == null || numSeqSelecionado == null ){
			Dlg.getInstance().showErro(this, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					finish();
				}
			}, "Dados não foram carregados corretamente, tente novamente!");
		}else{
			// A non-empty typeable line means the debit already carries its line parts, so no
			// server call is made; a null or empty line fetches the details.
			if(!MblUtil.isNullOrEmpty(debitoSelecionadoGlobal.getLinhaDigitavel())){
				carregaDadosTela(debitoSelecionadoGlobal);
			}else{  // sem linha digitável, busca os detalhes do débito
				try {
					new ProgressDialogMBL() {

						public void onError(Exception ex) {
							MessageFormat.format(Res.getString(R.string.lbRodapeConsultaDebitos), "0");

							Dlg.getInstance().showErro(
									ConsultaDebitosDetalhesActivity.this,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface arg0, int arg1) {
											ConsultaDebitosDetalhesActivity.this.finish();
										}
									}, ex.getMessage());
						}

						public void OnSuccess() {
							carregaDadosTela(debitoSelecionadoGlobal);
						}

						public void execute() throws Exception {
							// The selected UC comes from the shared CestaServicoController
							// singleton, not from the intent.
							debitoSelecionadoGlobal = ConsultaDebitosController.obterDebitoDetalhe(
									CestaServicoController.getInstance().getUcSelecionada(),
									cpuSelecionado, numSeqSelecionado,
									situacaoSelecionado);
						}
					}.start(this,R.string.lbConsultandoDebitos);


				} catch (Exception e) {
					// If starting the task throws, the screen closes with only a log entry and no
					// dialog.
					Log.e("ConsultaDebitosActivity", "Erro onCreate ConsultaDebitosActivity:" + e.getMessage());
					ConsultaDebitosDetalhesActivity.this.finish();
				}
			}
		}



	}
	private void limpaDadosTela(){
		try{
			TextView tvVencimento = (TextView) findViewById(R.id.tvVencimentoDebito);
			tvVencimento.setText("");
			
			TextView tvValor = (TextView) findViewById(R.id.tvValorDebito);
			tvValor.setText("");
		
		
			EditText etLdParte1 = (EditText) findViewById(R.id.etLdParte1);
			etLdParte1.setText("");
			
			EditText etLdParte2 = (EditText) findViewById(R.id.etLdParte2);
			etLdParte2.setText("");
			
			EditText etLdParte3 = (EditText) findViewById(R.id.etLdParte3);
			etLdParte3.setText("");
			
			EditText etLdParte4 = (EditText) findViewById(R.id.etLdParte4);
			etLdParte4.setText("");
			
			
		}catch (Exception e) {
			Log.e("ConsultaDebDetalhesAct", "Error limpandoTela:" + e.getMessage());
			finish();
		}
		
	}

	/**
	 * Each field is disabled after being filled, so the parts cannot be edited and always match
	 * the debit. Any exception while filling or wiring the buttons is logged and finishes the
	 * activity.
	 */
	private void carregaDadosTela(Debito debito) {
		try {

			TextView tvVencimento = (TextView) findViewById(R.id.tvVencimentoDebito);
			tvVencimento.setText(debito.getVecimento());
			tvVencimento.setEnabled(false);

			TextView tvValor = (TextView) findViewById(R.id.tvValorDebito);
			tvValor.setText(debito.getValor());
			tvValor.setEnabled(false);

			EditText etLdParte1 = (EditText) findViewById(R.id.etLdParte1);
			etLdParte1.setText(debito.getLdParte1());
			etLdParte1.setEnabled(false);

			EditText etLdParte2 = (EditText) findViewById(R.id.etLdParte2);
			etLdParte2.setText(debito.getLdParte2());
			etLdParte2.setEnabled(false);

			EditText etLdParte3 = (EditText) findViewById(R.id.etLdParte3);
			etLdParte3.setText(debito.getLdParte3());
			etLdParte3.setEnabled(false);

			EditText etLdParte4 = (EditText) findViewById(R.id.etLdParte4);
			etLdParte4.setText(debito.getLdParte4());
			etLdParte4.setEnabled(false);

			Button bt = (Button) findViewById(R.id.btCopiarLinhaDigitavelDebito2);
			bt.setOnClickListener(this);

			bt = (Button) findViewById(R.id.btCopiarParte1);
			bt.setOnClickListener(this);

			bt = (Button) findViewById(R.id.btCopiarParte2);
			bt.setOnClickListener(this);

			bt = (Button) findViewById(R.id.btCopiarParte3);
			bt.setOnClickListener(this);

			bt = (Button) findViewById(R.id.btCopiarParte4);
			bt.setOnClickListener(this);

			bt = (Button) findViewById(R.id.btSegundaViaDebito);
			bt.setOnClickListener(this);

		} catch (Exception e) {
			Log.e("ConsultaDebDetalhesAct", "Error ConsultaDebitosDetalhesActivity:" + e.getMessage());
			finish();
		}

	}

		/**
		 * Each part button first focuses its field, then copies the matching part of
		 * debitoSelecionadoGlobal; the toast appears only when copiarLinhaDigitavel returns true.
		 */
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.btCopiarParte1:{
				EditText etLdParte1 = (EditText) findViewById(R.id.etLdParte1);
				etLdParte1.requestFocus();
				if(this.copiarLinhaDigitavel(this.debitoSelecionadoGlobal.getLdParte1())){
					Toast.makeText(this, "Parte 1 copiada", Toast.LENGTH_SHORT).show();
				}
				break;
			}

			case R.id.btCopiarParte2:{
				EditText etLdParte2 = (EditText) findViewById(R.id.etLdParte2);
				etLdParte2.requestFocus();
				if(this.copiarLinhaDigitavel(this.debitoSelecionadoGlobal.getLdParte2())){
					Toast.makeText(this, "Parte 2 copiada", Toast.LENGTH_SHORT).show();
				}
				break;
			}

			case R.id.btCopiarParte3:{
				EditText etLdParte3 = (EditText) findViewById(R.id.etLdParte3);
				etLdParte3.requestFocus();
				if(this.copiarLinhaDigitavel(this.debitoSelecionadoGlobal.getLdParte3())){
					Toast.makeText(this, "Parte 3 copiada", Toast.LENGTH_SHORT).show();
				}
				break;
			}

			case R.id.btCopiarParte4:{
				EditText etLdParte4 = (EditText) findViewById(R.id.etLdParte4);
				etLdParte4.requestFocus();
				if(this.copiarLinhaDigitavel(this.debitoSelecionadoGlobal.getLdParte4())){
					Toast.makeText(this, "Parte 4 copiada", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case R.id.btCopiarLinhaDigitavelDebito2: {
				if(this.copiarLinhaDigitavel(this.debitoSelecionadoGlobal.getLinhaDigitavel())){
					Toast.makeText(this, "Linha digitável copiada", Toast.LENGTH_SHORT).show();
				}
				break;
			}

			// Uses the debit's own CPU code and sequence number, which after a fetch come from the
			// returned detail rather than the saved fields.
			case R.id.btSegundaViaDebito: {
				vaiParaSegundaVia(this.debitoSelecionadoGlobal.getCodCPU(), 
								  this.debitoSelecionadoGlobal.getNumSeqOper());
				break;
			}

			default:
				break;
			}

		}
	
	private void vaiParaSegundaVia(String cdCPU, String cdNumSequOper) {
		Navegacao.vaiParaSegundaVia(this, cdCPU, cdNumSequOper);
		return;
	}

	/**
	 * Returns false and shows a long toast only when there is no debit; otherwise it writes the
	 * given text to the clipboard without checking it and returns true.
	 */
	public boolean copiarLinhaDigitavel(String linhaDigitavel) {
		if (this.debitoSelecionadoGlobal != null) {

			ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			clip.setText(linhaDigitavel);
			return true;
		}

		Toast toast = Toast.makeText(this,
				"Linha digitável não pode ser copiada", Toast.LENGTH_LONG);
		toast.show();

		return false;

	}

	/**
	 * onCreate overwrites this value from the intent, so a value set before onCreate does not
	 * last.
	 */
	public String getCpuSelecionado() {
		return cpuSelecionado;
	}

	public void setCpuSelecionado(String cpuSelecionado) {
		this.cpuSelecionado = cpuSelecionado;
	}

	
	public String getNumSeqSelecionado() {
		return numSeqSelecionado;
	}

	public void setNumSeqSelecionado(String numSeqSelecionado) {
		this.numSeqSelecionado = numSeqSelecionado;
	}

	private void removerTeclado() {
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

}
