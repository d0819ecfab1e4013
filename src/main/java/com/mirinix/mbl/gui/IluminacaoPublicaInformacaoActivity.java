/*
 * Shows public lighting information fetched through IluminacaoPublicaController and rendered as
 * HTML in a WebView, with a button that opens the funding screen. onCreate wires the button and
 * then runs the fetch in ProgressDialogMBL: execute stores the IluminacaoPublicaInfo, OnSuccess
 * loads its getInformacao text, and onError shows a dialog whose button finishes the activity.
 */
package com.mirinix.mbl.gui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.mirinix.mbl.R;
import com.mirinix.mbl.controller.IluminacaoPublicaController;
import com.mirinix.mbl.entity.IluminacaoPublicaInfo;
import com.mirinix.mbl.util.Dlg;
import com.mirinix.mbl.util.Navegacao;

public class IluminacaoPublicaInformacaoActivity extends AppCompatActivity implements View.OnClickListener,DialogInterface.OnClickListener {
	
	private static final String TAG = "IlumPubInfoActivity";
	/**
	 * Filled by execute and read by OnSuccess; null until the fetch completes.
	 */
	IluminacaoPublicaInfo iluminacaoPublicaInfo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_iluminacao_publica_informacao);
		Button btCusteio=(Button)this.findViewById(R.id.btCusteio);		
		btCusteio.setOnClickListener(this);
		
		Log.e(TAG, "onCreate IluminacaoPublicaInformacaoActivity");
		
		try {
			
			new ProgressDialogMBL() {
				
				@Override
				public void onError(final Exception e) {
					Dlg.getInstance().showErro(IluminacaoPublicaInformacaoActivity.this, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}, e.getMessage());
					
				}

				@Override
				public void OnSuccess() {
					WebView webView= (WebView)findViewById(R.id.wvInfo);
				    WebSettings settings = webView.getSettings();			       
				    settings.setDefaultTextEncodingName("UTF-8");
				    // Loaded as in the funding screen, with a null base URL and UTF-8, but using
				    // getInformacao instead of getCusteio.
				    webView.loadDataWithBaseURL(null,iluminacaoPublicaInfo.getInformacao(),"text/html","UTF-8",null);
				}

				@Override
				public void execute() throws Exception {
					iluminacaoPublicaInfo = IluminacaoPublicaController.getinformacaoIluminacaoPublica();
				}
			}.start(this, R.string.msgConsultandoInformacaoIP);
				
		} catch (Exception e) {
			Log.e(TAG, "Erro onCreate ConsultaSolicitacaoServicoActivity:"+e.getMessage());
            finish();
		}
    }
	
	@Override
	public void onClick(View v) {
		// Only btCusteio is handled, and it navigates to the funding screen.
		if(v.getId()==R.id.btCusteio)
		{
			Navegacao.vaiParaIluminacaoPublicaCusteio(IluminacaoPublicaInformacaoActivity.this);
		}
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		
	}
	
	/**
	 * When set as a WebView's client, it loads each requested link in that same view and returns
	 * true, so the WebView handles the link instead of another app.
	 */
	public class clienteWeb extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
			}
	}

}
