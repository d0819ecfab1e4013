/*
 * Shows the bank-debit details passed in the intent as read-only fields, asks the server to
 * validate them, and registers the automatic debit once the user ticks the confirmation box.
 * onCreate reads the "dadosDA" extra and the selected consumer unit, fills the screen, then starts
 * validaDA. A successful validation copies the token and agency name into dadosCadastroDA, and
 * cadastrarDA later sends that same object. The screen closes if loading or validation fails;
 * after a successful registration it returns result code 300.
 */
package com.mirinix.mbl.gui.da;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mirinix.mbl.R;
import com.mirinix.mbl.controller.CestaServicoController;
import com.mirinix.mbl.controller.DebitoAutomaticoController;
import com.mirinix.mbl.entity.UC;
import com.mirinix.mbl.entity.da.DebitoAutomaticoDadosCadastro;
import com.mirinix.mbl.entity.da.RetonoDebitoAutomaticoCadastro;
import com.mirinix.mbl.entity.da.RetornoDebitoAutomaticoValida;
import com.mirinix.mbl.gui.ProgressDialogMBL;
import com.mirinix.mbl.util.Dlg;
import com.mirinix.mbl.util.MblException;
import com.mirinix.mbl.util.MblUtil;
import com.mirinix.mbl.util.Res;

public class DebitoAutomaticoConfirmacaoActivity extends AppCompatActivity {
    private final static String TAG = "DebAutoConfirmActivity";
    /**
     * Taken from CestaServicoController in onCreate and used for the header and for both server
     * calls.
     */
    private UC ucSelecionada;

    private CheckBox cbConfirma;

    private EditText edAgencia;
    private EditText edBanco;
    private EditText edConta;

    /**
     * Arrives through the intent, gains token and agency name in atualizarTela, then is the
     * payload sent by cadastrarDA.
     */
    private DebitoAutomaticoDadosCadastro dadosCadastroDA;
    /**
     * Written inside execute and read by OnSuccess through atualizarTela.
     */
    private RetornoDebitoAutomaticoValida validaDA;
    /**
     * Written inside execute and read by debitoAutomaticoCadastrado after a successful
     * registration.
     */
    private RetonoDebitoAutomaticoCadastro cadastraDA;

    private final int[] botoes = {R.string.btDialogoSim, R.string.btDialogoNao};



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_debito_automatico_confirmacao);

        // Any finish before the success dialog, including every error path, reports a cancel to
        // the caller.
        setResult(RESULT_CANCELED);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);


        try
        {
            dadosCadastroDA = (DebitoAutomaticoDadosCadastro)getIntent().getSerializableExtra("dadosDA");
            // A missing extra is treated like any other load failure: the catch below shows the
            // error and closes the screen.
            if (dadosCadastroDA == null) throw new MblException("Erro");

            ucSelecionada = CestaServicoController.getInstance().getUcSelecionada();

            // preparaTela must run first, because atualizarTela writes into edAgencia, which
            // preparaTela looks up.
            preparaTela();
            validaDA();
        }
        catch (Exception e)
        {
            Log.i(TAG, "Erro on create");
            // Any exception in the steps above ends in an error dialog whose button finishes the
            // activity.
            Dlg.getInstance().showErro(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }, Res.getString(R.string.msgErroAoCarregarTelaDA));
        }
    }

    private void validaDA()
    {
        try{
            final Context ctxLocal = this;
            new ProgressDialogMBL() {

                @Override
                public void onError(Exception e) {
                    // A validation failure shows the server message and closes the screen on OK,
                    // so registration cannot be reached without a successful validation.
                    Dlg.getInstance().alertNoWebView(ctxLocal
                            ,e.getMessage()
                            ,"OK"
                            ,new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                }

                @Override
                public void OnSuccess() {
                    atualizarTela();
                }

                @Override
                public void execute() throws Exception {
                    String codAgencia = dadosCadastroDA.getCodAgencia();
                    String codBanco = dadosCadastroDA.getCodBanco();
                    String conta = dadosCadastroDA.getConta();

                    // Bank, agency and account come unchanged from the intent data.
                    validaDA = DebitoAutomaticoController.validarTemDebitoAutomatico(ucSelecionada,codBanco,codAgencia,conta);
                }


            }.start(this, R.string.msgAguardandoConsultaDa);
        }
        catch (Exception e)
        {
            Log.e(TAG,"identificaDA: "+e.getMessage());
            // Only exceptions thrown while starting the dialog reach here; the screen closes
            // without a dialog.
            finish();
        }
    }

    private void cadastrarDA()
    {
        try{

            final Context ctxLocal = this;
            new ProgressDialogMBL() {

                @Override
                public void onError(Exception e) {
                    Dlg.getInstance().showErro(ctxLocal, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }, e.getMessage());
                }

                @Override
                public void OnSuccess() {
                    debitoAutomaticoCadastrado();
                }

                @Override
                public void execute() throws Exception {

                    // dadosCadastroDA already carries the token copied in atualizarTela.
                    cadastraDA = DebitoAutomaticoController.cadastrarDebitoAutomatico(ucSelecionada,dadosCadastroDA);
                }


            }.start(this, R.string.msgAguardandoExecucao);
        }
        catch (Exception e)
        {
            Log.e(TAG,"identificaDA: "+e.getMessage());
            finish();
        }
    }



    public void debitoAutomaticoCadastrado()
    {
        // A null HTML message becomes "", so the plain message is used. For example, null or ""
        // gives getMensagem(), while "<b>ok</b>" is shown as is.
        String mensagemHtml = MblUtil.ifNull(cadastraDA.getMensagemInfoHtml(),"");
        final String mensagem = "".equals(mensagemHtml) ? cadastraDA.getMensagem() : mensagemHtml;

        Dlg.getInstance().alertNoWebView(this,mensagem,"OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Replaces the RESULT_CANCELED set in onCreate; only this path returns a
                // non-cancel code.
                setResult(300);
                finish();
            }
        });
    }


    private void preparaTela()
    {

        TextView view = (TextView) findViewById(R.id.lblUnidadeSelecionada);

        // The header reads "id - tag", or just the id when the tag is null or empty; for example,
        // id 123 with tag "Casa" gives "123 - Casa".
        String tag = MblUtil.ifNull(this.ucSelecionada.getTag(),"");

        if (!"".equals(tag))
        {
            tag = " - " + tag;
        }

        view.setText(this.ucSelecionada.getId() + tag);

        edAgencia = (EditText)findViewById(R.id.edAgencia);
        edConta = (EditText)findViewById(R.id.edConta);
        edBanco = (EditText)findViewById(R.id.edBanco);

        String nomeBanco = this.dadosCadastroDA.getNomeBanco().trim();
        // A blank bank name, after trimming, is replaced by a fixed text so the field never shows
        // just "code - ".
        nomeBanco = "".equals(nomeBanco) ? "NÃ£o disponÃ­vel" : nomeBanco;

        edBanco.setText(this.dadosCadastroDA.getCodBanco()+" - "+nomeBanco);
        edAgencia.setText(this.dadosCadastroDA.getCodAgencia());
        edConta.setText(this.dadosCadastroDA.getConta());

        // The fields only display the intent data; nothing typed here would reach the
        // registration.
        edAgencia.setEnabled(false);
        edConta.setEnabled(false);
        edBanco.setEnabled(false);


        cbConfirma = (CheckBox)findViewById(R.id.cbConfirma);
        // Starts unticked, so acceptance has to be given explicitly on every visit.
        cbConfirma.setChecked(false);

    }

    private void atualizarTela()
    {
        // Both values are stored on the payload so that cadastrarDA sends them.
        dadosCadastroDA.setToken(validaDA.getToken());
        dadosCadastroDA.setNomeAgencia(validaDA.getNomeAgencia());

        // The agency field changes from the bare code to "code - name" once validation answers.
        edAgencia.setText(this.dadosCadastroDA.getCodAgencia()+" - "+validaDA.getNomeAgencia());
    }

    public void clickDebitoAutomatico(View view) {

        try{
            // Without the tick an error dialog with a null listener is shown and nothing is sent.
            if (!cbConfirma.isChecked())
            {
                String msgAceite = this.getString(R.string.msgAceiteObrigatorio);
                Dlg.getInstance().showErro(this,null,msgAceite);
            }
            else
            {
                cadastrarDA();
            }

        } catch (Exception e) {
            // Only exceptions thrown synchronously while starting registration land here; server
            // errors go to onError in cadastrarDA.
            Dlg.getInstance().showErro(this,null,Res.getString(R.string.msgErroAoCadastrarDA));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // No items are inflated, so the toolbar shows no menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every selection is consumed without any action, including the home/up item.
        return true;
    }




}
