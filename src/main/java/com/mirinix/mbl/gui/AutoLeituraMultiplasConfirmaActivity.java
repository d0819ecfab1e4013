/*
 * Shows the readings typed on the previous screen for review and submits them. onCreate sets a
 * default result, loads the Leitura from the "leituras" extra, hides every row, then fills one row
 * per meter with its padded valorConsumo. The send button runs LeituraController.executaLeitura
 * behind a progress dialog, and the outcome goes back to the form screen through setResult.
 * leituraInformada is the input to that call, and leituraExecutada holds its answer for OnSuccess.
 * Only success followed by the dialog's dismissal finishes this screen with LEITURA_SUCESSO.
 */
package com.mirinix.mbl.gui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mirinix.mbl.R;
import com.mirinix.mbl.controller.CestaServicoController;
import com.mirinix.mbl.controller.LeituraController;
import com.mirinix.mbl.entity.Leitura;
import com.mirinix.mbl.entity.LeituraMedidor;
import com.mirinix.mbl.entity.UC;
import com.mirinix.mbl.util.Dlg;
import com.mirinix.mbl.util.MblException;
import com.mirinix.mbl.util.MblUtil;
import com.mirinix.mbl.util.Res;
import com.mirinix.mbl.util.TratadorExcecao;

import java.util.List;

/****************************************************************
 * Activity de confirmacao da autoleitura
 *****************************************************************/
public class AutoLeituraMultiplasConfirmaActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Same tag string as the form activity.
     */
    private static final String TAG = "AutoleituAct";
    /**
     * Result codes sent back with setResult; the form screen acts only on LEITURA_SUCESSO.
     */
    public static final int LEITURA_SUCESSO = 200;
    public static final int LEITURA_ERRO = 300;
    public static final int LEITURA_INDEF = 100;

    TextView lblAutoLeituraMensagemConfirmacao;
    TextView lblLeitura1;
    TextView lblLeitura2;
    TextView lblLeitura3;
    TextView lblLeitura4;
    TextView lblLeitura5;
    EditText edLeitura1;
    EditText edLeitura2;
    EditText edLeitura3;
    EditText edLeitura4;
    EditText edLeitura5;

    Button btnEnviarLeituraConfirmacao;

    /**
     * leituraInformada comes from the intent and is sent unchanged. leituraExecutada is assigned
     * in execute and read in OnSuccess.
     */
    private Leitura leituraInformada = null;
    private Leitura leituraExecutada = null;

    //nomes dos botões
    private final int[] botoes = {R.string.btDialogoSim, R.string.btDialogoNao};

    UC ucSelecionada;

    /**
     * The default result must be set before anything can fail, so that a back press or a load
     * error reports LEITURA_INDEF and the form stays open.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autoleitura_multiplas_confirma);

        // Seta o retorno da activity por padrão
        setResult(LEITURA_INDEF);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        try {

            removerTeclado();
            // The key must match the one used by the caller. A missing extra gives null; an object
            // of another type makes the cast throw. Either case ends in the catch below.
            leituraInformada = (Leitura) getIntent().getSerializableExtra("leituras");
            if (leituraInformada == null) {
                // The message text is not shown; the catch always displays the fixed
                // msgErroAoCarregarTelaAutoLeitura string.
                throw new MblException("Erro");
            }

            CestaServicoController cestaServicoController = CestaServicoController.getInstance();
            ucSelecionada = cestaServicoController.getUcSelecionada();

            preparaTela();
            carregaCamposLeitura();

        } catch (Exception e) {
            Log.i(TAG, "Erro on create");
            Dlg.getInstance().showErro(this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }
                    , Res.getString(R.string.msgErroAoCarregarTelaAutoLeitura));
        }
    }

    /**
     * SOFT_INPUT_STATE_HIDDEN keeps the keyboard hidden when the window gains focus, since this
     * screen opens with values to review.
     */
    private void removerTeclado() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Binds the views and starts every reading row and the send button hidden until
     * carregaCamposLeitura fills them.
     */
    private void preparaTela() {

        lblAutoLeituraMensagemConfirmacao = (TextView) findViewById(R.id.lblAutoLeituraMensagemConfirmacao);

        lblLeitura1 = (TextView) findViewById(R.id.lblLeitura1);
        edLeitura1 = (EditText) findViewById(R.id.edLeitura1);

        lblLeitura2 = (TextView) findViewById(R.id.lblLeitura2);
        edLeitura2 = (EditText) findViewById(R.id.edLeitura2);

        lblLeitura3 = (TextView) findViewById(R.id.lblLeitura3);
        edLeitura3 = (EditText) findViewById(R.id.edLeitura3);

        lblLeitura4 = (TextView) findViewById(R.id.lblLeitura4);
        edLeitura4 = (EditText) findViewById(R.id.edLeitura4);

        lblLeitura5 = (TextView) findViewById(R.id.lblLeitura5);
        edLeitura5 = (EditText) findViewById(R.id.edLeitura5);

        btnEnviarLeituraConfirmacao = (Button) findViewById(R.id.btnEnviarLeituraConfirmacao);
        btnEnviarLeituraConfirmacao.setOnClickListener(this);

        // Inicia parte visual dos textos
        String tag = MblUtil.ifNull(ucSelecionada.getTag(), "");
        if (!("".equals(tag))) {
            tag = (" - " + tag);
        }

        lblAutoLeituraMensagemConfirmacao.setText("carregando...");

        lblLeitura1.setText("");
        lblLeitura1.setVisibility(View.GONE);
        edLeitura1.setText("");
        edLeitura1.setVisibility(View.GONE);

        lblLeitura2.setText("");
        lblLeitura2.setVisibility(View.GONE);
        edLeitura2.setText("");
        edLeitura2.setVisibility(View.GONE);

        lblLeitura3.setText("");
        lblLeitura3.setVisibility(View.GONE);
        edLeitura3.setText("");
        edLeitura3.setVisibility(View.GONE);

        lblLeitura4.setText("");
        lblLeitura4.setVisibility(View.GONE);
        edLeitura4.setText("");
        edLeitura4.setVisibility(View.GONE);

        lblLeitura5.setText("");
        lblLeitura5.setVisibility(View.GONE);
        edLeitura5.setText("");
        edLeitura5.setVisibility(View.GONE);

        btnEnviarLeituraConfirmacao.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Uses the same label format as the form screen and puts the already padded value in the
     * field, for example "00123". Text edited here is not copied back; executaLeitura receives
     * leituraInformada as it arrived.
     */
    private void configuraCamposLeitura(TextView label,
                                        EditText cmpLeitura,
                                        LeituraMedidor medidor) {

        String sCodigoDePara = MblUtil.ifNullOrEmpty(medidor.getCodigoDePara(), "");
        if (!("".equals(sCodigoDePara))) {
            sCodigoDePara = (" - " + Res.getString(R.string.lblAutoleituraCodigoMedidor) + " " + sCodigoDePara);
        }

        label.setText(medidor.getCodigoEspecificacaoLeitura() + " - " + medidor.getNumeroEquipamento() + sCodigoDePara);
        cmpLeitura.setText(medidor.getValorConsumo());
        label.setVisibility(View.VISIBLE);
        cmpLeitura.setVisibility(View.VISIBLE);
    }

    /**
     * Starts with the singular prompt, fills one row per meter up to five, and shows the send
     * button in every case.
     */
    private void carregaCamposLeitura() {

        lblAutoLeituraMensagemConfirmacao.setText("Verifique se a leitura informada está correta!");

        if (leituraInformada.getPossivelLmr()) {
            List<LeituraMedidor> m = leituraInformada.getMedidores();
            if (m.size() > 0) {
                LeituraMedidor l = m.get(0);
                configuraCamposLeitura(lblLeitura1, edLeitura1, l);
                if (m.size() > 1) {
                    // Switches to the plural prompt as soon as a second meter exists.
                    lblAutoLeituraMensagemConfirmacao.setText("Verifique se as leituras informadas estão corretas!");
                    l = m.get(1);
                    configuraCamposLeitura(lblLeitura2, edLeitura2, l);
                    if (m.size() > 2) {
                        l = m.get(2);
                        configuraCamposLeitura(lblLeitura3, edLeitura3, l);
                        if (m.size() > 3) {
                            l = m.get(3);
                            configuraCamposLeitura(lblLeitura4, edLeitura4, l);
                            if (m.size() > 4) {
                                l = m.get(4);
                                configuraCamposLeitura(lblLeitura5, edLeitura5, l);
                            }
                        }
                    }
                }
            }
        }

        btnEnviarLeituraConfirmacao.setVisibility(View.VISIBLE);
    }


    /******************************************************************************************************************
     * Executa a autoleitura de forma assincrona, mostrando um ProgressDialog.
     *
     * Apos o retorno, mostra a mensagem do resultado e fecha a tela. Caso ocorra algum erro, este eh
     * mostrado em uma caixa de dialogo.
     *******************************************************************************************************************/
    private void executarLeitura() {

        // Final reference so the anonymous callbacks can use this activity as their context.
        final Context contextoAtual = this;
        new ProgressDialogMBL() {

            // The protocol is read once, when the anonymous task object is created, before start
            // runs it.
            final String protocoloLocal = leituraInformada.getProtocolo();

            @Override
            public void execute() throws Exception {
                leituraExecutada = LeituraController
                        .executaLeitura(ucSelecionada, leituraInformada, protocoloLocal);
            }

            @Override
            public void onError(Exception e) {
                // Records the failure, but the screen stays open, so the button can be pressed
                // again to retry. If the user goes back instead, the caller receives LEITURA_ERRO
                // and stays open.
                setResult(LEITURA_ERRO);
                Dlg.getInstance().showErro(contextoAtual, null, e.getMessage());
            }

            @Override
            public void OnSuccess() {

                // Trims the result message and turns each exact "<br>" into a newline; for
                // example, "A<br>B" becomes two lines. Other forms such as "<br/>" are left as
                // they are.
                String sMensagem = MblUtil.ifNull(leituraExecutada.getMensagemResultado(), "").trim();
                sMensagem = sMensagem.replaceAll("<br>", "\n");

                // A null or blank message is replaced by the generic completion text.
                if ("".equals(sMensagem)) {
                    sMensagem = Res.getString(R.string.msgOperacaoConcluidaExecucaoAutoLeitura);
                }

                Dlg.getInstance().showInfo(contextoAtual,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Success is reported only when the user dismisses the dialog,
                                // just before finish, which is what makes the form screen close.
                                setResult(LEITURA_SUCESSO);
                                finish();
                            }
                        }, sMensagem);
            }

        }.start(
                contextoAtual,
                R.string.msgAguardandoExecucaoAutoLeitura);
    }


    /*************************************************************************************************************
     * Metodos que capturam o click dos botoes e efetua a acao
     **************************************************************************************************************/

    @Override
    public void onClick(View view) {
        // Only the confirmation button is handled; exceptions are passed to TratadorExcecao.
        try {
            switch (view.getId()) {
                case R.id.btnEnviarLeituraConfirmacao:

                    executarLeitura();
                    break;
            }
        } catch (Exception e) {
            TratadorExcecao.getInstance().trata(this, null, e);
        }
    }
}
