package com.mirinix.mbl.gui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mirinix.mbl.R;
import com.mirinix.mbl.controller.DesligamentosProgramadosController;
import com.mirinix.mbl.entity.Municipio;
import com.mirinix.mbl.util.Dlg;
import com.mirinix.mbl.util.MblUtil;
import com.mirinix.mbl.util.Navegacao;
import com.mirinix.mbl.util.Res;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists municipalities with scheduled outages for 1, 7 or 15 days, filtered by the search field;
 * clicking one opens its details with no neighbourhood.
 */
public class DesligamentosProgramadosMunicipiosActivity extends Activity implements AdapterView.OnItemClickListener, TextWatcher {

	/**
	 * Must match the radio checked in onCreate, which sets 7 without firing the listener.
	 */
	private int numDiasSelecionado=7; // Inicia Consultando com o Numero de Dias = 7. Radio Selecionado.
	

	private RadioGroup radios = null;
	private LinearLayout rodape = null;
	
	/**
	 * The filter list the adapter shows; after each load it is reset to the same object as
	 * listaFullMunicipios, not a copy.
	 */
	public static List<Municipio> listaMunicipiosFilter;	
	public static List<Municipio> listaFullMunicipios;
	/**
	 * Parallel to listaFullMunicipios, in the same order, with names in upper case and without
	 * accents, for matching search text typed either way.
	 */
	public static List<Municipio> listFullSemAcento;


	public static DesligamentosProgramadosMunicipiosAdapter adapter = null;
	

	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {	
		
		super.onCreate(savedInstanceState);
        setContentView(R.layout.desligamentosprogramados_municipios);	
        
        // -------------
        // Campos recebidos na inicializacao do resource e setados em suas posicoes.
        String mostrarCabecalho = (String) getIntent().getSerializableExtra("mostrarCabecalho");
        LinearLayout menuTopo = (LinearLayout) findViewById(R.id.menu);
        
        if (mostrarCabecalho != null && "S".equals(mostrarCabecalho))
        	menuTopo.setVisibility(View.VISIBLE);
        else 
        	menuTopo.setVisibility(View.GONE);
		// -------------		
		
        // -------------
        // Por inicio a lista tera todos os Municipios.
        ListView lv = (ListView) findViewById(R.id.listMunDesligamento);
        // a. Ativa o filtro
        lv.setTextFilterEnabled(true);     
        // b. Associa um evento, ao ter o texto alterado no EditText
    	EditText searchEditText = (EditText) findViewById(R.id.edPesquisa);
        searchEditText.addTextChangedListener(this);
		// -------------
		
		final RadioButton radio_hojeDesligamentosProg 	= (RadioButton) findViewById(R.id.rbHojeDesligamentoProgramado);	
		final RadioButton radio_7diasDesligamentosProg 	= (RadioButton) findViewById(R.id.rb7DiasDesligamentoProgramado);
		final RadioButton radio_15DiasDesligamentosProg = (RadioButton) findViewById(R.id.rb15DiasDesligamentoProgramado);		
        
        // Define o evento click dos radios.
		radio_hojeDesligamentosProg.setOnClickListener(radio_listener);
		// Ao Iniciar mostra os Dados de 7 dias:
		radio_7diasDesligamentosProg.setChecked(true);
		radio_7diasDesligamentosProg.setOnClickListener(radio_listener);
		radio_15DiasDesligamentosProg.setOnClickListener(radio_listener);	
		
		// Mostra os Radios.
		radios = (RadioGroup) findViewById(R.id.rgTipoPesquisa);
		radios.setVisibility(View.VISIBLE);
		// Mostra a lista de Resultados.
		rodape = (LinearLayout) findViewById(R.id.listaResumo);
		rodape.setVisibility(View.VISIBLE);		
		
        rodapeLimpar();		
        
        // Por inicio a lista tera todos os Municipios.
        consultarDesligamentosMunicipios(numDiasSelecionado);
        
		// Esconde teclado ao abrir a activity.
		InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// This only hides a keyboard that is already open; the soft input mode on the next line
		// keeps it hidden when the window gains focus.
		inputMgr.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);		
	}
	
	private void rodapeLimpar() {
		TextView tvRodape = (TextView) findViewById(R.id.tvDesligamentoRodape);
		
		if (tvRodape != null)
			tvRodape.setText("");
	}
	
	private void rodapeAtualizar() {

		TextView tvRodape = (TextView) findViewById(R.id.tvDesligamentoRodape);
		
		if (tvRodape != null)
			tvRodape.setText(DesligamentosProgramadosController.getDataHoraGeracaoArquivoDesligamento());
	}	
		
	private View.OnClickListener radio_listener = new View.OnClickListener() {
		@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// Desligamentos de Hoje
					case R.id.rbHojeDesligamentoProgramado:
						numDiasSelecionado = 1;
						consultarDesligamentosMunicipios(numDiasSelecionado);
						break;
						
				// Desligamentos de 7 dias
					case R.id.rb7DiasDesligamentoProgramado:
						numDiasSelecionado = 7;
						consultarDesligamentosMunicipios(numDiasSelecionado);
						break;
						
				// Desligamentos de 15 dias						
					case R.id.rb15DiasDesligamentoProgramado:
						numDiasSelecionado = 15;
						consultarDesligamentosMunicipios(numDiasSelecionado);
						break;											
				}
			}
	};	
	
	
	/**
	 * Consulta Municipios com Desligamentos Agendados.
	 * @param diasLocal
	 */
	private void consultarDesligamentosMunicipios(final int diasLocal)  {
		
		// Altera a label abaixo do radio para indicar o carregamento.
		TextView tvCarregando = (TextView) findViewById(R.id.tvCarregando);
		tvCarregando.setText(Res.getString(R.string.lbCarregandoDesligamentosProgramados));
		
        ProgressDialogMBL pd = new ProgressDialogMBL() {

			@Override
			public void onError(Exception e) {
				Dlg.getInstance().showErro(DesligamentosProgramadosMunicipiosActivity.this,
						null, e.getMessage());
				// Mostra a exception na msg ao lado do radio.
				TextView tvCarregando = (TextView) findViewById(R.id.tvCarregando);
				tvCarregando.setText(e.getMessage());
			}
	
			@Override
			public void OnSuccess() {
				
				// Se nao encontrou Municipios: exibe mensagem.
		    	if(!(listaFullMunicipios.size()>0)) {
		    		Dlg.getInstance().showInfo(DesligamentosProgramadosMunicipiosActivity.this, 
                        new DialogInterface.OnClickListener() {
                               
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                	finish(); // Pagina anterior.
                                        
                                }
                        }, getString(R.string.lbMsgNenhumMunicipioDesligamentosProgramados));
		    	} else {
		    		
		    		// Lista que aparecera dinamicamente se a Pesquisa filtrar todos.
					listaMunicipiosFilter = listaFullMunicipios; // Lista de Municipios de Desligamentos Full.
					// Rebuilt on every successful load so its order keeps matching the full list
					// whenever the day window changes.
					listFullSemAcento 	  = new ArrayList<Municipio>(); // Criar lista de Municipios de Desligamento sem Acento.
					// Montando lista com nomes sem acento.
					for (Municipio municipio : listaFullMunicipios) {
						Municipio municipioSemAcento = new Municipio();
						municipioSemAcento.setNome(municipio.getNome());
						// Both steps are needed: the name is upper-cased, then accents are
						// removed, e.g. "São José" becomes "SAO JOSE", matching how onTextChanged
						// normalizes the search text.
						municipioSemAcento.setNome(MblUtil.removerAcentos(municipioSemAcento.getNome().toUpperCase()));
						listFullSemAcento.add(municipioSemAcento);						
					}
		    		
		    		// Faz o carregamendo da grid de Municipios de Desligamendo.
					adapter = new DesligamentosProgramadosMunicipiosAdapter(DesligamentosProgramadosMunicipiosActivity.this);
					ListView lv = (ListView) findViewById(R.id.listMunDesligamento);
					lv.setAdapter(adapter);
					lv.setOnItemClickListener(DesligamentosProgramadosMunicipiosActivity.this);
					// Reaplica a pesquisa que estiver no campo.
					onTextChanged(((EditText) findViewById(R.id.edPesquisa)).getText(), 0, 0, 0);
		    	}
		    	
		    	TextView tvCarregando = (TextView) findViewById(R.id.tvCarregando);
				tvCarregando.setText(Res.getString(R.string.msgSelecioneMunicipioDesligamentosProgramados));
				
				rodapeAtualizar();				
			}
	
			@Override
			public void execute() throws Exception {
					// Only the full list is set here; the filter and accent-free lists are derived
					// from it in OnSuccess on the UI thread.
					listaFullMunicipios = DesligamentosProgramadosController.loadMunicipiosComDesligamentos(diasLocal);
			}
		};
		
		pd.start(this, R.string.lbAtualizandoMunicipiosDesligamentosProgramados);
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
	
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Obtenho um texto removendo uma espaco extra se tiver. Tiro os acentos.
		String palavraBusca = MblUtil.removerAcentos(s.toString().trim().toUpperCase());
		// Filtro de acordo com o texto informado
		if (adapter != null)
			adapter.getFilter().filter(palavraBusca);		
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Pega o Municipio clicado.

		String municipioSelecionado = ((Municipio) parent.getItemAtPosition(position)).getNome();
		
		// A null neighbourhood means details for the whole municipality.
		vaiParaDesligamentosProgramadosMunicipioLista(municipioSelecionado, null, numDiasSelecionado);		
	}

	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
}
