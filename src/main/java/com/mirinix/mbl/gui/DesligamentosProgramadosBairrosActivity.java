/*
 * Lists the neighbourhoods of one municipality that have scheduled shutdowns within a chosen day
 * window, and opens the detail screen for a tapped neighbourhood. onCreate reads the header flag,
 * day count and municipality from the Intent, then consultarDesligamentosBairros loads
 * neighbourhoods through the controller into the static listaBairros, which the adapter reads
 * directly. The radio listener changes the window to 1, 7 or 15 days and reloads. A row tap goes
 * through preparaConsultaAvisos, which checks the selection before navigating.
 */
package com.mirinix.mbl.gui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mirinix.mbl.R;
import com.mirinix.mbl.controller.DesligamentosProgramadosController;
import com.mirinix.mbl.entity.Bairro;
import com.mirinix.mbl.util.Dlg;
import com.mirinix.mbl.util.Navegacao;
import com.mirinix.mbl.util.Res;

import java.util.List;

public class DesligamentosProgramadosBairrosActivity extends Activity implements AdapterView.OnItemClickListener {

	
	/**
	 * -1 marks that no day window is chosen, and preparaConsultaAvisos refuses to navigate while
	 * it holds -1; onCreate replaces it with the "dias" extra, and each radio click replaces it
	 * with 1, 7 or 15.
	 */
	private Integer numDiasSelecionado=-1;
	private String municipioSelecionado="";
	/**
	 * Static so the adapter can read it without a reference to this activity; each load replaces
	 * it, and the adapter keeps no copy, so the rows follow the latest assignment.
	 */
	public static List<Bairro> listaBairros;	
	/**
	 * A new adapter is created only after a load that returns neighbourhoods; an empty result
	 * leaves the previous one in place.
	 */
	public static DesligamentosProgramadosBairrosAdapter adapter = null;
	

	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {	
		
		super.onCreate(savedInstanceState);
        setContentView(R.layout.desligamentosprogramados_bairros);	
        
        // -------------
        // Campos recebidos na inicializacao do resource e setados em suas posicoes.
        String mostrarCabecalho = (String) getIntent().getSerializableExtra("mostrarCabecalho");
        LinearLayout menuTopo = (LinearLayout) findViewById(R.id.menu);
        
        // The header menu shows only when the extra is exactly "S"; a missing or other value sets
        // GONE, so the menu takes no layout space.
        if (mostrarCabecalho != null && "S".equals(mostrarCabecalho))
        	menuTopo.setVisibility(View.VISIBLE);
        else 
        	menuTopo.setVisibility(View.GONE);
		// -------------
		
		numDiasSelecionado = (Integer) getIntent().getSerializableExtra("dias");
		municipioSelecionado = (String) getIntent().getSerializableExtra("municipio");		
		
		final RadioButton radio_hojeDesligamentosProg 	= (RadioButton) findViewById(R.id.rbHojeDesligamentoProgramado);	
		final RadioButton radio_7diasDesligamentosProg 	= (RadioButton) findViewById(R.id.rb7DiasDesligamentoProgramado);
		final RadioButton radio_15DiasDesligamentosProg 	= (RadioButton) findViewById(R.id.rb15DiasDesligamentoProgramado);		
        
        // Define o evento click dos radios.
		radio_hojeDesligamentosProg.setOnClickListener(radio_listener);
		// Ao Iniciar mostra os Dados de 7 dias:
		radio_7diasDesligamentosProg.setChecked(true);
		radio_7diasDesligamentosProg.setOnClickListener(radio_listener);
		radio_15DiasDesligamentosProg.setOnClickListener(radio_listener);	
		
        rodapeLimpar();		
                
        // The first load uses the "dias" extra as passed, not the 7-day radio checked above; an
        // empty municipality skips it, leaving the list blank until a radio is clicked.
        if (numDiasSelecionado != null && !"".equals(municipioSelecionado))
        	consultarDesligamentosBairros(numDiasSelecionado, municipioSelecionado);
	}
	
	/**
	 * Blanks the footer before any load so no earlier timestamp is shown; the null check lets a
	 * layout without this TextView still work.
	 */
	private void rodapeLimpar() {
		TextView tvRodape = (TextView) findViewById(R.id.tvDesligamentoRodape);
		
		if (tvRodape != null)
			tvRodape.setText("");
	}
	
	/**
	 * Puts the controller's generation date and time of the shutdown data file in the footer; only
	 * OnSuccess calls it, so a failed load leaves the footer blank.
	 */
	private void rodapeAtualizar() {

		TextView tvRodape = (TextView) findViewById(R.id.tvDesligamentoRodape);
		
		if (tvRodape != null)
			tvRodape.setText(DesligamentosProgramadosController.getDataHoraGeracaoArquivoDesligamento());
	}	
		
	private View.OnClickListener radio_listener = new View.OnClickListener() {
		@Override
			public void onClick(View v) {
				// Each case stores the window before reloading, so a later row tap sends the same
				// day count that produced the list, e.g. clicking the today radio sets 1, loads
				// with 1, and a tap then passes dias=1.
				switch (v.getId()) {
				// Desligamentos de Hoje
					case R.id.rbHojeDesligamentoProgramado:
						numDiasSelecionado = 1;
						consultarDesligamentosBairros(numDiasSelecionado, municipioSelecionado);
						break;
						
				// Desligamentos de 7 dias
					case R.id.rb7DiasDesligamentoProgramado:
						numDiasSelecionado = 7;
						consultarDesligamentosBairros(numDiasSelecionado, municipioSelecionado);
						break;
						
				// Desligamentos de 15 dias						
					case R.id.rb15DiasDesligamentoProgramado:
						numDiasSelecionado = 15;
						consultarDesligamentosBairros(numDiasSelecionado, municipioSelecionado);
						break;											
				}
			}
	};		
	
	/**
	 * The parameters are final because the anonymous ProgressDialogMBL reads them in execute.
	 */
	private void consultarDesligamentosBairros(final int diasLocal, final String municipioLocal)  {
		
		// Altera a label abaixo do radio para indicar o carregamento.
		TextView tvCarregando = (TextView) findViewById(R.id.tvCarregando);
		tvCarregando.setText(Res.getString(R.string.lbCarregandoDesligamentosProgramados));
		
        // The loading label set above is replaced by the exception message in onError, or by the
        // pick-a-neighbourhood prompt in OnSuccess.
        ProgressDialogMBL pd = new ProgressDialogMBL() {

			@Override
			public void onError(Exception e) {
				Dlg.getInstance().showErro(DesligamentosProgramadosBairrosActivity.this,
						null, e.getMessage());
				// Mostra a exception na msg ao lado do radio.
				TextView tvCarregando = (TextView) findViewById(R.id.tvCarregando);
				tvCarregando.setText(e.getMessage());
			}
	
			@Override
			public void OnSuccess() {
				
				// Se nao encontrou bairros: exibe mensagem.
		    	if(!(listaBairros.size()>0)) {
		    		// With no neighbourhoods, the dialog button finishes this activity and returns
		    		// to the previous screen instead of leaving an empty list.
		    		Dlg.getInstance().showInfo(DesligamentosProgramadosBairrosActivity.this, 
                        new DialogInterface.OnClickListener() {
                               
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                	finish(); // Pagina anterior.
                                        
                                }
                        }, getString(R.string.lbMsgNenhumBairroDesligamentosProgramados));
		    	} else {
		    		// Faz o carregamendo da grid de Bairros.
			        adapter = new DesligamentosProgramadosBairrosAdapter(DesligamentosProgramadosBairrosActivity.this);
			        
		
			        ListView lv = (ListView) findViewById(R.id.listBairroDesligamento);
					lv.setAdapter(adapter);
					lv.setOnItemClickListener(DesligamentosProgramadosBairrosActivity.this);
		    	}
		    	
		    	TextView tvCarregando = (TextView) findViewById(R.id.tvCarregando);
				tvCarregando.setText(Res.getString(R.string.msgSelecioneBairroDesligamentosProgramados));
				
				rodapeAtualizar();				
			}
	
			@Override
			public void execute() throws Exception {

					// The result goes into the static field rather than being returned, which is
					// how OnSuccess and the adapter reach it.
					listaBairros = DesligamentosProgramadosController.loadBairros(diasLocal, municipioLocal);
			}
		};
		
		pd.start(this, R.string.lbAtualizandoBairrosDesligamentosProgramados);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Pega o Bairro clicado.

		Bairro bairroSelecionado = (Bairro) parent.getItemAtPosition(position);
		
		// getItemAtPosition resolves through the adapter's getItem to listaBairros at that
		// position; it is sent with the current day window and municipality fields.
		preparaConsultaAvisos(numDiasSelecionado, municipioSelecionado, bairroSelecionado);
	}
	
	
	/**
	 * Funcao que prepara a chamado da busca de Avisos de Desligamentos com os parametros de acordo com os selecionados
	 * na tela.
	 * @param numDiasSelecionado
	 * @param municipio
	 * @param bairro
	 */
	private void preparaConsultaAvisos(Integer numDiasSelecionado, String municipio, Bairro bairro) {
		
		// Dias, Municipio e Bairro sao obrigatorios.
		if (numDiasSelecionado != -1 && municipioSelecionado != null && 
			!"".equals(municipioSelecionado) && bairro != null) {
			
			// The check reads the municipioSelecionado field while navigation uses the municipio
			// parameter; onItemClick passes the field, so both hold the same value. Only the
			// neighbourhood name is forwarded.
			vaiParaDesligamentosProgramadosMunicipioLista(municipio, bairro.getNome(), numDiasSelecionado);
			
		} else {
	        // Any failed condition, such as a window still at -1 or an empty municipality, shows
	        // an info message and stays on this screen.
	        Dlg.getInstance().showInfo(DesligamentosProgramadosBairrosActivity.this, null, 
	                R.string.msgMunicipioBairroObrigatorioDesligamentosProgramados);
		}
	}	
	
	
	/**
	 * Abre os detalhes dos desligamentos programados de acordo com o Municipio/Bairro.
	 * @param municipio
	 * @param bairro
	 * @param dias
	 */
	private void vaiParaDesligamentosProgramadosMunicipioLista(String municipio, String bairro, int dias) {
		Navegacao.vaiParaDesligamentosProgramadosPagerDetalhes(this, municipio, bairro, dias);
    }	
}
