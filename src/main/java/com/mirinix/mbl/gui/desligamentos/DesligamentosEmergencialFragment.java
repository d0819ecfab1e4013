/*
 * Shows the emergency outage notices for the selected consumer unit in a list with
 * pull-to-refresh. onCreateView resets the controller's last-valid list, sets up the adapter and
 * swipe, and runs a first load with primeiroLocal true; pulling down calls onRefresh, which loads
 * with false. Each load stores its result in listaDesligamentos during execute, and OnSuccess or
 * onError switch the list between the outage adapter and a single-message adapter. The footer text
 * depends on which kind of load ran.
 */
package com.mirinix.mbl.gui.desligamentos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mirinix.mbl.R;
import com.mirinix.mbl.controller.CestaServicoController;
import com.mirinix.mbl.controller.DesligamentosEmergenciaisController;
import com.mirinix.mbl.entity.AvisoEmergencial;
import com.mirinix.mbl.entity.UC;
import com.mirinix.mbl.gui.AdapterDesligamentoEmergencialAviso;
import com.mirinix.mbl.gui.ProgressDialogMBL;
import com.mirinix.mbl.util.Dlg;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity and context come through the constructor; when the system recreates this fragment
 * with the empty constructor, they come from the activity it is attached to.
 */
@SuppressLint("ValidFragment")
public class DesligamentosEmergencialFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "DeslFragEmerg";
    /**
     * Set by the two-argument constructor, or by onAttach when the fragment is rebuilt through the
     * empty constructor.
     */
    private Activity activity;
    private Context context;
    private SwipeRefreshLayout swipeLayout;

    /**
     * Filled by execute and read in OnSuccess; onError replaces it with an empty list.
     */
    private List<AvisoEmergencial> listaDesligamentos;
    private AdapterDesligamentoEmergencialAviso adapter;
    /**
     * Read once in onCreateView; when it is null no first load runs, but onRefresh still passes it
     * to the controller.
     */
    private UC ucLocal;
    ListView listView;
    TextView textRodapeDesligamento;
    TextView tvMensagem;

    public DesligamentosEmergencialFragment(Activity activity, Context ctx) {

        Log.i(TAG,"fragment Emerg construtor");
        this.context = ctx;
        this.activity = activity;
    }

    public DesligamentosEmergencialFragment() {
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
        Log.i(TAG,"fragment Emerg onResume");
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.desligamentosemergenciais, container, false);
        try{
            listView = (ListView)view.findViewById(R.id.listDesligEmerg);
            ucLocal = CestaServicoController.getInstance().getUcSelecionada();
            // Runs before the first query, which reads getUltimaListaValida.
            DesligamentosEmergenciaisController.inicializaUltimaListaValida();
            // On recreation, context has already been set by onAttach, which the fragment
            // lifecycle calls before onCreateView.
            adapter = new AdapterDesligamentoEmergencialAviso(this.context);

            listView.setAdapter(adapter);
            swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);

            textRodapeDesligamento = (TextView)view.findViewById(R.id.tvDesligamentoRodape);
            tvMensagem = (TextView)view.findViewById(R.id.tvMensagem);

            initSwipe();

            rodapeLimpar();

            if (ucLocal != null) {
                // true lets the first load reuse the controller's last valid list and shows the
                // pull-to-refresh hint.
                consultarDesligamentosEmergenciaisUC(true);
            }

        }catch (Exception e){
            // Errors are only logged; the inflated view is still returned, possibly only partly
            // wired.
            Log.e("DesligEmergTabActivity","Erro onCreate:"+e.getMessage());
        }

        return view;
    }

    private void initSwipe(){
        swipeLayout.setOnRefreshListener(this);
        // Orange spinner color: red 255, green 153, blue 0.
        swipeLayout.setColorSchemeColors(Color.rgb(255, 153, 0));
    }

    private void rodapeLimpar(){
        if(textRodapeDesligamento != null){
            this.textRodapeDesligamento.setText("");
        }
    }

    /**
     * true shows the pull-to-refresh hint; false shows the last-update label followed by the
     * controller's generation date and time.
     */
    private void atualizarRodape(boolean primeiroLocal){
        if(primeiroLocal) {
            if (textRodapeDesligamento != null){
                this.textRodapeDesligamento.setText(R.string.lbDesEmerPuxeParaAtualizar);
            }
        }else{
            if (textRodapeDesligamento != null) {
                this.textRodapeDesligamento.setText((getString(R.string.lbDesEmerUltimaAtualizacao) + DesligamentosEmergenciaisController.getDataHoraGeracao()));
            }
        }
    }

    public void consultarDesligamentosEmergenciaisUC(final boolean primeiroLocal) {

        new ProgressDialogMBL() {

            @Override
            public void onError(Exception e) {

                // On failure the list is emptied, the outage adapter is put back if the message
                // adapter was showing, the error text goes to tvMensagem, and the spinner stops.
                Dlg.getInstance().showErro(context, null, e.getMessage());
                listaDesligamentos = new ArrayList<>();
                if (listView.getAdapter() != adapter) listView.setAdapter(adapter);
                adapter.updateLista(listaDesligamentos);
                adapter.notifyDataSetChanged();
                tvMensagem.setVisibility(View.VISIBLE);
                tvMensagem.setText(e.getMessage());
                atualizarRodape(primeiroLocal);
                cancelaSwipe();
            }

            @Override
            public void execute() throws Exception {

                // Only the first load may reuse the cached list; refreshes always query the server
                // for ucLocal.
                if (primeiroLocal && DesligamentosEmergenciaisController.getUltimaListaValida() != null) {
                    listaDesligamentos = DesligamentosEmergenciaisController.getUltimaListaValida();
                } else {
                    listaDesligamentos = DesligamentosEmergenciaisController.loadAvisosDesligamentoPorUc(ucLocal);
                }
            }

            @Override
            public void OnSuccess() {
                // The spinner is stopped before either branch runs, so an empty answer also ends
                // the refresh.
                cancelaSwipe();
                // A null or empty answer both lead to the "no emergency outage" message.
                if (listaDesligamentos == null || listaDesligamentos.size() == 0)
                {
                    AvisoEmergencial empytRegistro = new AvisoEmergencial("xxx","");
                    if (listaDesligamentos == null) listaDesligamentos = new ArrayList<>();
                    // listaDesligamentos ends with one entry; the list view shows the message
                    // adapter instead of it.
                    listaDesligamentos.add(empytRegistro);

                    final String[] mensagens = {getString(R.string.msgDesEmerNenhumDesligamentoEmergencial)};
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, mensagens);
                    // The message row replaces the AvisoEmergencial adapter until a later answer
                    // brings outages or fails; that answer sets the adapter back.
                    listView.setAdapter(arrayAdapter);
                }
                else {
                    // Restores the outage adapter if a previous empty answer had replaced it.
                    if (listView.getAdapter() != adapter) listView.setAdapter(adapter);
                    adapter.updateLista(listaDesligamentos);
                    adapter.notifyDataSetChanged();
                }
                // Hides any error text left by an earlier failed load.
                tvMensagem.setVisibility(View.GONE);
                atualizarRodape(primeiroLocal);
            }
        }.start(context, 0);

    }

    @Override
    public void onRefresh() {
        // false forces a server query and the last-update footer.
        consultarDesligamentosEmergenciaisUC(false);
    }

    private void cancelaSwipe(){
        // Called on both success and error, so the refresh indicator never stays spinning after a
        // load.
        swipeLayout.setRefreshing(false);
    }
}
