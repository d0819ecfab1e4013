/*
 * Shows the funding text for public lighting: onCreate fetches an IluminacaoPublicaInfo through
 * ProgressDialogMBL, and OnSuccess renders its getCusteio HTML in the wvInfo WebView. On failure,
 * an error dialog is shown and its button closes the activity.
 */
package com.mirinix.mbl.gui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.mirinix.mbl.R;
import com.mirinix.mbl.controller.IluminacaoPublicaController;
import com.mirinix.mbl.entity.IluminacaoPublicaInfo;
import com.mirinix.mbl.util.Dlg;

public class IluminacaoPublicaCusteioActivity extends AppCompatActivity implements View.OnClickListener,DialogInterface.OnClickListener{

	private static final String TAG = "IlumPubCustActivity";
	/**
	 * Filled by execute and read by OnSuccess; null until the fetch completes.
	 */
	private IluminacaoPublicaInfo iluminacaoPublicaInfo;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_iluminacao_publica_custeio);
		
		try {
			
			new ProgressDialogMBL() {
				
				@Override
				public void onError(final Exception e) {
					Dlg.getInstance().showErro(IluminacaoPublicaCusteioActivity.this, new DialogInterface.OnClickListener() {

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
				        // The HTML string is loaded directly with a null base URL and declared as
				        // UTF-8, matching the default encoding set just above.
				        webView.loadDataWithBaseURL(null,iluminacaoPublicaInfo.getCusteio(),"text/html","UTF-8",null);	
				  
				}

				@Override
				public void execute() throws Exception {
					iluminacaoPublicaInfo = IluminacaoPublicaController.getinformacaoIluminacaoPublica();
				}
			}.start(this, R.string.msgConsultandoInformacaoIP);
				
		} catch (Exception e) {
			// If building or starting the query throws, the activity only logs and closes.
			Log.e(TAG, "Erro onCreate ConsultaSolicitacaoServicoActivity:"+e.getMessage());
            finish();
		}
	}
	
	@Override
	public void onClick(View arg0) {
		
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

}
