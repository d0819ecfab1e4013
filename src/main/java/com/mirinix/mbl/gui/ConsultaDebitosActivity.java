/*
 * Lists the debts of the selected UC. onCreate starts a ProgressDialogMBL whose execute fetches
 * the UC and its debt list into fields. OnSuccess fills the UC subtitle, a footer count and a
 * ListView backed by AdapterConsultaDebitosListagem. Tapping a row opens that debt's details
 * through Navegacao. A failed load shows a zero count and an error dialog that finishes the screen
 * when dismissed.
 */
package com.mirinix.mbl.gui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirinix.mbl.R;
import com.mirinix.mbl.controller.CestaServicoController;
import com.mirinix.mbl.controller.ConsultaDebitosController;
import com.mirinix.mbl.entity.Debito;
import com.mirinix.mbl.entity.UC;
import com.mirinix.mbl.util.Dlg;
import com.mirinix.mbl.util.Navegacao;
import com.mirinix.mbl.util.Res;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class ConsultaDebitosActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, Serializable {

	private static final long serialVersionUID = -496825667763348800L;

	UC ucSelecionada;

	List<Debito> listaDebitosFinal = new ArrayList<Debito>();
	/**
	 * Set by execute; OnSuccess updates the footer count only when it is not null.
	 */
	List<Debito> listaDebitos = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consulta_debitos);
		Log.i("ConsultaDebitosActivity", "onCreate ConsultaDebitosActivity");

		try {
			new ProgressDialogMBL() {

				TextView tvDebitosRodape = (TextView)ConsultaDebitosActivity.this.findViewById(R.id.tvDebitosRodape);

				// The loading text is set here, on the UI thread, before start() runs execute().
				{ tvDebitosRodape.setText(R.string.mensagemCarregando); }

				@Override
				public void onError(Exception e) {
					// On error the footer pattern is filled with the string "0" as its count.
					String mensagemFinal = MessageFormat.format(Res.getString(R.string.lbRodapeConsultaDebitos), "0");;
					tvDebitosRodape.setText(mensagemFinal);
					Dlg.getInstance().showErro(ConsultaDebitosActivity.this, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
								ConsultaDebitosActivity.this.finish();
							
						}
						
					}, e.getMessage());
				}

				@Override
				public void OnSuccess() {
					((TextView) ConsultaDebitosActivity.this.findViewById(R.id.lblUnidadeSelecionada)).setText(CestaServicoController.getInstance().preparaSubTituloUCLogada(ucSelecionada));
					if (listaDebitos != null) {
						int quantidadeItensLista = listaDebitos.size();
						// MessageFormat fills the pattern's first argument with the list size, so
						// a list of 3 debts passes 3.
						String mensagemFinal = MessageFormat.format(
								Res.getString(R.string.lbRodapeConsultaDebitos),
								quantidadeItensLista);
						tvDebitosRodape.setText(mensagemFinal);
					}

					AdapterConsultaDebitosListagem adapter = new AdapterConsultaDebitosListagem(ConsultaDebitosActivity.this, listaDebitos);
					ListView lvConsultaDebitos = (ListView) ConsultaDebitosActivity.this.findViewById(R.id.lvConsultaProtocolos);
					lvConsultaDebitos.setAdapter(adapter);
					// The item listener is set only after a successful load, so rows can be opened
					// only once the list is shown.
					lvConsultaDebitos.setOnItemClickListener(ConsultaDebitosActivity.this);
				}

				@Override
				public void execute() throws Exception {
					ucSelecionada = CestaServicoController.getInstance().getUcSelecionada();
					listaDebitos = ConsultaDebitosController.listarDebitosUc(ucSelecionada);
				}


			}.start(this, R.string.lbConsultandoDebitos );
		} catch (Exception e) {
			// Exceptions thrown while building or starting the dialog are logged, and the screen
			// closes.
			Log.e("ConsultaDebitosActivity", "Erro onCreate ConsultaDebitosActivity:"
					+ e.getMessage());
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View arg1, int posicao,
			long id) {
		// The adapter's item at the tapped position is cast to Debito and handed to the details
		// screen.
		Debito debito = (Debito)adapterView.getItemAtPosition(posicao);
		vaiParaConsultaDebitosDetalhes(debito);
	}

	private void vaiParaConsultaDebitosDetalhes(Debito debito) {
		Navegacao.vaiParaConsultaDebitosDetalhes(this,debito);
	}

}
