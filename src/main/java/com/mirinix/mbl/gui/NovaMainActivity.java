/*
 * Drives the app's home screen: a grid of service tiles, a side drawer whose menu and header
 * depend on whether a document is logged in, and the Firebase token registration started at
 * creation. Tiles and drawer items that need a UC either open their screen at once or, when none
 * is selected, store the target method in the static CestaServicoController.metodoSelecionado and
 * open the UC list. onResume later invokes that stored method by reflection once a UC exists, and
 * clears it otherwise. Two flags order the token work: verificacoesTokenOnCreateOK marks that the
 * create-time checks have run, and atualizarTokenPendente defers a token refresh until then. The
 * outage questionnaire and the rental validation return through this activity's dialog listener
 * and ProgressDialogMBL overrides.
 */
package com.mirinix.mbl.gui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirinix.mbl.R;
import com.mirinix.mbl.controller.AppController;
import com.mirinix.mbl.controller.CestaServicoController;
import com.mirinix.mbl.controller.ControleAplicativo;
import com.mirinix.mbl.controller.PrefsController;
import com.mirinix.mbl.controller.ICallBackMenu;
import com.mirinix.mbl.controller.ICallBackRegistraToken;
import com.mirinix.mbl.controller.LocacaoController;
import com.mirinix.mbl.controller.RegistraTokenController;
import com.mirinix.mbl.controller.ReligaController;
import com.mirinix.mbl.controller.SemLuzHandler;
import com.mirinix.mbl.controller.TermoDeUsoController;
import com.mirinix.mbl.entity.Pessoa;
import com.mirinix.mbl.entity.SemLuz;
import com.mirinix.mbl.entity.UC;
import com.mirinix.mbl.entity.app.RetornoMenuApp;
import com.mirinix.mbl.entity.app.RetornoMenuItem;
import com.mirinix.mbl.entity.locacao.RetornoValidaLocacao;
import com.mirinix.mbl.facade.ServicosMirinixFacade;
import com.mirinix.mbl.util.AppInfo;
import com.mirinix.mbl.util.Ctx;
import com.mirinix.mbl.util.Dlg;
import com.mirinix.mbl.util.MblException;
import com.mirinix.mbl.util.MblUtil;
import com.mirinix.mbl.util.Navegacao;
import com.mirinix.mbl.util.Res;
import com.mirinix.mbl.util.TratadorExcecao;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.iid.FirebaseInstanceId;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class NovaMainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, DialogInterface.OnClickListener,
        AdapterView.OnItemClickListener, ICallBackRegistraToken, ICallBackMenu {

    /**
     * Set to the most recently created activity in onCreate and returned by getInstance, so code
     * outside the activity can reach it; nothing here clears it.
     */
    private static NovaMainActivity instance;
    private static final String TAG = "NovaMainActivity";
    private ServicosImageAdapter adapter;
    private Exception exception;
    private boolean firstAppear;
    private ProgressDialog progressDialog;
    /**
     * Questionnaire created by questionarFaltaLuz. onClick(DialogInterface, int) advances it and
     * reads its state, so it must be set before any of its dialogs can be answered.
     */
    SemLuzHandler.QuestionarioSL questionario;

    private List<UC> listaUcs = null;

    /**
     * Starts false. onMenuOK sets it once a menu item offers LOCACAO_DISPONIVEL, and after that
     * onResume stops calling verificarMenus.
     */
    private boolean menuLocacaoAtivado;

    /**
     * Written by the execute override in solicitaValidarLocacao and read by direcionarLocacao from
     * OnSuccess.
     */
    RetornoValidaLocacao validaLocacao;

    /**
     * Becomes true once the create-time token checks are done: in onCreate when remote
     * registration cannot be prepared, in onTokenRegistrado, or in onTokenError.
     */
    private boolean verificacoesTokenOnCreateOK = false;
    /**
     * Set by setAtivarMigracao when a token arrives before those checks finish; onResume then
     * registers again and clears it.
     */
    private boolean atualizarTokenPendente = false;

    /**
     * Created during field initialisation, so Runnables posted to it run on the thread that built
     * the activity.
     */
    private Handler handler = new Handler();

    /**
     * Only logs incoming messages; onMenuOK uses it just to post a Runnable.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            Log.i(TAG, "handleMessage event....");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Log.i(TAG, "oncreate...");

        // Both flags are reset on every create, so a recreated activity starts its token checks
        // over.
        verificacoesTokenOnCreateOK = false;
        atualizarTokenPendente = false;

        // Crashlytics is set up first, with debuggable on, so later failures during startup can be
        // reported.
        Fabric.with(
                new Fabric.Builder(this)
                        .kits(new Crashlytics())
                        .debuggable(true)
                        .build()
        );

        // From here on getInstance returns this activity. The application context is stored
        // globally before any controller call that may read it.
        instance = this;
        Ctx.getInstance().setContext(this.getApplicationContext());
        // Runs before the layout and drawer are built, so a document kept in the old preferences
        // is already in the database when documents are listed later in this create and resume.
        migrarDocumentoUnico();
        setContentView(R.layout.activity_nova_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Ties the drawer to the toolbar button; syncState makes the icon match the drawer's
        // current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Clears any close request left over from an earlier terms check, so onResume only closes
        // the app when a new check asks for it.
        TermoDeUsoController.getInstance().setFecharAplicacao(false);

        // The token can be null if Firebase has not produced one yet; it is passed on as is.
        String token = FirebaseInstanceId.getInstance().getToken();

        // The first resume after this create runs verificarCadastroDoc; the online branch of
        // onResume then sets firstAppear to false.
        firstAppear = true;
        //Se não conseguir preparar registro remoto, vai executar verificacoes aqui
        if (!RegistraTokenController.getInstance().preparRegisterRemoto(getApplicationContext(), token, this)){
            // Preparation failed, so the create-time checks are marked done and run here; when
            // preparation succeeds they wait for onTokenRegistrado or onTokenError.
            verificacoesTokenOnCreateOK = true;
            Log.i(TAG,"Identificando situacao");
            setatDocsParaNaoSincronizado();
        }

        // The adapter built here must exist before onMenuOK can call informaMenuAtivo on it.
        configuraLayOutEConteudo();

        TextView tvAmbiente = (TextView) findViewById(R.id.ambienteApp);
        tvAmbiente.setText(AppInfo.getVersaoAmbiente());
    }

    /**
     * Passa para o banco o documento salvo pelas preferencias antigas (documento unico) e marca a
     * migracao como feita.
     */
    private void migrarDocumentoUnico() {
        // Failures are only logged, so a migration problem does not stop startup. The migrated
        // flag is written only after adicionarDocumento returns, so it stays unset if adding
        // fails.
        try {
            Pessoa pessoa = ControleAplicativo.getInstance().verificaMigrarDocumentoBanco(getApplicationContext());
            if (pessoa != null) {
                ControleAplicativo.getInstance().adicionarDocumento(getApplicationContext(), pessoa);
                new PrefsController().setDocumentoMigrado(getApplicationContext());
            }
        }
        catch (Exception e) {
            Log.e(TAG, "migrarDocumentoUnico: " + e.getMessage());
        }
    }

    /**
     * Marks the stored documents as not synchronized and clears the post-login flag; runs once per
     * create, after the token step. Errors are only logged.
     */
    private void setatDocsParaNaoSincronizado(){
        try{
            ControleAplicativo.getInstance().alterarDocumentoParaNaoSincronizado(getApplicationContext());

            ControleAplicativo.getInstance().setPosLogin(false);
        }
        catch (Exception e){
            Log.i("onCreate", "tratamento silecioso erro na buscar lista");
        }
    }

    /**
     * Passes this activity as the ICallBackMenu, so the answer comes back through onMenuOK or
     * onMenuError; any exception thrown here is dropped.
     */
    private void verificarMenus(){
        AppController app;
        app = new AppController();
        try{
            app.verificarMenus(this);
        }
        catch (Exception e){
        }
    }

    /**
     * Receives a new or refreshed token. Before the create-time checks finish the refresh is only
     * flagged and onResume performs it; afterwards it registers at once. Example: a token arriving
     * while the registration started in onCreate is still pending sets atualizarTokenPendente, and
     * the first onResume after onTokenRegistrado sends it.
     */
    public void setAtivarMigracao(String token) {
        Log.i(TAG, "setAtivarMigracao ini - token obtido ou atualizado - aguardar momento para atualizar");
        if (verificacoesTokenOnCreateOK){
            atualizarTokenPendente = false;
            RegistraTokenController.getInstance().preparRegisterRemoto(getApplicationContext(), token, this);
        }
        else
            atualizarTokenPendente = true;
    }

    /**
     * Returns the activity stored by the latest onCreate, or null before any create.
     */
    public static NovaMainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Log.i(TAG, "onActivityResult - requestCode: " + requestCode + " - resultCode: " + resultCode);
        // Only result code 200 is acted on: this activity's own result becomes RESULT_CANCELED.
        // Every other code is ignored.
        if (resultCode == 200){
            setResult(RESULT_CANCELED);
        }
    }

    @Override
    public void onResume(){
        super.onResume();

        // The menu configuration is requested on every resume until the rental tile has been
        // activated.
        if (!menuLocacaoAtivado){
            verificarMenus();
        }

        Log.i(TAG, "onResume inicio");

        // Connectivity is read once per resume. Offline, the pending method and the terms check
        // are skipped, but the drawer below is still refreshed.
        boolean online = MblUtil.isNetworkAvailable(this);

        // A refresh deferred by setAtivarMigracao is sent here with a freshly read token, not the
        // one originally passed in.
        if (verificacoesTokenOnCreateOK && atualizarTokenPendente){
            Log.i(TAG, "onResume atualizacao pendente e onCreate OK -> atualizar token");
            atualizarTokenPendente = false;
            String token = FirebaseInstanceId.getInstance().getToken();
            RegistraTokenController.getInstance().preparRegisterRemoto(getApplicationContext(), token, this);
        }

        if (online) {

            // A method stored by selecionarMetodo is waiting. It runs only if a UC is now
            // selected; otherwise it is discarded. Every failure path also discards it, so a
            // broken call is not repeated on the next resume.
            if (CestaServicoController.metodoSelecionado != null) {
                try {
                    if (isUcSelecionada(this)) {
                        // The stored Method takes no arguments, so null is passed as the argument
                        // array; the targets call limpaMetodo themselves.
                        CestaServicoController.metodoSelecionado.invoke(this, null);
                    } else {
                        limpaMetodo();
                    }
                } catch (IllegalArgumentException iae) {
                    Log.e(TAG, "onResume Erro IllegalArgumentException: " + iae.getMessage());
                    limpaMetodo();
                } catch (IllegalAccessException iae) {
                    Log.e(TAG, "onResume Erro IllegalAccessException: " + iae.getMessage());
                    limpaMetodo();
                } catch (InvocationTargetException e) {
                    Log.e(TAG, "onResume Erro ao execute invoke: " + e.getMessage());
                    limpaMetodo();
                } catch (Exception e) {
                    Log.e(TAG, "onResume Erro generico: " + e.getMessage());
                    limpaMetodo();
                }
            } else {
                // With nothing pending, the terms of use are checked first. A pending acceptance
                // either closes the app or opens the terms screen; the document check runs only
                // when no acceptance is pending and this is the first online resume since create.
                TermoDeUsoController gerTermoDeUso = TermoDeUsoController.getInstance();
                try {
                    gerTermoDeUso.verificaAtualizacaoTermo(this);
                    if (gerTermoDeUso.isAceitePendente()) {
                        if (gerTermoDeUso.isFecharAplicacao())
                            fecharApp();
                        else
                            mostraTermo();
                    } else if (firstAppear) {
                        verificarCadastroDoc();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "onResumeErro ao verificar termo de uso");
                }
                // Cleared even when the check threw, so verificarCadastroDoc runs on at most one
                // resume per create.
                firstAppear = false;
            }
        }

        try{
            // Rebuilt on every resume, online or not, so the drawer shows logins and UC changes
            // made on other screens.
            atualizaNavigationDrawer();
        }
        catch (Exception e1){
            Log.i(TAG, "onResume" + e1.getMessage());
        }
        try{
            // The post-login flag is only consumed here: it is switched off after being logged.
            if (ControleAplicativo.getInstance().isPosLogin()){
                Log.i(TAG, "onResume.poslogin");
                ControleAplicativo.getInstance().setPosLogin(false);
            }
        }
        catch (Exception e1){
            Log.i("onCreate", "tratamento silecioso erro na buscar lista");
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and leaves the activity only when the drawer is already
        // shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.nova_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Items that need a UC follow the grid's pattern: run now if one is selected, otherwise
        // store the method name for onResume and open the UC list.
        if (id == R.id.nav_sobre) {
            Navegacao.vaiParaAbout(this);
        } else if (id == R.id.nav_alterar_Senha) {
            Navegacao.vaiParaAlterarSenha(this);
        } else if (id == R.id.nav_alterar_dados_cadastrais) {
            if (isUcSelecionada(this)) {
                limpaMetodo();
                vaiParaAlterarTelefoneEmail();
            } else {
                selecionarMetodo("vaiParaAlterarTelefoneEmail");
            }
        } else if (id == R.id.nav_alterar_lembrete) {
            Navegacao.vaiParaAlterarLembrete(this);
        } else if (id == R.id.nav_atendimento_cliente) {
            Navegacao.vaiParaAtendimentoCliente(this);
        } else if (id == R.id.nav_notificacoes) {
            if (isUcSelecionada(this)) {
                vaiParaNotificacoes();
            } else {
                selecionarMetodo("vaiParaNotificacoes");
            }
        } else if (id == R.id.nav_consulta_solicitacao) {
            if (isUcSelecionada(this)) {
                vaiParaConsultaSolicitacaoServico();
            } else {
                selecionarMetodo("vaiParaConsultaSolicitacaoServico");
            }
        }

        // The drawer closes for every item, including ids not matched above, and the selection is
        // always reported as handled.
        fecharMenuLateral();
        return true;
    }

    private void fecharMenuLateral() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
    }

    /**
     * Has the View parameter that a layout onClick handler needs. The connectivity check happens
     * inside vaiParaListaUcs.
     */
    public void clickSelecionarTrocarUc(View view) {
        fecharMenuLateral();
        vaiParaListaUcs();
    }

    /**
     * The drawer closes either way; the document list opens only when online, otherwise the
     * no-connection error is shown.
     */
    public void clickSelecionarGerenciarContas(View view) {
        boolean online = MblUtil.isNetworkAvailable(this);

        fecharMenuLateral();

        if (online) {
            Navegacao.vaiParaListaDocumento(this);
        } else {
            Dlg.getInstance().showErro(this, null, getString(R.string.mensagemConexaoAndroidIndisponivel));
        }
    }

    /**
     * Same pattern as clickSelecionarGerenciarContas, but the online case opens the login screen.
     */
    public void clickSelecionarAdicionarCliente(View view) {
        boolean online = MblUtil.isNetworkAvailable(this);

        fecharMenuLateral();

        if (online) {
            Navegacao.vaiParaLogin(this);
        } else {
            Dlg.getInstance().showErro(this, null, getString(R.string.mensagemConexaoAndroidIndisponivel));
        }
    }

    /**
     * Called directly and from selecionarMetodo. Offline it only shows the error, yet
     * selecionarMetodo still stores its method; onResume skips that method until a resume happens
     * online.
     */
    private void vaiParaListaUcs() {
        boolean online = MblUtil.isNetworkAvailable(this);

        if (online) {
            Navegacao.vaiParaListaUCsApelido(this);
        } else {
            Dlg.getInstance().showErro(this, null, getString(R.string.mensagemConexaoAndroidIndisponivel));
        }
    }

    @Override
    public void onMenuOK(RetornoMenuApp menuApp) {
        // A null response is ignored. Each item with the LOCACAO_DISPONIVEL service turns on the
        // rental tile and stops the repeated check in onResume. The callback arrives on the UI
        // thread, and the grid refresh is posted through mHandler.
        if (menuApp != null) {
            List<RetornoMenuItem> itens =  menuApp.getItens();
            RetornoMenuItem itemLocacao;
            for (int i = 0; i < itens.size(); i++){
                itemLocacao = itens.get(i);
                if (itemLocacao != null) {
                    if ("LOCACAO_DISPONIVEL".equals(itemLocacao.getServico())) {
                        Log.i(TAG, "************************************** LOCACAO_DISPONIVEL");
                        menuLocacaoAtivado = true;

                        // The adapter is told the tile is active before the refresh is posted, so
                        // the redraw sees the new state.
                        adapter.informaMenuAtivo();


                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Log.i(TAG, "xxxxxxxxxxxxxxxxxxxxxxxxxxxx run.....");
                                adapter.notifyDataSetChanged();
                                Log.i(TAG, "xxxxxxxxxxxxxxxxxxxxx run after");
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void onMenuError(String msgError) {
        // The message is not shown and menuLocacaoAtivado stays false, so the next onResume asks
        // again.
        Log.e(TAG, "Erro ao carregar configuracoes de menu");
    }

    private boolean verificaTokenObtido(){
        String token = FirebaseInstanceId.getInstance().getToken();

        Log.i(TAG, "token: " + token);

        if (token != null)
            return(true);
        else
            return (false);
    }

    private void configuraLayOutEConteudo() {

        adapter = new ServicosImageAdapter(this);
        GridView gridview = (GridView) findViewById(R.id.gridView1);
        gridview.setAdapter(adapter);
        // onItemClick maps grid positions to services by number, so the adapter's item order must
        // match those positions.
        gridview.setOnItemClickListener(this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Questionnaire dialogs report here because this activity is passed as their listener. A
        // positive or negative answer is fed to the questionnaire, then mostraQuestao shows
        // whatever comes next; any other button goes straight to that step.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                questionario.respostaSim(this, this);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                questionario.respostaNao(this, this);
                break;
        }

        questionario.mostraQuestao(this, this);

        // When the questionnaire reaches INFORMARSL the outage is reported; any other state waits
        // for the next answer.
        switch (questionario.getEstado()) {
            case INFORMARSL:
                informarFaltaLuz();
                break;
            default:
                break;
        }
    }

    /**
     * Labels passed to showYesNo for the UC-selection question about scheduled outages.
     */
    private final int[] botoes = new int[]{
            R.string.btDialogoSim
            , R.string.btDialogoNao
    };

    /**
     * Labels passed to showYesNo for the no-document prompt in verificarCadastroDoc.
     */
    private final int[] botoesLogarAgora = new int[]{
            R.string.btDialogoSim
            , R.string.btDialogoAgoraNao
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any exception, including one from navigation, goes to TratadorExcecao instead of
        // escaping the click handler.
        try {

            boolean online = MblUtil.isNetworkAvailable(this);

            if (online) {

                // Positions 0, 2 to 7, 12 and 13 need a UC and use the store-and-select pattern; 1
                // asks first; 8 to 11 open without one; any other position does nothing. Example:
                // tapping 3 with no UC stores vaiParaConsultaDebitos and opens the UC list, and
                // after a UC is picked onResume invokes it.
                if (position == 0) {
                    if (isUcSelecionada(this)) {
                        limpaMetodo();
                        vaiParaFaturaDigital();
                    } else {
                        selecionarMetodo("vaiParaFaturaDigital");
                    }
                } else if (position == 1) {
                    if (isUcSelecionada(this)) {
                        limpaMetodo();
                        vaiParaDesligamentosProgramados();
                    } else {

                        // The outage screen also works without a UC, so the user is asked whether
                        // to pick one first; ListenerSelecionarUC handles the answer.
                        Dlg.getInstance().
                                showYesNo(this,
                                        new ListenerSelecionarUC(),
                                        getString(R.string.msgDesejaSelecionarUc),
                                        R.string.tituloQuestao,
                                        botoes);
                    }
                } else if (position == 2) {
                    if (isUcSelecionada(this)) {
                        limpaMetodo();
                        questionarFaltaLuz();
                    } else {
                        selecionarMetodo("questionarFaltaLuz");
                    }
                } else if (position == 3) {
                    if (isUcSelecionada(this)) {
                        limpaMetodo();
                        vaiParaConsultaDebitos();
                    } else {
                        selecionarMetodo("vaiParaConsultaDebitos");
                    }
                } else if (position == 4) {
                    if (isUcSelecionada(this)) {
                        limpaMetodo();
                        vaiParaHistoricoConsumo();
                    } else {
                        selecionarMetodo("vaiParaHistoricoConsumo");
                    }
                } else if (position == 5) {
                    if (isUcSelecionada(this)) {
                        limpaMetodo();
                        vaiParaAlterarVencimento();
                    } else {
                        selecionarMetodo("vaiParaAlterarVencimento");
                    }
                } else if (position == 6) {
                    if (isUcSelecionada(this)) {
                        limpaMetodo();
                        vaiParaAutoLeitura();
                    } else {
                        selecionarMetodo("vaiParaAutoLeitura");
                    }
                } else if (position == 7) {
                    if (isUcSelecionada(this)) {
                        limpaMetodo();
                        questionarSolicitacaoReliga();
                    } else {
                        selecionarMetodo("questionarSolicitacaoReliga");
                    }
                } else if (position == 8) {
                    // Positions 8 to 11 need no UC; 10 and 11 open a web address with ACTION_VIEW.
                    vaiParaIluminacaoPublica();
                } else if (position == 9) {

                    vaiParaLocalizarAgencias();
                } else if (position == 10) {
                    vaiParaSimulador();
                } else if (position == 11) {
                    vaiParaOuvidoria();
                } else if (position == 12) {//Débito automático
                    if (isUcSelecionada(this)) {
                        limpaMetodo();
                        vaiParaDebitoAutomatico();
                    } else {
                        selecionarMetodo("vaiParaDebitoAutomatico");
                    }
                } else if (position == 13) {//Locação
                    if (isUcSelecionada(this)) {
                        limpaMetodo();
                        vaiParaLocacao();
                    } else {
                        selecionarMetodo("vaiParaLocacao");
                    }
                }
            } else {
                // Offline taps only show the connection error; no method is stored.
                Dlg.getInstance().showErro(this, null, getString(R.string.mensagemConexaoAndroidIndisponivel));
            }
        } catch (Exception e) {
            TratadorExcecao.getInstance().trata(this, null, e);
        }

    }

    /**
     * Yes stores vaiParaDesligamentosProgramados and opens the UC list; No clears any pending
     * method and opens the outage screen at once without a UC.
     */
    private class ListenerSelecionarUC implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    Log.i("positive", "positive");
                    selecionarMetodo("vaiParaDesligamentosProgramados");
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    Log.i("negative", "negative");
                    limpaMetodo();
                    vaiParaDesligamentosProgramados();
                    break;
            }
        }
    }

    /**
     * Any exception from the controller is treated as no UC selected, so the result is false.
     */
    public boolean isUcSelecionada(Activity activity) {

        boolean result = false;

        try{
            if(CestaServicoController.getInstance().getUcSelecionada() != null)
                result = true;
        }catch(Exception e){
        }

        return result;
    }

    /**
     * Clears the shared static pending method so onResume does not replay an earlier choice; each
     * target that needs a UC calls it before navigating.
     */
    public void limpaMetodo() {
        CestaServicoController.metodoSelecionado = null;
    }

    private void vaiParaAlterarTelefoneEmail() {
        limpaMetodo();
        Navegacao.vaiParaAlterarTelefoneEmail(this);
    }

    private void vaiParaNotificacoes() {
        limpaMetodo();
        Navegacao.vaiParaNotificacoes(this);
    }

    private void vaiParaConsultaSolicitacaoServico() {
        limpaMetodo();
        Navegacao.vaiParaConsultaSolicitacaoServico(this);
    }

    /**
     * Opens the UC list first, then looks the name up among this class's declared no-parameter
     * methods. If the lookup fails, metodoSelecionado keeps its previous value and only the stack
     * trace is printed. The names passed in and the class name string must stay in step with the
     * methods declared here, or the deferred call silently never happens.
     */
    private void selecionarMetodo(String metodo) {
        vaiParaListaUcs();
        try {
            // Metodo guardado para ser executado via reflexao no onResume, apos a selecao da UC
            CestaServicoController.metodoSelecionado = Class.forName("com.mirinix.mbl.gui.NovaMainActivity")
                    .getDeclaredMethod(metodo, null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    private void vaiParaAlterarVencimento() {
        limpaMetodo();
        Navegacao.vaiParaAlterarVencimento(this);
    }

    private void vaiParaConsultaDebitos() {
        limpaMetodo();
        Navegacao.vaiParaConsultaDebitos(this);
    }

    /**
     * The boolean tells the screen whether a UC is selected; the pending method is cleared either
     * way.
     */
    private void vaiParaDesligamentosProgramados() {
        if(isUcSelecionada(this)){
            limpaMetodo();
            Navegacao.vaiParaDesligamentosProgramadosComFragment(this, true);
        } else {
            limpaMetodo();
            Navegacao.vaiParaDesligamentosProgramadosComFragment(this, false);
        }
    }

    /**
     * A fresh questionnaire is created for each request, and its answers are handled by
     * onClick(DialogInterface, int).
     */
    private void questionarFaltaLuz() {
        limpaMetodo();
        questionario = CestaServicoController.getInstance().createQuestionarioSL();
        questionario.mostraQuestao(this, this);
    }

    private void vaiParaLocalizarAgencias() {
        Navegacao.vaiParaLocalizarAgencias(this);
    }

    /**
     * Starts the first Religa question for the selected UC, with this activity as both context and
     * listener. If reading the UC or the controller throws, the error is logged and the activity
     * finishes.
     */
    private void questionarSolicitacaoReliga() {

        limpaMetodo();
        try{
            UC uc = CestaServicoController.getInstance().getUcSelecionada();
            ReligaController.getInstance().solicitaReligaQuestao1(this, uc, this);
        } catch (Exception e){
            Log.e(TAG, "questionarSolicitacaoReliga.Erro onCreate questionarSolicitacaoReliga:" + e.getMessage());
            finish();
        }

    }

    private void vaiParaHistoricoConsumo() {
        limpaMetodo();
        Navegacao.vaiParaHistoricoConsumo(this);
    }

    private void vaiParaAutoLeitura() {
        limpaMetodo();
        Navegacao.vaiParaAutoLeitura(this);
    }

    private void vaiParaIluminacaoPublica() {
        limpaMetodo();
        Navegacao.vaiParaIluminacaoPublica(this);
    }

    private void vaiParaFaturaDigital() {
        limpaMetodo();
        Navegacao.vaiParaFaturaDigital(this);
    }

    /**
     * Opens the address from ServicosMirinixFacade in whichever app handles ACTION_VIEW.
     */
    private void vaiParaOuvidoria() {
        String url = ServicosMirinixFacade.getInstance().getURLOuvidoria();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Same as vaiParaOuvidoria, with the address from getURLSimulador.
     */
    public void vaiParaSimulador() {
        String url = ServicosMirinixFacade.getInstance().getURLSimulador();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    private void vaiParaDebitoAutomatico() {
        limpaMetodo();
        Navegacao.vaiParaDebitoAutomatico(this);
    }

    /**
     * Validation of the selected UC runs in solicitaValidarLocacao; if reading the UC throws, the
     * activity finishes.
     */
    public void vaiParaLocacao() {
        limpaMetodo();
        try{
            UC uc = CestaServicoController.getInstance().getUcSelecionada();
            solicitaValidarLocacao(this, uc);
        } catch (Exception e){
            Log.e(TAG, "vaiParaLocacao.Erro onCreate vaiParaLocacao:" + e.getMessage());
            finish();
        }

    }

    /**
     * Result of the last outage report, written by execute and read by OnSuccess in
     * informarFaltaLuz.
     */
    private SemLuz retLocal=null;

    /**
     * ctxLocal gives the anonymous class's callbacks the activity as a Context. execute sends the
     * report, success shows the returned message in a custom dialog, and a failure shows the
     * exception message.
     */
    private void informarFaltaLuz() {

        final Context ctxLocal = this;

        new ProgressDialogMBL() {
            @Override
            public void onError(Exception e) {
                Dlg.getInstance().showErro(ctxLocal, null, e.getMessage());
            }

            @Override
            public void OnSuccess() {
                Dlg.getInstance().showCustom(ctxLocal, null, retLocal.getMensagem(), R.string.btInformarFaltaLuz);
            }

            @Override
            public void execute() throws Exception {
                retLocal = CestaServicoController.getInstance().informaFaltaLuz();
            }
        }.start(this, R.string.msgAguardandoExecucaoAutoLeitura);
    }

    public void mostraTermo(){
        Navegacao.vaiParaTermoDeUso(this);
    }

    /**
     * Finishes only this activity; used when a pending terms acceptance requires closing the app.
     */
    private void fecharApp() {
        this.finish();
    }

    /**
     * Chooses one of three drawer states. No stored documents shows the visitor greeting and the
     * logged-out menu. Documents without a login show the logged-out menu and a no-document
     * message. A login shows the logged-in menu, the person's document and name, and either the
     * selected UC or a prompt to choose one. Any exception falls back to the visitor layout.
     */
    private void atualizaNavigationDrawer() {

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // A null tint list keeps the menu icons' own colours.
        navigationView.setItemIconTintList(null);

        View headerView = navigationView.getHeaderView(0);

        final TextView textDocumento = (TextView) headerView.findViewById(R.id.textViewMenuDocumento);
        final TextView textNomeCliente = (TextView) headerView.findViewById(R.id.textViewMenuNomeCliente);
        final TextView textApelido = (TextView) headerView.findViewById(R.id.textViewMenuUcSelecionadaApelido);
        final TextView textNumero = (TextView) headerView.findViewById(R.id.textViewMenuUcSelecionadaNumero);
        final LinearLayout llDadosUc = (LinearLayout) headerView.findViewById(R.id.llMenuDadosUC);

        List<Pessoa> listaPessoas;


        try {
            listaPessoas = ControleAplicativo.getInstance().listarDocumentos(getApplicationContext());

            if (listaPessoas != null && listaPessoas.size() > 0) {

                if (ControleAplicativo.getInstance().isLogado(getApplicationContext())){

                    // The menu is cleared before inflating because inflateMenu adds to the
                    // existing items, which would otherwise pile up on every resume.
                    navigationView.getMenu().clear();
                    navigationView.inflateMenu(R.menu.activity_main_drawer_on);

                    llDadosUc.setVisibility(View.VISIBLE);
                    textDocumento.setVisibility(View.VISIBLE);
                    textNomeCliente.setVisibility(View.VISIBLE);

                    Pessoa pessoaSelecionada = ControleAplicativo.getInstance().loadPessoaLogada(getApplicationContext());
                    // Any document type other than CPF is labelled CNPJ.
                    if ("CPF".equals(pessoaSelecionada.getTipoDocumento()))
                        textDocumento.setText("CPF: " + pessoaSelecionada.getNumeroDocumento());
                    else
                        textDocumento.setText("CNPJ: " + pessoaSelecionada.getNumeroDocumento());
                    textNomeCliente.setText(pessoaSelecionada.getNome());

                    if (ControleAplicativo.getInstance().possuiUcSelecionada()){

                        // The tag passes through MblUtil.ifNull with an empty default before it is
                        // prefixed and shown.
                        textApelido.setText("Apelido: " + MblUtil.ifNull(CestaServicoController.getInstance().getUcSelecionada().getTag(), ""));
                        textNumero.setText("UC: " + CestaServicoController.getInstance().getUcSelecionada().getId());
                        textApelido.setVisibility(View.VISIBLE);
                        textNumero.setVisibility(View.VISIBLE);
                    }
                    else{
                        textApelido.setText("");
                        textNumero.setText(R.string.msgSelecioneUmaUnidade);
                        textApelido.setVisibility(View.GONE);
                        textNumero.setVisibility(View.VISIBLE);
                    }
                }
                else{
                    navigationView.getMenu().clear();
                    navigationView.inflateMenu(R.menu.activity_main_drawer_off);

                    textDocumento.setText("");
                    textNomeCliente.setText(R.string.msgNenhumDocumentoSelecionado);
                    textDocumento.setVisibility(View.GONE);
                    textNomeCliente.setVisibility(View.VISIBLE);

                    llDadosUc.setVisibility(View.GONE);
                }
            } else {
                navigationView.getMenu().clear();
                navigationView.inflateMenu(R.menu.activity_main_drawer_off);

                textNomeCliente.setText("");
                textDocumento.setText(R.string.msgOlaVisitante);
                textNomeCliente.setVisibility(View.GONE);
                textDocumento.setVisibility(View.VISIBLE);

                llDadosUc.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            textNomeCliente.setText("");
            textDocumento.setText(R.string.msgOlaVisitante);
            textNomeCliente.setVisibility(View.GONE);
            textDocumento.setVisibility(View.VISIBLE);

            textNomeCliente.setText("");
            llDadosUc.setVisibility(View.GONE);
            Log.e(TAG, "erro ao montar menu error: " + e.getMessage());
        }

    }

    private void preparaAtualizarNavigationDrawer(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                atualizaNavigationDrawer();
            }
        });
    }

    /**
     * With stored documents but no login it opens the document list; with none it asks, through
     * ListenerLogarAgora, whether to log in now. A logged-in user sees nothing. Only MblException
     * is caught.
     */
    public void verificarCadastroDoc() {
        List<Pessoa> listaPessoas = null;
        try {
            listaPessoas = ControleAplicativo.getInstance().listarDocumentos(getApplicationContext());

            if (listaPessoas != null && listaPessoas.size() > 0){
                if (!ControleAplicativo.getInstance().isLogado(getApplicationContext()))
                    Navegacao.vaiParaListaDocumento(this);
            }
            else {

                Dlg.getInstance().showYesNo(
                        this,
                        new ListenerLogarAgora(),
                        Res.getString(R.string.msgSemDocLogado),
                        R.string.tituloDlgInfo,
                        botoesLogarAgora);
            }
        } catch (MblException e) {
            Log.e(TAG, "verificarCadastroDoc error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Yes opens the login screen and ignores any error from it; No just lets the dialog close.
     */
    private class ListenerLogarAgora implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    Log.i(TAG, "positive");
                    try {
                        Navegacao.vaiParaLogin(NovaMainActivity.this);
                    } catch (Exception e) {
                    }
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    Log.i(TAG, "negative");
                    break;
            }
        }
    }

    /**
     * The create-time checks run only if they have not run yet, so a repeated registration
     * callback does not mark the documents again.
     */
    @Override
    public void onTokenRegistrado() {
        Log.i(TAG, "------------------------------------------- onTokenRegistrado evento ini");
        Log.i(TAG, "onTokenRegistrado evento ini");

        if (!verificacoesTokenOnCreateOK){
            verificacoesTokenOnCreateOK = true;
            setatDocsParaNaoSincronizado();
        }
    }

    /**
     * A failed registration still counts as finished, so a later token refresh is not deferred
     * forever; the documents are not marked unsynchronized on this path.
     */
    @Override
    public void onTokenError(String msgError) {
        Log.i(TAG, "onTokenError event: " + msgError);
        verificacoesTokenOnCreateOK = true;
    }

    /**
     * execute calls LocacaoController.validaLocacao for the UC and stores the answer in
     * validaLocacao. Success routes through direcionarLocacao; failure shows the error with a
     * listener that does nothing. An exception while starting the dialog finishes the activity.
     */
    private void solicitaValidarLocacao(final Context ctxLocal, final UC ucLocal) {

        try {
            new ProgressDialogMBL() {
                @Override
                public void onError(Exception e) {
                    Dlg.getInstance().showErro(ctxLocal, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }, e.getMessage());
                }

                @Override
                public void OnSuccess() {
                    direcionarLocacao();
                }

                @Override
                public void execute() throws Exception {
                    validaLocacao = LocacaoController.validaLocacao(ucLocal);
                }
            }.start(this, R.string.msgAguardandoConsultaDa);
        } catch (Exception e) {
            Log.e(TAG, "solicitaValidarLocacao: " + e.getMessage());
            finish();
        }
    }

    /**
     * Appends the selected UC's document number directly to the reservation address and opens it
     * with ACTION_VIEW; if the UC cannot be read only a log line is written.
     */
    public void vaiParaReservasBrowser(){
        String url;
        try {
            String doc = CestaServicoController.getInstance().getUcSelecionada().getNumeroDoc();
            url = ServicosMirinixFacade.getInstance().getURLLocacaoReservaWebNova() + doc;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (MblException e) {
            Log.e(TAG, "Erro ao utilizar UC");
        }
    }

    /**
     * The flags are compared with the text "true", so null or any other value counts as false.
     * Example: getPossuiAdesao "true", no getReservaAtiva and getUsarWebView "false" opens the
     * browser; with an active reservation the in-progress screen opens; getPossuiAdesao not "true"
     * opens the requirements screen.
     */
    private void direcionarLocacao() {

        if ("true".equals(validaLocacao.getPossuiAdesao())){

            if (validaLocacao.getReservaAtiva() == null){
                Log.e(TAG, "direcionarLocacao: sem reserva ativa");
                if ("true".equals(validaLocacao.getUsarWebView())){
                    Navegacao.vaiParaLocacaoReservas(this, validaLocacao);
                } else {
                    vaiParaReservasBrowser();
                }
            } else {
                Log.e(TAG, "direcionarLocacao: reservar em andamento");
                Navegacao.vaiParaLocacaoAndamento(this, validaLocacao);
            }
        } else {
            Navegacao.vaiParaLocacaoRequisitos(this, validaLocacao);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
