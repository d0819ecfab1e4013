/*
 * Shows the rental term of use and records its acceptance for the selected unit. The term comes
 * from the link in the RetornoValidaLocacao passed under the extra "validaLocacao", or from a
 * bundled HTML string when that link is null or empty. When the user presses accept with the
 * confirmation box ticked, LocacaoController.aceitarTermo runs through a ProgressDialogMBL and the
 * returned message is shown. Then the reservations screen opens, after result 400 is set for this
 * screen's caller. The screen closes itself when a later screen reports 401, and on setup or
 * acceptance failures.
 */
package com.mirinix.mbl.gui.locacao;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import com.mirinix.mbl.R;
import com.mirinix.mbl.controller.CestaServicoController;
import com.mirinix.mbl.controller.LocacaoController;
import com.mirinix.mbl.entity.UC;
import com.mirinix.mbl.entity.locacao.RetornoLocacaoAceiteTermo;
import com.mirinix.mbl.entity.locacao.RetornoValidaLocacao;
import com.mirinix.mbl.gui.ProgressDialogMBL;
import com.mirinix.mbl.util.Dlg;
import com.mirinix.mbl.util.MblException;
import com.mirinix.mbl.util.Navegacao;
import com.mirinix.mbl.util.Res;

public class LocacaoTermoUsoActivity extends AppCompatActivity {
    private static final String TAG = "LocacaoTermoUsoActivity";

    private final int[] botoes = new int[]{R.string.btDialogoSim,
            R.string.btDialogoNao};
    private Button btnTermoUsoAceitar;

    UC ucSelecionada;

    RetornoValidaLocacao validaLocacao;
    RetornoLocacaoAceiteTermo aceiteTermoUso = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locacao_termo_uso);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        this.validaLocacao = (RetornoValidaLocacao) getIntent().getSerializableExtra("validaLocacao");

        try {
            // A missing extra is turned into an exception so it takes the same error dialog and
            // finish path as any other setup failure.
            if (this.validaLocacao == null) {
                throw new MblException("Erro");
            }
            ucSelecionada = CestaServicoController.getInstance().getUcSelecionada();
            preparaTela();
        } catch (Exception e) {
            Log.i(TAG, "Erro on create");

            Dlg.getInstance().showErro(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }, Res.getString(R.string.msgErroAoCarregarTelaRequisitos));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult - requestCode: " + requestCode + " - resultCode: " + resultCode);
        // 401: a tela seguinte pediu o fechamento de todas as telas
        if (resultCode == 401) {
            finish();
        }
    }

    private void preparaTela() {
        WebView wvTextoTermoLocacao = (WebView) findViewById(R.id.wvTextoTermoLocacao);
        // Only a non-null, non-empty link is loaded; for example, an empty string falls through to
        // the static text.
        if (this.validaLocacao.getTermoUsoLink() != null && !"".equals(this.validaLocacao.getTermoUsoLink())) {
            //Apresenta o termo de uso via Link
            wvTextoTermoLocacao.getSettings().setDefaultTextEncodingName("UTF-8");
            // JavaScript is enabled only for the remote page, not for the bundled text.
            wvTextoTermoLocacao.getSettings().setJavaScriptEnabled(true);
            wvTextoTermoLocacao.loadUrl(this.validaLocacao.getTermoUsoLink());
        } else {
            //Apresenta o termo de uso genérico com dados estáticos
            wvTextoTermoLocacao.getSettings().setDefaultTextEncodingName("UTF-8");
            // The bundled HTML is rendered as data with no base URL.
            wvTextoTermoLocacao.loadDataWithBaseURL(null, Res.getString(R.string.textoTermoDeUsoLocacao), "text/html", "UTF-8", null);
        }
    }

    /**
     * The confirmation checkbox acts as a gate: when it is unticked, the user only sees the
     * mandatory-acceptance message and no request is made.
     */
    public void clickAceitarTermoClick(View v) {

        try {
            CheckBox cbConfirma = (CheckBox) findViewById(R.id.cbConfirma);

            if (!cbConfirma.isChecked()) {
                String mensagem = getString(R.string.msgAceiteTermoUsoObrigatorio);
                Dlg.getInstance().showErro(this, null, mensagem);
            } else {
                aceitarTermoDeUso();
            }

        } catch (Exception e) {
            // Any exception here shows a fixed message string; the dialog has no listener, so the
            // screen stays open.
            Dlg.getInstance().showErro(this, null, Res.getString(R.string.msgErroAoCadastrarDA));
        }
    }

    /**
     * Exceptions that escape aceitarTermo close the screen without showing a message.
     */
    private void aceitarTermoDeUso() {
        try {
            aceitarTermo();
        } catch (Exception e) {
            Log.e(TAG, "aceitarTermoDeUso.Erro onCreate vaiParaLocacao:" + e.getMessage());
            finish();
        }
    }

    private void aceitarTermo() {
        try {
            final Context ctxLocal = this;
            new ProgressDialogMBL() {
                @Override
                public void onError(Exception e) {
                    // Pressing the error dialog's button closes the screen, so a failed acceptance
                    // cannot be retried from here.
                    Dlg.getInstance().showErro(ctxLocal, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }, e.getMessage());
                }

                @Override
                public void OnSuccess() {
                    // Reads aceiteTermoUso, which execute assigns; the field is null until then,
                    // so the message call depends on execute having completed.
                    Dlg.getInstance().showInfo(ctxLocal, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            vaiParaReservas();
                        }
                    }, aceiteTermoUso.getMensagem());
                }

                @Override
                public void execute() throws Exception {
                    aceiteTermoUso = LocacaoController.aceitarTermo(ucSelecionada);
                }
            }.start(this, R.string.msgAguardandoConsultaDa);
        } catch (Exception e) {
            Log.e(TAG, "aceitarTermo: " + e.getMessage());
            finish();
        }
    }

    private void vaiParaReservas() {
        // Result 400 is set before leaving so the caller receives it once this screen finishes.
        setResult(400);
        Navegacao.vaiParaLocacaoReservas(this, null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }


}
