/*
 * Shows the consumption history of the selected unit (UC), either as a list in the portrait layout
 * or as a chart loaded into a WebView in the landscape layout. onCreate either reuses a history
 * saved in the Bundle under KEY or queries ConsumoController through a ProgressDialogMBL, whose
 * callbacks set processando around the query and then call montaTela. montaTela picks the screen
 * from the inflated layout: if R.id.lista exists it builds the list, otherwise it builds a chart
 * URL from up to twelve months and loads it. The saved state, the retained instance and
 * onConfigurationChanged carry historicoConsumo across re-creation, so it is redrawn without a new
 * query.
 */
package com.mirinix.mbl.gui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirinix.mbl.R;
import com.mirinix.mbl.controller.CestaServicoController;
import com.mirinix.mbl.controller.ConsumoController;
import com.mirinix.mbl.entity.Consumo;
import com.mirinix.mbl.entity.HistoricoConsumo;
import com.mirinix.mbl.entity.UC;
import com.mirinix.mbl.facade.ServicosMirinixFacade;
import com.mirinix.mbl.util.Dlg;
import com.mirinix.mbl.util.MblException;
import com.mirinix.mbl.util.MblUtil;
import com.mirinix.mbl.util.Navegacao;
import com.mirinix.mbl.util.Res;
import com.mirinix.mbl.util.TratadorExcecao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HistoricoConsumoActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, Serializable,View.OnClickListener,DialogInterface.OnClickListener{
	
	/**
	 * Loaded history shared by the query callbacks, both screen builders and the state-saving
	 * methods; it is null until a query fills it or a saved copy is restored.
	 */
	HistoricoConsumo historicoConsumo ; 
	
	private UC ucSelecionada;
	private static String TAG = "histConsActivity";
	/**
	 * Bundle key under which historicoConsumo is written in onSaveInstanceState and read back in
	 * onCreate and onRestoreInstanceState.
	 */
	private final String KEY="XYZ"; 
	private final Context ctxLocal = this;
	/**
	 * Set to true in execute and back to false in OnSuccess or onError; while it is true, onCreate
	 * neither restores nor queries, and onSaveInstanceState stores nothing.
	 */
	private boolean processando;
	/**
	 * Loading dialog for the chart page; montaTelaPaisagem sets it and onPageFinished sets it back
	 * to null.
	 */
	private ProgressDialog progressDialog;
	
	private static final long serialVersionUID = 1L;
	
	public HistoricoConsumoActivity(){
		this.ucSelecionada =null;
	}
  
	@Override
    public void onCreate(Bundle savedInstanceState) {
    
    	super.onCreate(savedInstanceState);
    	
		Log.i("HisoricoConsumo", "onCreate");
		
        setContentView(R.layout.activity_historico_consumo);

        try {
        	// If this lookup throws, finish() is requested but onCreate keeps running, so the
        	// steps below still execute.
        	ucSelecionada=CestaServicoController.getInstance().getUcSelecionada();
		} catch (MblException e) {
			Log.i(TAG, "Erro on create");
            finish();
		}
        
        		
		boolean pesquisarServico=false;
		
	    // With no saved history a new query is started; with a saved history it is reused and no
	    // network call is made.
	    if (!processando)
	    {
	    	
	    	if (savedInstanceState == null || savedInstanceState.getSerializable(KEY) == null)  // nao ha nenhum stored data. deve fazer uma consulta sem nada armazenado
	    	{
	    		historicoConsumo=null;
	    		Log.i("onCreate", "valor de histConsumo stored: null");
	    		pesquisarServico = true;
	    	}
	    	else
	    	{
	    		historicoConsumo = (HistoricoConsumo) savedInstanceState.getSerializable(KEY);
	    	}
	    }
	    else
	    	Log.i("onCreate", "esta processando");
		
	    if (pesquisarServico)
	    {
	    	
	    	// Orientation is locked to portrait while querying; OnSuccess unlocks it to the sensor
	    	// only when the chart is allowed.
	    	setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);    	
			try{
				TextView tvTitulo=(TextView)findViewById(R.id.tvTituloUCHistoricoConsumo);
		
				if (tvTitulo!=null)
				{
		
					UC uc=CestaServicoController.getInstance().getUcSelecionada();
					
					if (uc!=null) 
						tvTitulo.setText(uc.getTag());
					else
						tvTitulo.setText("");
				}
				
				ProgressDialogMBL myProgress = new ProgressDialogMBL(){
					
					@Override
					public void onError(final Exception e) {
						
						// The flag is cleared before the dialog so state can be saved again; the
						// dialog's button closes the activity.
						processando = false;
						
						Dlg.getInstance().showErro(ctxLocal,new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
								
							}
						},e.getMessage());
						
					}

					@Override
					public void OnSuccess() {
						processando = false;
		 				// montaTela reads historicoConsumo, which execute fills with the
		 				// controller's result.
		 				montaTela();
		 				
		 				if (historicoConsumo.isGraficoLiberado())		 // permite o modo paisagem para exibir o grafico
		 					setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_SENSOR);		 				
						
					}

					@Override
					public void execute() throws Exception {
						processando = true;
						historicoConsumo = ConsumoController.historicoConsumo(CestaServicoController.getInstance().getUcSelecionada());
					}};
				myProgress.start(this, R.string.msgConsultandoHistoricoConsumo);
			
				
			} catch (Exception e) {
				// If building or starting the query throws, the flag is reset and the activity
				// closes.
				processando = false;
				Log.e(TAG, "Erro onCreate HistoricoConsumoActivity:"+e.getMessage());
	            finish();
			}
		}
	    else
	    {
	    	Log.i("onCreate", "nao pesquisar");	    	
	    	// A restored history is drawn directly, with no network call and no orientation lock.
	    	montaTela();	        	
	    }	
    }
    
    public void montaTelaRetrato()
    {
    	Log.i("HisoricoConsumo", "retrato");
    	
		    // Carrega a listagem customizada
			AdapterHistoricoConsumoListagem adapter = new AdapterHistoricoConsumoListagem(ctxLocal, historicoConsumo.getListaConsumo());
            ListView listView =  (ListView) findViewById(R.id.lvHistoricoConsumo);
            listView.setAdapter(adapter);
       	 	// Tapping a row goes to onItemClick, which opens either debts or a second copy of the
       	 	// bill.
       	 	listView.setOnItemClickListener(this);
 		        
       	 	// adiciona o consumo medio
       	 	TextView	tvControle=(TextView)findViewById(R.id.tvTituloConsumoMedio);
       	 	tvControle.setText(historicoConsumo.getConsumoMedio());
       	 	
			Button btInfo=(Button)this.findViewById(R.id.btInfoHistConsumo);		
			btInfo.setOnClickListener(this);
			
			// The info button, which explains how to view the chart, is hidden when the chart is
			// not allowed for this history.
			if (!historicoConsumo.isGraficoLiberado())
				btInfo.setVisibility(View.INVISIBLE);
            
			// aqui atualiza a UC no topo
            TextView lblUCSelecionada = (TextView) findViewById(R.id.lblUnidadeSelecionada);
    		lblUCSelecionada.setText(CestaServicoController.getInstance().preparaSubTituloUCLogada(ucSelecionada));
			// The hint toast uses the same condition as the button, so it appears only when the
			// chart can be viewed.
			if (historicoConsumo.isGraficoLiberado())
				Toast.makeText(HistoricoConsumoActivity.this, R.string.lbInfoVisualizarGrafico,Toast.LENGTH_LONG).show();
    }
    
    @SuppressLint("SetJavaScriptEnabled") 
    public void montaTelaPaisagem() // redesenha a tela com a informacao do grafico => visualiza o grafico
    {
    	Log.i("HisoricoConsumo", "paisagem");

		// With an empty history no chart is built, and the else branch at the end shows an error
		// dialog instead.
		int qtMesesQueContem = historicoConsumo.getListaConsumo().size();

		if (qtMesesQueContem>0)
		{

			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			
	        progressDialog =ProgressDialog.show(this, "", Res.getString(R.string.mensagemCarregando));
	    		 
	    	WebView grafico = (WebView) findViewById(R.id.webView1);
			WebSettings webSettings = grafico.getSettings();
			webSettings.setJavaScriptEnabled(true);
			grafico.requestFocusFromTouch();
			// Both callbacks dismiss the loading dialog; onPageFinished also sets the field to
			// null in finally so a later call does not dismiss it twice, and errors from
			// dismissing are only logged.
			grafico.setWebViewClient(new WebViewClient() {
				 @Override
				 public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					 Log.i("HisoricoConsumo", "onREceiveError");
					 
					 if (progressDialog != null)
						 progressDialog.dismiss();
					 
					 Dlg.getInstance().showErro(HistoricoConsumoActivity.this, null,  Res.getString(R.string.msgNaoFoiPossivelCarregarGrafico));
				 }  
				 
	            @Override
	            public void onPageFinished(WebView view, String url) {
					Log.i("HisoricoConsumo", "onPageFinished");
	            	try{
	            		if (progressDialog != null && progressDialog.isShowing()) {
	            			progressDialog.dismiss();
	       				}
	            	}catch(java.lang.IllegalArgumentException e){
	           			Log.i("HisoricoConsumo", "onPageFinished ERROR 1");
	           		}catch(Exception ex){
	           			Log.i("HisoricoConsumo", "onPageFinished ERROR 2");
	        		} finally {
	        			progressDialog = null;
	        		}
					Log.i("HisoricoConsumo", "onPageFinished2");
	            }

		    });
			
			// calculando o consumo medio   
			long mediaConsumo = 0;
			long somaConsumo = 0;
			int quantidadeMesesMontarGrafico = 0;
			
			// At most the first twelve entries are charted; for example, 15 entries give 12 and 7
			// entries give 7.
			if (qtMesesQueContem<12){
				
				quantidadeMesesMontarGrafico = qtMesesQueContem;
				
			} else {
				
				quantidadeMesesMontarGrafico = 12;
			}
			
			mediaConsumo = Integer.parseInt(MblUtil.ifNull( historicoConsumo.getConsumoMedioKWh(), "0"));
			
			List<Consumo> listConsumo = new ArrayList<Consumo>();
			// Copies the first N entries in reverse order, so listConsumo.get(0) is history entry
			// N-1; with N=12, entries 11 down to 0 are copied.
			for( int i=(quantidadeMesesMontarGrafico-1); i>=0 ; i--){
				Consumo cs = historicoConsumo.getListaConsumo().get(i);					
				Consumo consumo = new Consumo(cs.getMesReferencia(), cs.getValorConsumido(), cs.getUnidadeConsumo(), cs.getValorPagamento(), cs.getNumSeqOper(), cs.getCodCPU());
				listConsumo.add(consumo);
			}
			
			
			Consumo consumo ;			
			String pagamento = "";
			String valorConsumo = "";
		    StringBuffer strBuffer = new StringBuffer();
		    for (int i=0; quantidadeMesesMontarGrafico > i; i++){
		    	consumo =listConsumo.get(i);
		    	
		    	if (consumo != null){
		    		
		    		pagamento = MblUtil.ifNull(consumo.getValorPagamento(), "0");		    		
		    		valorConsumo = MblUtil.ifNull(consumo.getValorConsumido(), "0");
		    		
		    		// The payment text is turned into a number for the chart: "PENDENTE" in any
		    		// case becomes -1; otherwise a leading "R" drops the first three characters,
		    		// any remaining "R$ " is removed and the comma becomes a point, so "R$ 123,45"
		    		// becomes "123.45".
		    		if (pagamento.equalsIgnoreCase("PENDENTE"))
		    			pagamento = "-1";
		    		else
		    		{
		    			if (pagamento.startsWith("R"))
		    				pagamento=pagamento.substring(3);
		    			
		    			pagamento = pagamento.replaceAll("R\\$ ", "");
		    			pagamento = pagamento.replaceAll(",", ".").trim();
		    		}
		    		// Appends one indexed triple per month; for i=0 it gives
		    		// "&mes0=<month>&pag0=123.45&con0=250".
		    		strBuffer.append("&mes"+i+"="+consumo.getMesReferencia()+"&pag"+i+"="+pagamento+"&con"+i+"="+ valorConsumo);
		    		
		    		// The consumed value is parsed as a long, so it must be a plain integer
		    		// string; a null value counts as "0".
		    		somaConsumo += Long.parseLong(valorConsumo);
		    		
		    	}
		    	else
		    		Log.e("montaTela", "consumo nulo");
		    }
		    
		    // Integer division over the charted months, whose count is at least one inside this
		    // branch; a sum of 3000 over 12 months gives 250, replacing the value read from
		    // getConsumoMedioKWh.
		    mediaConsumo = somaConsumo/quantidadeMesesMontarGrafico;
		    
		    // The query starts with "?" followed by the month count and the average, and the
		    // per-month triples are then appended with "&".
		    String parametros = "?qteMeses="+quantidadeMesesMontarGrafico+"&mediaCon="+mediaConsumo;
		    
			String url=ServicosMirinixFacade.getInstance().getURLGraficoHistoricoConsumo();
			url=url + parametros + strBuffer.toString();
				
			Log.i("HisoricoConsumo", "loadUrl");
			
			try {
				// Exceptions thrown by loadUrl itself are only logged; page load failures arrive
				// in onReceivedError.
				grafico.loadUrl(url);
				Log.i("HisoricoConsumo", "loadURL after");
			} catch (Exception e) {
				Log.i("HisoricoConsumo", "loadURL after com ERRO.....");
			}
			
		} else {
			
			Dlg.getInstance().showErro(this, null, "Não há histórico suficiente para montagem do gráfico");
		}
    }

    public void montaTela()
    {
    	Log.i("HisoricoConsumo", "montaTela");
    	 // The portrait and landscape variants of the layout are told apart by whether R.id.lista
    	 // exists.
    	 LinearLayout layout =(LinearLayout) findViewById(R.id.lista);
   		 if(layout !=null) //modo retrato
   		 	montaTelaRetrato(); 
   		 else  // modo paisagem
   			montaTelaPaisagem();
    	
    }
    
    
    @Override
    public void onStart() {
        super.onStart();
    }
    
	@Override
	public void onItemClick(AdapterView<?> adapterView, View convertView, int position,
			long arg3) {

		Consumo it = (Consumo) adapterView.getItemAtPosition(position);
		
		// A pending payment opens the debts screen; any other row opens a second copy using its
		// CPU code and sequence number.
		if (it.getValorPagamento().equalsIgnoreCase("PENDENTE"))
			vaiParaConsultaDebitos();
		else
			vaiParaSegundaVia(it.getCodCPU(),it.getNumSeqOper());
	}
	
	private void vaiParaSegundaVia(String codCpu,String numSequencial){
		Navegacao.vaiParaSegundaVia(this,codCpu,numSequencial);
	}
	
	private void vaiParaConsultaDebitos(){
		Navegacao.vaiParaConsultaDebitos(this);
	}
    
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
    	Log.i("HisoricoConsumo", "onSaveInstanceState");
    	
      super.onSaveInstanceState(savedInstanceState);
      
      // Nothing is saved while a query runs, so a re-created activity finds no KEY and onCreate
      // starts a new query.
      if (!processando) 
      {
          // salva o historico de consumo
    	  if (historicoConsumo != null){
    	     Log.i("onSaveInstanceState", "onSaveInstanceState:" + historicoConsumo.getConsumoMedio());
    		 savedInstanceState.putSerializable(KEY,historicoConsumo );
    	  }else
    		  Log.i("onSaveInstanceState", "onSaveInstanceState nada foi salvo");
          
      }	
    }

    // This callback is called only when there is a saved instance that is previously saved by using
    // onSaveInstanceState(). We restore some state in onCreate(), while we can optionally restore
    // other state here, possibly usable after onStart() has completed.
    // The savedInstanceState Bundle is same as the one used in onCreate().
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
      super.onRestoreInstanceState(savedInstanceState);

      // sem historico salvo fica o da consulta em andamento
      if (savedInstanceState.getSerializable(KEY) != null)
          historicoConsumo = (HistoricoConsumo) savedInstanceState.getSerializable(KEY);
    }
    
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
       super.onRetainCustomNonConfigurationInstance();
       Log.i(TAG, "onRetainNonConfigurationInstance");
       // Hands the history to the framework so it survives a configuration change;
       // getLastCustomNonConfigurationInstance returns it.
       return historicoConsumo;
    } 
	
	public void infoClick(){
        Dlg.getInstance().showInfo(this, null,R.string.lbInfoVisualizarGrafico);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
	  super.onConfigurationChanged(newConfig);
	    Log.i(TAG, "onConfigurationChanged");
	    // Reinflating picks the layout variant for the new orientation, and montaTela redraws from
	    // the history already in memory without querying again.
	    setContentView(R.layout.activity_historico_consumo);
  	    montaTela();
	}

	@Override
	public void onClick(View v) {
		try {
			// Only the info button is handled, and any exception from showing its dialog goes to
			// TratadorExcecao.
			if (v.getId()==R.id.btInfoHistConsumo)
				infoClick();
		} catch (Exception e) {
			TratadorExcecao.getInstance().trata(HistoricoConsumoActivity.this, null, e);
		}
		
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
