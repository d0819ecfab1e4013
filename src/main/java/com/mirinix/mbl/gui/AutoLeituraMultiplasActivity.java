/*
 * Shows the self-reading form for the selected consumer unit and hands the typed readings on to
 * the confirmation screen. onCreate first builds the screen with every reading row and the send
 * button hidden. It then calls preparaValidarAutoLeitura, which runs
 * LeituraController.validaLeitura behind a progress dialog and stores the result in leituraLocal.
 * Depending on that result, the screen shows up to five meter rows, shows a "not possible"
 * message, or closes. On send, setaLeituras copies the trimmed field texts into the meters, checks
 * that none is empty and zero-pads each one. onActivityResult closes this screen once the
 * confirmation screen reports success.
 */
package com.mirinix.mbl.gui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.mirinix.mbl.util.Navegacao;
import com.mirinix.mbl.util.Res;
import com.mirinix.mbl.util.TratadorExcecao;

import java.util.List;

/****************************************************************
 * Activity de autoleitura
 *****************************************************************/
public class AutoLeituraMultiplasActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Log tag; the confirmation activity uses the same string, so both screens log under one tag.
     */
    private static final String TAG = "AutoleituAct";

    TextView lblUnidadeSelecionada;
    TextView lblAutoLeituraMensagem1;
    LinearLayout llDiaIdeal;
    TextView lblAutoLeituraDiaIdeal;
    TextView lblAutoLeituraDiaIdealValor;
    /**
     * Five fixed label and field pairs: meter i of the list is shown in pair i+1, so at most five
     * meters get a row on screen.
     */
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

    Button btnEnviarLeitura;
    Button btInfo;
    Button btInfo2;

    /**
     * Stays null until the validation task's execute assigns it. After that, its meters'
     * valorConsumo values are overwritten by setaLeituras before the object is passed to the
     * confirmation screen.
     */
    private Leitura leituraLocal = null;

    //nomes dos botões
    private final int[] botoes = { R.string.btDialogoSim, R.string.btDialogoNao };

    /******************************************************************************************************************
     * Codigo principal
     *******************************************************************************************************************/

    UC ucSelecionada;

    /**
     * The UC must be read before preparaTela, which reads its tag and id. preparaTela must run
     * before validation starts, because the validation callbacks write into the views it binds.
     * Any exception here shows an error dialog, and the screen closes when the user dismisses it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autoleitura_multiplas);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        try {
            CestaServicoController cestaServicoController = CestaServicoController.getInstance();
            ucSelecionada = cestaServicoController.getUcSelecionada();

            preparaTela();
            preparaValidarAutoLeitura(this);


        } catch (Exception e) {
            Log.i(TAG,"Erro on create");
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
     * requestCode is not checked. Any result equal to LEITURA_SUCESSO (200) closes this form,
     * while LEITURA_INDEF or LEITURA_ERRO leave it open so the readings can be retyped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult - requestCode: " + requestCode +
                " - resultCode: " + resultCode);

        if(resultCode == AutoLeituraMultiplasConfirmaActivity.LEITURA_SUCESSO) {
            finish();
        }
    }


    /**
     * Binds every view, registers this activity as the click listener for the three buttons, and
     * hides everything that depends on the validation result.
     */
    private void preparaTela() {

        lblUnidadeSelecionada = (TextView) findViewById(R.id.lblUnidadeSelecionada);
        lblAutoLeituraMensagem1 = (TextView) findViewById(R.id.lblAutoLeituraMensagem1);
        llDiaIdeal = (LinearLayout) findViewById(R.id.llDiaIdeal);
        lblAutoLeituraDiaIdeal = (TextView) findViewById(R.id.lblAutoLeituraDiaIdeal);
        lblAutoLeituraDiaIdealValor = (TextView) findViewById(R.id.lblAutoLeituraDiaIdealValor);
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


        btnEnviarLeitura = (Button) findViewById(R.id.btnEnviarLeitura);
        btnEnviarLeitura.setOnClickListener(this);

        btInfo = (Button) findViewById(R.id.btInfo);
        btInfo.setOnClickListener(this);

        btInfo2 = (Button) findViewById(R.id.btInfo2);
        btInfo2.setOnClickListener(this);

        // Inicia parte visual dos textos
        String tag = MblUtil.ifNull(ucSelecionada.getTag(), "");
        // Example: id 123 with tag "Casa" gives "123 - Casa"; a null or empty tag gives just
        // "123".
        if (!("".equals(tag))) {
            tag = (" - " + tag);
        }
        lblUnidadeSelecionada.setText(ucSelecionada.getId() + tag);

        lblAutoLeituraMensagem1.setText("carregando...");
        llDiaIdeal.setVisibility(View.GONE);
        lblAutoLeituraDiaIdeal.setText("");
        lblAutoLeituraDiaIdealValor.setText("");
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
        // The send button stays hidden until loadDadosLeitura shows it, so nothing can be sent
        // before leituraLocal is filled.
        btnEnviarLeitura.setVisibility(View.GONE);
    }


    /******************************************************************************************************************
     * Executa a validacao da autoleitura de forma assincrona, mostrando um ProgressDialog.
     *
     * Apos o retorno, mostra os campos de leitura ou a mensagem de leitura nao possivel. Caso ocorra
     * algum erro, este eh mostrado em uma caixa de dialogo e a tela eh fechada.
     *******************************************************************************************************************/
    private void preparaValidarAutoLeitura(Context ctx) {

        // The callbacks of the anonymous dialog class capture this final copy of the context.
        final Context ctxLocal = ctx;
        try {
            CestaServicoController cestaServicoController = CestaServicoController.getInstance();
            ucSelecionada = cestaServicoController.getUcSelecionada();

            new ProgressDialogMBL() {
                @Override
                public void execute() throws Exception {
                    // Runs inside the progress dialog's task; OnSuccess then reads the field that
                    // this call sets.
                    leituraLocal = LeituraController
                            .validaLeitura(ucSelecionada);
                }

                @Override
                public void onError(Exception e) {
                    Dlg.getInstance().showErro(ctxLocal,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    finish();
                                }
                            }, e.getMessage());
                }

                @Override
                public void OnSuccess() {

                    // Three outcomes: no result shows an info dialog and closes on dismissal;
                    // possivelLmr true builds the reading rows; possivelLmr false shows the server
                    // message with no way to send.
                    if (leituraLocal == null) {

                        Dlg.getInstance().showInfo(ctxLocal,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        finish();

                                    }
                                }, R.string.msgNaoEPossivelValidarLeitura);

                    } else if (leituraLocal.getPossivelLmr()) {
                        loadDadosLeitura();
                    } else {
                        loadDadosLeituraNaoPossivel(leituraLocal.getMensagem());
                    }
                }
            }.start(
                    this,
                    R.string.msgAguardandoValidacaoAutoLeitura);

        } catch (Exception e) {
            // Only failures in creating or starting the task land here, and they close the screen
            // with no dialog. Failures inside execute go to onError instead.
            Log.e("AutoLeituraActivity",
                    "Erro onCreate AutoLeituraActivity:" + e.getMessage());
            finish();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Fills one row from a meter. The label reads "especificacao - equipamento", followed by the
     * meter code when one exists. The input gets a hint and a maximum length equal to the meter's
     * digit count.
     */
    private void configuraCamposLeitura(TextView label,
                                        EditText cmpLeitura,
                                        LeituraMedidor medidor) {

        // A null digit count falls back to "0", and the string goes through MblUtil.somenteNumeros
        // before parsing. For example, "5" gives a hint of "00000" and a five-character limit,
        // while 0 gives a LengthFilter that admits no characters.
        int qteDigitos = Integer.parseInt(MblUtil.somenteNumeros(MblUtil.ifNull(medidor.getQuantidadeDigitos(), "0")));

        String sCodigoDePara = MblUtil.ifNullOrEmpty(medidor.getCodigoDePara(),"");
        // Example: code "A1" appends " - " plus the lblAutoleituraCodigoMedidor text plus " A1";
        // an empty or null code appends nothing.
        if (!("".equals(sCodigoDePara))) {
            sCodigoDePara = (" - " + Res.getString(R.string.lblAutoleituraCodigoMedidor)+ " " + sCodigoDePara);
        }

        // Especificacao da leitura, numero do equipamento e codigo do medidor viram o texto do label
        label.setText(medidor.getCodigoEspecificacaoLeitura() + " - " + medidor.getNumeroEquipamento() + sCodigoDePara);
        // O hint e o tamanho maximo do campo seguem a quantidade de digitos do medidor
        cmpLeitura.setText("");
        cmpLeitura.setHint(getHintEditText(qteDigitos));
        cmpLeitura.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(qteDigitos)});

        // Deixa os dois visiveis
        label.setVisibility(View.VISIBLE);
        cmpLeitura.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the loading message, shows the ideal-day block and configures one row per meter, up to
     * five.
     */
    private void loadDadosLeitura() {

        lblAutoLeituraMensagem1.setText("");
        lblAutoLeituraMensagem1.setVisibility(View.GONE);

        if (leituraLocal != null) {

            String dtDataLimite = MblUtil.ifNull(leituraLocal.getDiaLeitura(), "");
            String sMensagem = MblUtil.ifNull(leituraLocal.getMensagemDiaLeitura(), "");

            lblAutoLeituraDiaIdeal.setText(sMensagem);
            lblAutoLeituraDiaIdealValor.setText(dtDataLimite);
            llDiaIdeal.setVisibility(View.VISIBLE);

            if (leituraLocal.getPossivelLmr()) {
                List<LeituraMedidor> m = leituraLocal.getMedidores();
                // Each nested check opens the next row. With three meters, rows 1 to 3 are
                // configured, and rows 4 and 5 stay hidden and empty from preparaTela.
                if (m.size() > 0) {
                    LeituraMedidor l = m.get(0);
                    configuraCamposLeitura(lblLeitura1, edLeitura1, l);
                    if (m.size() > 1) {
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
            // Shown whenever leituraLocal is non-null, even with an empty meter list;
            // validaLeituras then has nothing to reject.
            btnEnviarLeitura.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Used when validation says the reading is not possible: the server message goes in the top
     * label and the ideal-day block is still filled when data exists.
     */
    private void loadDadosLeituraNaoPossivel(String sMensagem) {

        lblAutoLeituraMensagem1.setText(sMensagem);
        lblAutoLeituraMensagem1.setVisibility(View.VISIBLE);

        if (leituraLocal != null) {

            String dtDataLimite = MblUtil.ifNull(leituraLocal.getDiaLeitura(), "");
            sMensagem = MblUtil.ifNull(leituraLocal.getMensagemDiaLeitura(), "");

            lblAutoLeituraDiaIdeal.setText(sMensagem);
            lblAutoLeituraDiaIdealValor.setText(dtDataLimite);

            llDiaIdeal.setVisibility(View.VISIBLE);
        }

        // Kept hidden so that a reading which cannot be sent cannot reach setaLeituras.
        btnEnviarLeitura.setVisibility(View.GONE);
    }

    /*************************************************************************************************************
     * Metodos que capturam o click dos botoes e efetua a acao
     **************************************************************************************************************/

    @Override
    public void onClick(View view) {
        // Exceptions thrown by any branch are passed to TratadorExcecao instead of propagating.
        // That includes a failure to start the browser activity.
        try {
            switch (view.getId()) {
                case R.id.btnEnviarLeitura:
                    preparaEnviarLeitura();
                    break;
                case R.id.btInfo:
                    // btInfo and btInfo2 both open the same getUrlSaibaMais address with
                    // ACTION_VIEW, letting the system pick the app that handles it.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(leituraLocal.getUrlSaibaMais()));
                    startActivity(browserIntent);
                    break;
                case R.id.btInfo2:
                    Intent browserIntent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(leituraLocal.getUrlSaibaMais()));
                    startActivity(browserIntent2);
                    break;
            }
        } catch (Exception e) {
            TratadorExcecao.getInstance().trata(this, null, e);
        }
    }

    /**
     * Only an MblException from validation is caught here; it shows a dialog and keeps the form
     * open for correction. Other exceptions reach onClick's handler.
     */
    private void preparaEnviarLeitura() {

        try {
            // Atualiza as leituras digitadas nos medidores
            setaLeituras();

            // Reached only when setaLeituras returned normally, so every meter carries a
            // non-empty, padded value.
            Navegacao.vaiParaAutoLeituraConfirma(this, leituraLocal);

        } catch (MblException e) {
            Dlg.getInstance().showErro(this, null, e.getMessage());
        }
    }

    /**
     * Works in two passes: it stores the raw trimmed values, validates them, then pads them.
     * Validating before padding means an empty field is rejected before padding can change it.
     */
    private void setaLeituras() throws MblException {

        String[] ler = new String[5];
        // Hidden fields were set to "" in preparaTela, so texts from rows beyond the meter count
        // are empty and left unused.
        ler[0] = MblUtil.ifNull(edLeitura1.getText().toString(), "").trim();
        ler[1] = MblUtil.ifNull(edLeitura2.getText().toString(), "").trim();
        ler[2] = MblUtil.ifNull(edLeitura3.getText().toString(), "").trim();
        ler[3] = MblUtil.ifNull(edLeitura4.getText().toString(), "").trim();
        ler[4] = MblUtil.ifNull(edLeitura5.getText().toString(), "").trim();

        // Index i selects both the meter and ler[i], so row i+1's text always goes to meter i.
        int m = leituraLocal.getMedidores().size();
        for (int i = 0; i < m; i++) {
            leituraLocal.getMedidores().get(i).setValorConsumo(ler[i]);
        }

        // Após setar valores, valida as leituras.
        validaLeituras(leituraLocal);

        // Depois preenche com zeros à esquerda, de acordo com a quantidade de dígitos do medidor
        for (int i = 0; i < m; i++) {

            // Uses obterQuantidadeDigitos, which parses the count without the filtering used in
            // configuraCamposLeitura. Example: 5 digits and "123" give "00123".
            int digitos = obterQuantidadeDigitos(leituraLocal.getMedidores().get(i));
            // Takes the text from ler rather than the meter; it is the same trimmed value stored
            // in the first pass.
            String leitura = ler[i];

            leituraLocal.getMedidores()
                    .get(i)
                    .setValorConsumo(MblUtil.ajCodLeft(leitura, digitos, '0'));

        }
    }

    /**
     * Parses the meter's digit count. A null or non-numeric value throws inside the try, is
     * logged, and yields 0. Example: "05" gives 5.
     */
    private int obterQuantidadeDigitos(LeituraMedidor leituraMedidor) {
        int qtdDigitos = 0;
        try {
            qtdDigitos = Integer.parseInt(leituraMedidor.getQuantidadeDigitos());
        } catch (Exception e) {
            Log.e(TAG,"Erro ao obter qte digitos do medidor");
            qtdDigitos = 0;
        }
        return qtdDigitos;
    }


    /**
     * Stops at the first meter with an empty value. The message is singular when there is exactly
     * one meter and plural otherwise.
     */
    private void validaLeituras(Leitura leitura) throws MblException {

        for (int i = 0; i < leitura.getMedidores().size(); i++) {
            if (leitura.getMedidores().get(i).getValorConsumo().trim().length() == 0) {
                if (leitura.getMedidores().size() == 1) {
                    throw new MblException("Por favor, informe a leitura antes de prosseguir.");
                } else {
                    throw new MblException("Por favor, informe todas as leituras antes de prosseguir.");
                }
            }
        }
    }

    /**
     * Only 4 and 5 get full-width hints; any other count, such as 6 or 0, gets a single "0".
     */
    private String getHintEditText(int qteDigitos) {

        String hint = "0";

        if (qteDigitos == 4) {
            hint = "0000";
        } else if (qteDigitos == 5) {
            hint = "00000";
        }

        return hint;
    }

}
