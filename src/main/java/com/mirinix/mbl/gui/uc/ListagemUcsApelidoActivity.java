/*
 * Lists the logged-in person's consumer units (UC) and passes the chosen one to
 * Navegacao.vaiParaApelidoUC. A user who is not logged in is sent to the document list instead.
 * onCreate checks the login, then atualizaTela calls listarUcsPorApelido, which fetches the list
 * inside a ProgressDialogMBL. On success the person is marked as synchronized, and a list with
 * exactly one unit is opened at once; any other list is bound to the ListView with this activity
 * as the click listener. Pull-to-refresh clears the synchronized flag and loads again, and
 * listaUcs carries the result from execute to OnSuccess.
 */
package com.mirinix.mbl.gui.uc;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mirinix.mbl.R;
import com.mirinix.mbl.controller.CadastroUCController;
import com.mirinix.mbl.controller.ControleAplicativo;
import com.mirinix.mbl.entity.ListagemUc;
import com.mirinix.mbl.entity.Pessoa;
import com.mirinix.mbl.entity.UC;
import com.mirinix.mbl.gui.ProgressDialogMBL;
import com.mirinix.mbl.util.Dlg;
import com.mirinix.mbl.util.MblException;
import com.mirinix.mbl.util.MblUtil;
import com.mirinix.mbl.util.Navegacao;

import java.util.List;

public class ListagemUcsApelidoActivity extends AppCompatActivity implements AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "ListagemUcsApelAct";

    /**
     * Set by the execute step of listarUcsPorApelido and read in its OnSuccess. It stays null
     * until a load finishes, and each reload replaces it.
     */
    List<UC> listaUcs = null;

    String numeroDocumento;
    String tipoDocumento;

    /**
     * Assigned in initSwipe at the end of onCreate and used by cancelaSwipe to stop the refresh
     * spinner after each load result.
     */
    private SwipeRefreshLayout swipeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listagem_ucs_apelido);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        try {

            // A person who is not logged in goes to the document list and no units are loaded. An
            // MblException from this check is only logged, and initSwipe below still runs in every
            // case.
            if (!ControleAplicativo.getInstance().isLogado(getApplicationContext())) {
                //redireciona para cadastro
                Navegacao.vaiParaListaDocumento(this);
            } else {
                atualizaTela();
            }

        } catch (MblException e1) {
            Log.i(TAG, "onCreate - error: " + e1.getMessage());
        }

        initSwipe();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult - requestCode: " + requestCode + " - resultCode: " + resultCode);

        // Any result other than 200 from the child screen just closes this one. A 200 is forwarded
        // with setResult before finishing, so the screen that opened this one also receives 200.
        if (resultCode != 200) {
            finish();
        } else {
            setResult(200);
            finish();
        }
    }


    /**
     * Exceptions here are swallowed, because listarUcsPorApelido already logs and finishes on its
     * own failures.
     */
    private void atualizaTela() {
        try {
            listarUcsPorApelido();

        } catch (Exception e) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View viewClicada, int position, long l) {
        // The adapter item at the tapped position is cast to UC, which relies on the adapter
        // holding UC items.
        UC ucSelecionada = (UC) parent.getItemAtPosition(position);
        preSelecionaUcClicada(ucSelecionada);
    }

    /**
     * A null unit or an empty id throws at once. That failure, or any failure while loading the
     * person or navigating, ends in an error dialog whose OK closes this activity.
     */
    private void preSelecionaUcClicada(UC ucSelecionada) {
        Log.i(TAG, "onItemClick ....................................");
        try {
            if (ucSelecionada == null || MblUtil.isNullOrEmpty(ucSelecionada.getId())) {
                throw new MblException("Uc n\u00c3\u00a3o foi selecioanda");
            }

            // The next screen receives the person's senha inside the unit, so the logged-in person
            // must still be loadable at this point.
            ucSelecionada.setSenha(ControleAplicativo.getInstance().loadPessoaLogada(getApplicationContext()).getSenha());

            Log.i(TAG, "onItemClick final ok");
            Navegacao.vaiParaApelidoUC(this, ucSelecionada);

        } catch (Exception e) {
            DialogInterface.OnClickListener onOk = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            };

            String msg = getString(R.string.msgErroSelecionarUnidadeConsumidora);
            Dlg.getInstance().showErro(this, onOk, msg);
        }
    }

    private void listarUcsPorApelido() {

        try {

            // Needed because inside the anonymous ProgressDialogMBL, this refers to that object
            // and not to the activity; onError uses it as the dialog context.
            final ListagemUcsApelidoActivity ctxLocal = this;
            int msgResId = R.string.mensagemAguardoSolicitacao;

            new ProgressDialogMBL() {
                @Override
                public void execute() throws Exception {

                    Log.i(TAG, "procurar pessoa logada....");
                    // pessoa is dereferenced right away, so a null person makes execute throw.
                    Pessoa pessoa = ControleAplicativo.getInstance().loadPessoaLogada(getApplicationContext());
                    Log.i(TAG, "pessoa logada: " + pessoa.getNumeroDocumento());

                    // The person's isSincronizado flag is sent with the request. onRefresh sets it
                    // to false and OnSuccess sets it to true, so the first load after a
                    // pull-to-refresh sends false and later loads send true.
                    ListagemUc listagemUc = CadastroUCController.getInstance().listarUcsPorDocumentoNovo(
                            pessoa.getNumeroDocumento(),
                            pessoa.getTipoDocumento(),
                            pessoa.getSenha(),
                            pessoa.isSincronizado());

                    listaUcs = listagemUc.getListaUc();
                }

                @Override
                public void OnSuccess() {

                    // The spinner is stopped first so it clears even when the steps below fail.
                    cancelaSwipe();

                    try {

                        Pessoa pessoa = ControleAplicativo.getInstance().loadPessoaLogada(getApplicationContext());
                        // Marking the document as synchronized is best effort: a failure is logged
                        // and the list is still shown.
                        ControleAplicativo.getInstance().alterarDocumentoParaSincronizado(getApplicationContext(), pessoa, true);

                    } catch (Exception e) {
                        Log.e(TAG, "Nao foi possivel setar pessoa para sincronizada");
                    }

                    // Exactly one unit skips the list and goes straight to preSelecionaUcClicada.
                    // Zero, two or more units, or a null list, all take the adapter branch.
                    if (listaUcs != null && listaUcs.size() == 1) {
                        // si solo tiene una UC...
                        preSelecionaUcClicada(listaUcs.get(0));

                    } else {

                        UC ucSelecionada = null;
                        try {
                            // The unit already held as selected in ControleAplicativo is passed to
                            // the adapter. If the lookup fails, the value stays null and the list
                            // is still built.
                            ucSelecionada = ControleAplicativo.getInstance().getUcSelecionadaControle();
                        } catch (MblException e1) {
                            Log.e(TAG, e1.getMessage());
                        }

                        AdapterUcsListagemApelido adapter = new AdapterUcsListagemApelido(ListagemUcsApelidoActivity.this, listaUcs, ucSelecionada);
                        ListView listview = (ListView) findViewById(R.id.lvUcsApelido);

                        listview.setAdapter(adapter);

                        // Taps then reach onItemClick, and every reload replaces both the adapter
                        // and the listener.
                        listview.setOnItemClickListener(ListagemUcsApelidoActivity.this);
                    }
                }

                @Override
                public void onError(Exception e) {

                    cancelaSwipe();

                    // ifNull keeps a null message from throwing. A message starting with "Senha
                    // inv" takes the login path, and any other message is shown as it is.
                    if (MblUtil.ifNull(e.getMessage(), "").startsWith("Senha inv")) {

                        try {

                            final Pessoa pessoaLogada = ControleAplicativo.getInstance().loadPessoaLogada(getApplicationContext());

                            // If a person is logged in, OK opens the login screen filled in with
                            // that document number and type. Otherwise a plain dialog is shown
                            // with no OK action.
                            if (pessoaLogada != null) {

                                DialogInterface.OnClickListener onOk = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Navegacao.vaiParaLoginPreenchido(ListagemUcsApelidoActivity.this, pessoaLogada.getNumeroDocumento(), pessoaLogada.getTipoDocumento());
                                    }
                                };

                                String msg = getString(R.string.msgSenhaAlteradaOutroCanal);
                                Dlg.getInstance().showErro(ctxLocal, onOk, msg);

                            } else {
                                Dlg.getInstance().showErro(ctxLocal, null, "Remova este cliente e insira novamente");
                            }

                        } catch (Exception e1) {
                            // Failures while loading the person or showing the dialog are only
                            // logged, so the user sees no message in that case.
                            Log.e(TAG, "Nao foi possivel buscar pessoa selecionada");
                        }

                    } else {

                        Dlg.getInstance().showErro(ctxLocal, null, e.getMessage());
                    }
                }

            }.start(this, msgResId);

        } catch (Exception ex) {
            // If the progress task cannot even be started, the error is logged and the screen
            // closes.
            Log.e(TAG, "listarUcsPorApelido: " + ex.getMessage());
            finish();
        }
    }

    @Override
    public void onRefresh() {
        try {
            // Clearing the synchronized flag before reloading makes the next request send
            // isSincronizado as false.
            Pessoa pessoa = ControleAplicativo.getInstance().loadPessoaLogada(getApplicationContext());
            ControleAplicativo.getInstance().alterarDocumentoParaSincronizado(getApplicationContext(), pessoa, false);

        } catch (MblException e) {
            Log.e(TAG, "onRefresh: " + e.getMessage());
        }

        atualizaTela();
    }

    ///--- Swiperefreshlayout


    private void initSwipe() {

        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);

        // A pull-down gesture calls onRefresh on this activity.
        swipeLayout.setOnRefreshListener(this);

        swipeLayout.setColorSchemeColors(Color.rgb(255, 153, 0));
    }

    private void cancelaSwipe() {
        swipeLayout.setRefreshing(false); // para o progresso
    }
}
