/*
 * Lists the municipalities that have scheduled outages within a chosen window of 1, 7 or 15 days,
 * filters them by the text in a search box, and opens the details for a tapped municipality.
 * onCreateView wires the views and loads with the 7-day default, and each radio click reloads with
 * its own window. A non-empty load rebuilds an uppercase, accent-stripped copy of the names,
 * installs a new adapter and reapplies the current search text, which onTextChanged normalizes the
 * same way. The lists and the adapter are public static fields, so they outlive this instance and
 * are shared by every instance of the fragment.
 */
package com.mirinix.mbl.gui.desligamentos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.mirinix.mbl.gui.DesligamentosProgramadosMunicipiosAdapter;
import com.mirinix.mbl.gui.ProgressDialogMBL;
import com.mirinix.mbl.util.Dlg;
import com.mirinix.mbl.util.MblUtil;
import com.mirinix.mbl.util.Navegacao;
import com.mirinix.mbl.util.Res;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class DesligamentosProgramadosEnderecoFragment
        extends Fragment
        implements TextWatcher {
    private static final String TAG = "DeslFragEndereco";
    /**
     * Full result of the last successful load; it is replaced on every successful execute.
     */
    public static List<Municipio> listaFullMunicipios;
    /**
     * Set to the full list on every successful load, whether empty or not.
     */
    public static List<Municipio> listaMunicipiosFilter;
    /**
     * Name-only copies in the same order as listaFullMunicipios, uppercased and accent-stripped
     * for searching.
     */
    public static List<Municipio> listFullSemAcento;
    private Activity activity;
    private Context context;

    EditText edSearch;
    TextView tvCarregandoMun;
    TextView tvDesligamentoRodape;
    RadioButton rbHoje, rb7Dias, rb15Dias;

    /**
     * Stays null until the first non-empty load; until then, typing in the search box does
     * nothing.
     */
    public static DesligamentosProgramadosMunicipiosAdapter adapter;

    /**
     * The 7-day default matches rb7Dias, which is checked in onCreateView.
     */
    private int numDiasSelecionado = 7;
    private RadioGroup radios = null;
    private LinearLayout rodape = null;
    ListView listView;


    /**
     * Stores the activity used for navigation and the context used for dialogs and the adapter.
     */
    public DesligamentosProgramadosEnderecoFragment(AppCompatActivity activity, Context ctx) {


        Log.i(TAG,"fragment Endereco construtor");
        this.context = ctx;
        this.activity = activity;
    }

    /**
     * Used when the system recreates the fragment; onAttach fills activity and context.
     */
    public DesligamentosProgramadosEnderecoFragment() {
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // Recriado pelo sistema: usa a activity a que foi ligado.
        if (context == null) {
            context = ctx;
            activity = getActivity();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG,"fragment Endereco onResume");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.desligamentosprogramados_municipios, container, false);

        LinearLayout menu = (LinearLayout) view.findViewById(R.id.menu);

        edSearch = (EditText) view.findViewById(R.id.edPesquisa);
        // The fragment is its own watcher; only onTextChanged does any work.
        edSearch.addTextChangedListener(this);

        rbHoje = (RadioButton) view.findViewById(R.id.rbHojeDesligamentoProgramado);
        rbHoje.setOnClickListener(this.radio_listener);

        rb7Dias = (RadioButton) view.findViewById(R.id.rb7DiasDesligamentoProgramado);
        // Checked so that the radio state matches numDiasSelecionado's initial value of 7.
        rb7Dias.setChecked(true);
        rb7Dias.setOnClickListener(this.radio_listener);


        rb15Dias = (RadioButton) view.findViewById(R.id.rb15DiasDesligamentoProgramado);
        rb15Dias.setOnClickListener(this.radio_listener);


        this.radios = (RadioGroup) view.findViewById(R.id.rgTipoPesquisa);
        this.radios.setVisibility(View.VISIBLE);

        this.rodape = (LinearLayout) view.findViewById(R.id.listaResumo);
        this.rodape.setVisibility(View.VISIBLE);

        this.tvCarregandoMun = (TextView) view.findViewById(R.id.tvCarregandoMun);

        this.tvDesligamentoRodape = (TextView) view.findViewById(R.id.tvDesligamentoRodape);

        listView = (ListView) view.findViewById(R.id.listMunDesligamento);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Opens the details with the tapped name, no date and the window currently
                // selected.
                Municipio itemAtPosition = (Municipio) parent.getItemAtPosition(position);

                String nomeMunicipio = itemAtPosition.getNome();

                vaiParaDesligamentosProgramadosMunicipioLista(nomeMunicipio, null, numDiasSelecionado);
            }
        });


        rodapeLimpar();

        // The first load always uses the current window, 7 unless it has been changed.
        consultarDesligamentosMunicipios(this.numDiasSelecionado);

        return view;
    }

    private void rodapeLimpar() {
        if (this.tvDesligamentoRodape != null) this.tvDesligamentoRodape.setText("");
    }

    private void rodapeAtualizar() {
        // Shows the generation date of the outage data as reported by the controller.
        if (this.tvDesligamentoRodape != null)
            this.tvDesligamentoRodape.setText(DesligamentosProgramadosController.getDataHoraGeracaoArquivoDesligamento());
    }

    public void consultarDesligamentosMunicipios(final int diasLocal) {

        // Loading text shown until OnSuccess or onError replaces it.
        this.tvCarregandoMun.setText(Res.getString(R.string.lbCarregandoDesligamentosProgramados));
        new ProgressDialogMBL() {

            @Override
            public void onError(Exception e) {

                Dlg.getInstance().showErro(context, null, e.getMessage());
                // The error text stays in the label; onError leaves the lists and adapter as they
                // were.
                tvCarregandoMun.setText(e.getMessage());
            }

            @Override
            public void execute() throws Exception {

                // Stored in the static field, which OnSuccess then reads.
                listaFullMunicipios = DesligamentosProgramadosController.loadMunicipiosComDesligamentos(diasLocal);

            }

            @Override
            public void OnSuccess() {


                // With no municipalities an information dialog is shown and the previous lists
                // are emptied.
                if (listaFullMunicipios.size() <= 0) {
                    // The empty listener only closes the dialog.
                    Dlg.getInstance().showInfo(context, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }, getString(R.string.lbMsgNenhumMunicipioDesligamentosProgramados));
                    // A lista e a pesquisa ficam vazias, sem os municipios do periodo anterior.
                    listaMunicipiosFilter = listaFullMunicipios;
                    listFullSemAcento = new ArrayList<>();
                    // The existing adapter is only notified, not recreated.
                    if (adapter != null) adapter.notifyDataSetChanged();
                } else {
                    listaMunicipiosFilter = listaFullMunicipios;
                    listFullSemAcento = new ArrayList<>();
                    for (Municipio mm : listaFullMunicipios) {
                        Municipio m2 = new Municipio();
                        m2.setNome(mm.getNome());
                        // The name is uppercased before removerAcentos runs; for example, "Itú"
                        // becomes "ITÚ" first.
                        m2.setNome(MblUtil.removerAcentos(m2.getNome().toUpperCase()));
                        listFullSemAcento.add(m2);
                    }

                    // A new adapter replaces the static one on every non-empty load.
                    adapter = new DesligamentosProgramadosMunicipiosAdapter(context);
                    listView.setAdapter(adapter);
                    // Reaplica a pesquisa que estiver no campo.
                    onTextChanged(edSearch.getText(), 0, 0, 0);
                }
                // Replaces the loading text after both empty and non-empty results.
                tvCarregandoMun.setText(Res.getString(R.string.msgSelecioneMunicipioDesligamentosProgramados));
                rodapeAtualizar();
            }
        }.start(this.context, R.string.lbAtualizandoMunicipiosDesligamentosProgramados);

    }

    private void vaiParaDesligamentosProgramadosMunicipioLista(String nomeMunicipio, String data, int dias) {
        // activity comes from the constructor or, after recreation, from onAttach.
        Navegacao.vaiParaDesligamentosProgramadosPagerDetalhes(this.activity, nomeMunicipio, data, dias);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Trimmed, uppercased and accent-stripped just like listFullSemAcento; for example, "  itu
        // " becomes "ITU" before removerAcentos.
        String text = MblUtil.removerAcentos(s.toString().trim().toUpperCase());
        if (adapter != null)
            adapter.getFilter().filter(text);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    /**
     * Each option sets the window and reloads, even if it was already selected.
     */
    private View.OnClickListener radio_listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Clicks from any other view id fall through with no change.
            switch (v.getId()) {

                case R.id.rbHojeDesligamentoProgramado:
                    numDiasSelecionado = 1;
                    consultarDesligamentosMunicipios(numDiasSelecionado);
                    break;
                case R.id.rb7DiasDesligamentoProgramado:
                    numDiasSelecionado = 7;
                    consultarDesligamentosMunicipios(numDiasSelecionado);
                    break;
                case R.id.rb15DiasDesligamentoProgramado:
                    numDiasSelecionado = 15;
                    consultarDesligamentosMunicipios(numDiasSelecionado);
                    break;
            }
        }
    };
}
