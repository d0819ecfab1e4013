/*
 * Lists municipalities for public lighting and filters them as the user types. onCreate fetches
 * the list through ProgressDialogMBL; OnSuccess either removes the empty ListView or builds an
 * uppercase copy of the names passed through removerAcentos and attaches an adapter over the full
 * list. onTextChanged normalizes the typed text the same way and hands it to the adapter's filter,
 * and the info button opens the information screen. The lists and the adapter live in static
 * fields, and the adapter is cleared in onDestroy.
 */
package com.mirinix.mbl.gui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mirinix.mbl.R;
import com.mirinix.mbl.controller.IluminacaoPublicaController;
import com.mirinix.mbl.entity.IluminacaoPublica;
import com.mirinix.mbl.util.Dlg;
import com.mirinix.mbl.util.MblUtil;
import com.mirinix.mbl.util.Navegacao;

import java.util.ArrayList;
import java.util.List;

public class IluminacaoPublicaActivity extends AppCompatActivity implements TextWatcher, AdapterView.OnItemClickListener,View.OnClickListener {

	
	/**
	 * Set only when the fetched list is non-empty.
	 */
	private ListView listView;
	
	/**
	 * Static fields outlive the activity and are shared by every instance of it, so a new instance
	 * overwrites the previous one's lists and adapter; the adapter is released in onDestroy.
	 */
	public static List<IluminacaoPublica> listFullSemAcento;
	public static AdapterIluminacaoPublicaListagem adapter;
	
	//variaveis de trabalho para guardar as listas e filtrar os dados
	public static List<IluminacaoPublica> listaMunicipiosFilter ;
	public static List<IluminacaoPublica> listaFullMunicipios ;
	
	private static final String TAG = "IlumPubActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_iluminacao_publica);
		
		EditText edPesquisa = (EditText) findViewById(R.id.edPesquisa);  

		// assign a filter to the caller using this 
		edPesquisa.addTextChangedListener(this);
		
		Button btInfo=(Button)this.findViewById(R.id.btInfo);		
		btInfo.setOnClickListener(this);
		
		Log.i(TAG, "onCreate IluminacaoPublicaActivity");
		removerTeclado();
		
		try {
 			// Starts as an empty list; execute replaces it with the controller's list, which
 			// OnSuccess then checks for size.
 			listaFullMunicipios = new ArrayList<IluminacaoPublica>();
            
            new ProgressDialogMBL() {
				
				@Override
				public void onError(final Exception e) {
					Dlg.getInstance().showErro(IluminacaoPublicaActivity.this, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}, e.getMessage());
					
				}

				@Override
				public void OnSuccess() {
					ListView lvlistMun = (ListView) findViewById(R.id.lvlistMun);
					LinearLayout llMunicipio = (LinearLayout)findViewById(R.id.llMunicipio);

					// An empty result removes the ListView from its parent layout and leaves
					// adapter unset, so typing filters nothing.
					if(listaFullMunicipios.size() == 0) {
					   	  unregisterForContextMenu(lvlistMun);
					   	  llMunicipio.removeView(lvlistMun);
					   	 
					      }else{
								registerForContextMenu(lvlistMun);
								// The filter list starts as the same object as the full list, not
								// as a copy.
								listaMunicipiosFilter = listaFullMunicipios;
								listFullSemAcento = new ArrayList<IluminacaoPublica>();
								// create copy of the "full list" w/o accents
								IluminacaoPublica nomeSimplificado;
								// Each copy holds only the municipality name, uppercased and
								// passed through MblUtil.removerAcentos, in the same order as the
								// full list.
								for (IluminacaoPublica f :listaFullMunicipios){
									nomeSimplificado = new IluminacaoPublica();
									nomeSimplificado.setMunicipio(f.getMunicipio());
									nomeSimplificado.setMunicipio(MblUtil.removerAcentos(nomeSimplificado.getMunicipio().toUpperCase()));
									listFullSemAcento.add(nomeSimplificado);
								}
							    
								 // The adapter is built on the original names; the search text is
								 // normalized in onTextChanged.
								 adapter = new AdapterIluminacaoPublicaListagem(IluminacaoPublicaActivity.this, listaFullMunicipios);
							     listView = (ListView) findViewById(R.id.lvlistMun);
						         listView.setAdapter(adapter);
						         listView.setOnItemClickListener(IluminacaoPublicaActivity.this);
					
					   }
				}

				@Override
				public void execute() throws Exception {
					listaFullMunicipios = IluminacaoPublicaController.getListaMunicipios();
				}
			}.start(this, R.string.msgConsultandoMunicipiosIP);
		
		} catch (Exception e) {
			Log.e(TAG, "Erro onCreate ConsultaSolicitacaoServicoActivity:"+e.getMessage());
            finish();
		}
    }

	@Override
	public void onClick(View arg0) {
		if(arg0.getId()==R.id.btInfo){
			Navegacao.vaiParaIluminacaoPublicaInformacao(IluminacaoPublicaActivity.this);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
		// The typed text is trimmed, uppercased and passed through removerAcentos, the same form
		// used for listFullSemAcento; until the list loads, adapter is null and the text is
		// ignored.
		String findStr = MblUtil.removerAcentos(s.toString().trim().toUpperCase());
		
		if (adapter !=null)
		{
			 adapter.getFilter().filter(findStr);
		}
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}
	
	private void removerTeclado() {
      // Keeps the soft keyboard hidden when the screen opens, so the list is visible before the
      // search box is tapped.
      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	protected void onDestroy() {
		// O adapter estatico guarda esta activity: e solto com ela.
		adapter = null;
		super.onDestroy();
	}

}
