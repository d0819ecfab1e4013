/*
 * Lets the user pick the municipality whose service locations the map screen shows. onCreate
 * fetches the full list through LocaisAtendimentoController inside a ProgressDialogMBL, then
 * builds an upper-case, accent-free copy of every name and attaches LocaisMunicipiosAdapter to the
 * list view. Each keystroke in the search box is normalized the same way and passed to the
 * adapter's filter. A tap stores the municipality in the controller and finishes, and
 * LocaisAtendimentoActivity then finds it in onResumeFragments.
 */
package com.mirinix.mbl.gui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mirinix.mbl.R;
import com.mirinix.mbl.controller.LocaisAtendimentoController;
import com.mirinix.mbl.entity.Municipio;
import com.mirinix.mbl.util.Dlg;
import com.mirinix.mbl.util.MblUtil;

import java.util.ArrayList;
import java.util.List;

public class LocaisMunicipiosActivity extends Activity implements AdapterView.OnItemClickListener, TextWatcher {

    /**
     * These lists and the adapter are static, so they are shared across instances; the lists can
     * outlive this activity, the adapter is released in onDestroy.
     */
    public static List<Municipio> listaFullMunicipios;
    public static List<Municipio> listaMunicipiosFilter;
    public static List<Municipio> listFullSemAcento;

    public static LocaisMunicipiosAdapter adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locais_municipios);
        try {
            ListView listView = (ListView) findViewById(R.id.listMun);
            listView.setTextFilterEnabled(true);
            EditText ed = (EditText) findViewById(R.id.edPesquisa);
            ed.addTextChangedListener(this);
            new ProgressDialogMBL() {
                @Override
                public void onError(Exception e) {
                    Dlg.getInstance().showErro(LocaisMunicipiosActivity.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }, e.getMessage());
                }

                @Override
                public void OnSuccess() {
                    // An empty list shows an information dialog that closes the screen. The
                    // adapter is then never created, so typing does nothing.
                    if (listaFullMunicipios.size() <= 0) {
                        Dlg.getInstance().showInfo(LocaisMunicipiosActivity.this, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }, getString(R.string.lbMsgNenhumMunicipioLocaisAtendimento));
                    } else {
                        // The filtered list starts as the same object as the full list, not a
                        // copy.
                        listaMunicipiosFilter = listaFullMunicipios;
                        listFullSemAcento = new ArrayList<Municipio>();
                        // Built in the same order as listaFullMunicipios, so a position in one
                        // list matches the same municipality in the other; only the name is
                        // copied.
                        for(Municipio mun : listaFullMunicipios){
                            Municipio munetemp = new Municipio();
                            munetemp.setNome(mun.getNome());
                            // Upper-casing before removing accents matches what onTextChanged does
                            // to the query, so both sides compare in the same form.
                            munetemp.setNome(MblUtil.removerAcentos(munetemp.getNome().toUpperCase()));
                            listFullSemAcento.add(munetemp);
                        }
                        adapter = new LocaisMunicipiosAdapter(LocaisMunicipiosActivity.this);
                        ListView listView = (ListView) findViewById(R.id.listMun);
                        listView.setAdapter(adapter);
                        listView.setOnItemClickListener(LocaisMunicipiosActivity.this);
                    }
                    // After a successful load the loading label is replaced with the screen title,
                    // even when the list is empty.
                    TextView tv = (TextView)findViewById(R.id.tvCarregando);
                    Context contexto = getApplicationContext();
                    tv.setText(contexto.getString(R.string.lbTituloLocaisAtendimentoMunicipios));
                }

                @Override
                public void execute() throws Exception {
                    // Only the fetch happens in execute; everything that touches views is in
                    // OnSuccess.
                    listaFullMunicipios = LocaisAtendimentoController.getListaMunicipios();
                }
            }.start(this, R.string.lbAtualizandoMunicipiosLocaisAtendimento);
        } catch (Exception e) {
            Log.i("LocMunActivity", "Erro onCreate LocaisMunicipiosActivity:" + e.getMessage());
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // O adapter estatico guarda esta activity: e solto com ela.
        adapter = null;
        super.onDestroy();
    }

    private void vaiParaLocalizarAgencias(Municipio municipio) {
        // The map screen reads this selection when it resumes, and finishing returns to it.
        LocaisAtendimentoController.setMunicipioSelecionado(municipio);
        finish();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Surrounding spaces are dropped, so a query of only spaces filters with an empty string.
        String text = s.toString().trim();
        String textUpper = text.toUpperCase();
        textUpper = MblUtil.removerAcentos(textUpper);
        if (adapter != null) { //On create the adapter is null, so we must check
            adapter.getFilter().filter(textUpper);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position refers to the adapter's current items, which may be filtered.
        vaiParaLocalizarAgencias((Municipio) parent.getItemAtPosition(position));
    }
}
