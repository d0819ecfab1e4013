/*
 * Lists scheduled-outage notices for the consumer unit currently selected in
 * CestaServicoController. On creation it first loads emergency outages for that unit. If any
 * exist, it switches the parent screen to its emergency tab; otherwise it loads scheduled notices
 * for the chosen day range. The radio buttons reload the list for today, seven days or all days.
 * Tapping a row opens the pager detail screen with the whole list and the tapped position.
 * listaDesligamentos is the shared state: the background loads write it, and the adapter and row
 * clicks read it.
 */
package com.mirinix.mbl.gui;

import android.app.ListActivity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mirinix.mbl.R;
import com.mirinix.mbl.controller.CestaServicoController;
import com.mirinix.mbl.controller.DesligamentosEmergenciaisController;
import com.mirinix.mbl.controller.DesligamentosProgramadosController;
import com.mirinix.mbl.entity.Aviso;
import com.mirinix.mbl.entity.UC;
import com.mirinix.mbl.util.Navegacao;

import java.util.ArrayList;
import java.util.List;

public class DesligamentosProgramadosTabUCActivity extends ListActivity {

	/**
	 * Written by the background load, shown by the adapter and passed to the detail screen on a
	 * row tap; stays null until a load completes.
	 */
	private List<Aviso> listaDesligamentos;
	private AdapterDesligamentoProgramadoAviso adapter;
	private UC ucLocal;
	/**
	 * Day range for the first load: 1 means today, 7 a week and 0 all days; it is 7 when the
	 * intent gives none.
	 */
	private Integer diasSelecionado;
	/**
	 * True only between onCreate and the first onResume, so that first resume does not start a
	 * second load alongside the one onCreate already began.
	 */
	private boolean inicio;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.desligamentosprogramados_uc);
		
		inicio = true;
		
        try {
    		diasSelecionado = (Integer) getIntent().getSerializableExtra("diasSelecionado");    		
    		
    		if(diasSelecionado == null) {
    			diasSelecionado = 7;
    		}
    		
        	ucLocal = CestaServicoController.getInstance().getUcSelecionada();

        	adapter = new AdapterDesligamentoProgramadoAviso(this);
            setListAdapter(adapter);
            
            RadioButton rbHoje = (RadioButton)findViewById(R.id.rbHojeDesligamentoProgramado);
    		rbHoje.setOnClickListener(radio_listener);
    	        
    		RadioButton rb7dias = (RadioButton)findViewById(R.id.rb7DiasDesligamentoProgramado);
    		rb7dias.setOnClickListener(radio_listener);
    		
    		RadioButton rbTodos = (RadioButton)findViewById(R.id.rbTodosDiasDesligamentoProgramadoUC);
    		rbTodos.setOnClickListener(radio_listener);
    		
    		TextView emergencial = (TextView) findViewById(R.id.tvEmergencial);
    		emergencial.setVisibility(View.GONE);
            
    		// A value other than 1, 7 or 0 leaves every radio button unchecked.
    		if(diasSelecionado == 1) {
    			rbHoje.setChecked(true);
    		} else if(diasSelecionado == 7) {
    			rb7dias.setChecked(true);
    		}  else if(diasSelecionado == 0) {
    			rbTodos.setChecked(true);
    		}
    		
    		rodapeLimpar();
            
            // The emergency check runs first, and its result decides whether the scheduled load
            // follows.
            consultarDesligamentosEmergenciaisUC();
            
        } catch(Exception e) {
        	// Any failure while wiring the screen is logged and the screen is closed.
        	Log.e("DesligamentosProgramadosTabUCActivity", "Erro onCreate DesligamentosProgramadosTabUCActivity:" + e.getMessage());
        	finish();
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if(inicio) {
			inicio = false;
		} else if(listaDesligamentos == null) {
			consultarDesligamentosPorUC(diasSelecionado);
		}
	}
	
	private void rodapeLimpar() {
		TextView rodape = (TextView) findViewById(R.id.tvDesligamentoRodape);
		if(rodape != null) {
			rodape.setText("");
		}
	}
	
	private void rodapeAtualizar() {
		TextView rodape = (TextView) findViewById(R.id.tvDesligamentoRodape);
		if(rodape != null) {
			rodape.setText(DesligamentosProgramadosController.getDataHoraGeracaoArquivoDesligamento());
		}
	}

	private void verificaDesligmamentoEmergencial() {
		// Shows a tappable emergency banner that switches the parent screen to its emergency tab
		// when the controller reports an emergency outage, and hides the banner otherwise.
		if(DesligamentosEmergenciaisController.temDesligamentoEmergencial()) {
			TextView emergencial = (TextView) findViewById(R.id.tvEmergencial);
			emergencial.setVisibility(View.VISIBLE);
			emergencial.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					DesligamentosProgramadosActivity.setTabEmergencial();
				}
			});
		} else {
			TextView emergencial = (TextView) findViewById(R.id.tvEmergencial);
			emergencial.setVisibility(View.GONE);
		}
	}
	
	private void consultarDesligamentosPorUC(Integer dias) {
		final Integer numDias = dias;
		
		// The loading message stays visible until OnSuccess hides it or onError replaces it with
		// the error text.
		TextView textViewMensagem = (TextView) findViewById(R.id.tvMensagem);
		textViewMensagem.setVisibility(View.VISIBLE);
		textViewMensagem.setText(getString(R.string.lbCarregandoDesligamentosProgramados));
		
		new ProgressDialogMBL(){
            public void onError(Exception e) {
            	// On failure the list becomes empty rather than null, so the adapter shows no rows
            	// and onResume does not reload it later.
            	listaDesligamentos = new ArrayList<Aviso>();
        		adapter.updateLista(listaDesligamentos);
        		adapter.notifyDataSetChanged();
        		
            	TextView textViewMensagem = (TextView) findViewById(R.id.tvMensagem);
        		textViewMensagem.setVisibility(View.VISIBLE);
        		textViewMensagem.setText(e.getMessage());
        		
        		verificaDesligmamentoEmergencial();
        		
        		rodapeAtualizar();
            }

			@Override
            public void execute() throws Exception {
            	listaDesligamentos = DesligamentosProgramadosController.loadAvisosDesligamentoPorUc(ucLocal, numDias);
            }

			@Override
            public void OnSuccess() {
        		adapter.updateLista(listaDesligamentos);
        		adapter.notifyDataSetChanged();
        		
        		TextView textViewMensagem = (TextView) findViewById(R.id.tvMensagem);
        		textViewMensagem.setVisibility(View.GONE);
        		
        		verificaDesligmamentoEmergencial();
        		
        		rodapeAtualizar();
			}
		}.start(this, R.string.lbAtualizandoAvisosDesligamentosProgramados);
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// The whole list goes to the pager with the tapped position, so the detail screen can
		// swipe through every notice.
		vaiParaDesligamentosProgramadosDetalhes((ArrayList<Aviso>)listaDesligamentos,position);
	}
	
    private void vaiParaDesligamentosProgramadosDetalhes(ArrayList<Aviso> desligamentos, Integer posicao){
    	Navegacao.vaiParaDesligamentosProgramadosPagerDetalhes(this, desligamentos, posicao);
	}
    
    
    /**
     * Each radio button reloads with its own day count: today 1, seven days 7, all 0.
     */
    private View.OnClickListener radio_listener = new View.OnClickListener() {
    	public void onClick(View v) {
	        switch (v.getId()) {
	            case R.id.rbHojeDesligamentoProgramado: {
	            	consultarDesligamentosPorUC(1);
	                break;
	            }
		        case R.id.rb7DiasDesligamentoProgramado: {
		        	consultarDesligamentosPorUC(7);
		            break;
		        }
		        case R.id.rbTodosDiasDesligamentoProgramadoUC: {
		        	consultarDesligamentosPorUC(0);
		            break;
		        }
        	}
	    }
	};
	
	private void consultarDesligamentosEmergenciaisUC() {
    	// Copied into a final local so the anonymous dialog can read it.
    	final Integer diasLocal = diasSelecionado;
		
		new ProgressDialogMBL(){
	        public void onError(Exception e) {
	        	// Calling onResume here reuses its rule: when inicio is already false and no list
	        	// exists, it loads scheduled notices for diasSelecionado; otherwise it only clears
	        	// inicio.
	        	onResume();
	        }

			@Override
	        public void execute() throws Exception {
				// Only fills the emergency controller's state; OnSuccess reads it back through
				// temDesligamentoEmergencial.
				DesligamentosEmergenciaisController.loadAvisosDesligamentoPorUc(ucLocal);
	        }

			@Override
	        public void OnSuccess() {
				//se tiver desligamentos emergenciais mostro a tela manualmente, senão, inicializo o programado
				if(DesligamentosEmergenciaisController.temDesligamentoEmergencial()) {
					DesligamentosProgramadosActivity.setTabEmergencial();			
				} else {
					consultarDesligamentosPorUC(diasLocal);
				}
			}
		}.start(this, R.string.lbAtualizandoAvisosDesligamentosProgramados);
    }
}
