/*
 * Shows whether the selected consumer unit already has automatic debit, and either shows the
 * registered bank data read-only or lets the user choose a bank and type agency and account to
 * register. onCreate reads the unit from CestaServicoController, prepares the views with both
 * action buttons hidden, then runs the check inside a ProgressDialogMBL: execute stores the result
 * in temDA, and OnSuccess calls atualizarTela, which branches on isDebitoAutomatico. temDA is the
 * shared state read afterwards by the info buttons, validation and confirmation, so those handlers
 * expect the check to have succeeded. Valid input goes to the confirmation screen, and returning
 * from it with result code 300 closes this screen as well.
 */
package com.mirinix.mbl.gui.da;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.mirinix.mbl.R;
import com.mirinix.mbl.controller.CestaServicoController;
import com.mirinix.mbl.controller.DebitoAutomaticoController;
import com.mirinix.mbl.entity.UC;
import com.mirinix.mbl.entity.da.BancoDebitoAutomatico;
import com.mirinix.mbl.entity.da.DebitoAutomaticoDadosCadastro;
import com.mirinix.mbl.entity.da.RetornoTemDebitoAutomatico;
import com.mirinix.mbl.gui.ProgressDialogMBL;
import com.mirinix.mbl.util.Dlg;
import com.mirinix.mbl.util.MblUtil;
import com.mirinix.mbl.util.Navegacao;
import com.mirinix.mbl.util.Res;
import com.mirinix.mbl.util.TratadorExcecao;

import java.text.MessageFormat;

public class DebitoAutomaticoActivity extends AppCompatActivity implements View.OnClickListener, DialogInterface.OnClickListener{

    private final static String TAG = "DebitoAutomaticoAct";

    private final int[] botoes = { R.string.btDialogoSim, R.string.btDialogoNao };

    private TextView lblDebitoAutomaticoLinha1;
    private TextView lblDebitoAutomaticoLinha2;
    private Button btnProximo;
    private Button btnAlterarDescadastrar;
    private EditText edAgencia;
    private EditText edConta;
    private EditText edDataAdesao;
    private EditText edBanco;
    /**
     * Its items are built in the same order as temDA.getBancos(), so a selected position is used
     * directly as an index into that list.
     */
    private Spinner dropdown1;

    Button btInfo;
    Button btInfo2;

    UC ucSelecionada;
    /**
     * Stays null until the background check succeeds; every handler that reads it relies on that
     * having happened.
     */
    RetornoTemDebitoAutomatico temDA;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debito_automatico);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(false);

        // A failure reading the unit or preparing the views skips the check and shows an error
        // whose button closes the screen.
        try {
            ucSelecionada = CestaServicoController.getInstance().getUcSelecionada();
            preparaTela();
            identificaDA();
        } catch (Exception e) {
            Log.i(TAG, "Erro on create");
            Dlg.getInstance().showErro(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }, Res.getString(R.string.msgErroAoCarregarTelaDA));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult - requestCode: " + requestCode + " - resultCode: " + resultCode);

        // A result code of 300 from the started activity also closes this screen; any other result
        // leaves it open.
        if (resultCode == 300) {
            finish();
        }
    }

    private void identificaDA(){
        try {
            // Kept in a local because inside the anonymous class below "this" is the
            // ProgressDialogMBL, not the activity.
            final Context ctxLocal = this;

            ProgressDialogMBL pdmbl = new ProgressDialogMBL() {
                @Override
                public void onError(Exception e) {
                    // Any failure of the check shows the exception message, and dismissing it
                    // closes the screen, since nothing can be shown without temDA.
                    Dlg.getInstance().showErro(ctxLocal, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DebitoAutomaticoActivity.this.finish();
                        }
                    }, e.getMessage());

                }

                @Override
                public void OnSuccess() {
                    atualizarTela();
                }

                @Override
                public void execute() throws Exception {
                    // Stored on the activity so OnSuccess and the later click handlers read the
                    // same result.
                    DebitoAutomaticoActivity.this.temDA = DebitoAutomaticoController.verificaTemDebitoAutomatico(ucSelecionada);
                }
            };

            pdmbl.start(this, R.string.msgAguardandoConsultaDa);
        } catch (Exception e) {
            // If the progress dialog itself cannot start, the screen closes without showing a
            // message.
            Log.e(TAG, "identificaDA: " + e.getMessage());
            finish();
        }
    }

    private void preparaTela() {
        String subTituloUC = CestaServicoController.getInstance().preparaSubTituloUCLogada(ucSelecionada);

        TextView subTitulo = (TextView) findViewById(R.id.lblUnidadeSelecionada);
        subTitulo.setText(subTituloUC);

        lblDebitoAutomaticoLinha1 = (TextView) findViewById(R.id.lblDebitoAutomaticoLinha1);
        lblDebitoAutomaticoLinha1.setText("");
        lblDebitoAutomaticoLinha2 = (TextView) findViewById(R.id.lblDebitoAutomaticoLinha2);
        lblDebitoAutomaticoLinha2.setText("");

        edAgencia = (EditText) findViewById(R.id.edAgencia);
        edConta = (EditText) findViewById(R.id.edConta);
        edDataAdesao = (EditText) findViewById(R.id.edDataAdesao);

        btnProximo = (Button) findViewById(R.id.btnProximoDA);
        btnAlterarDescadastrar = (Button) findViewById(R.id.btnAlterarDescadastrar);

        lblDebitoAutomaticoLinha1.setText(Res.getString(R.string.mensagemCarregando));
        lblDebitoAutomaticoLinha1.setTextColor(Color.parseColor("#000000"));

        edBanco = (EditText) findViewById(R.id.edt);
        dropdown1 = (Spinner) findViewById(R.id.spinner1);
        // The bank field holds a single space, and the selection listener resets it to that same
        // value on every choice.
        edBanco.setText(" ");

        dropdown1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                String escolha = (String) parent.getItemAtPosition(pos);
                edBanco.setText(" ");
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btInfo = (Button) findViewById(R.id.btInfo);
        btInfo.setOnClickListener(this);

        btInfo2 = (Button) findViewById(R.id.btInfo2);
        btInfo2.setOnClickListener(this);


        // Both actions stay hidden until atualizarTela knows which of them applies.
        btnProximo.setVisibility(View.GONE);
        btnAlterarDescadastrar.setVisibility(View.GONE);
    }

    private void atualizarTela() {
        removerTeclado();

        LinearLayout llSaibaMais = (LinearLayout) findViewById(R.id.llSaibaMais);

        // With automatic debit: the registered data is filled in and locked, and only the
        // change/cancel action is offered.
        if (temDA.isDebitoAutomatico()) {
            llSaibaMais.setVisibility(View.GONE);

            lblDebitoAutomaticoLinha1.setText(R.string.msgDebitoAutomaticoComDA);
            // The unit id fills the first placeholder of the string resource, so the message names
            // the unit it refers to.
            String msg = MessageFormat.format(Res.getString(R.string.msgDebitoAutomaticoComDA), ucSelecionada.getId());
            lblDebitoAutomaticoLinha1.setText(msg);
            lblDebitoAutomaticoLinha1.setTextColor(Res.getColor(R.color.colorPrimary));

            lblDebitoAutomaticoLinha2.setText(R.string.msgDebitoAutomaticoDadosComCadastroDA);

            edBanco.setText(temDA.getBancoCadastro() + " - " + temDA.getNomeBancoCadastro());
            edConta.setText(temDA.getContaCorrenteCadastro());

            // The limit also applies to the text set next, so the combined agency code and
            // description is kept to 50 characters.
            edAgencia.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
            edAgencia.setText(temDA.getAgenciaCadastro() + " - " + temDA.getDescAgenciaCadastro());

            edDataAdesao.setText(temDA.getDataInicioCadastro());
            btnProximo.setVisibility(View.GONE);

            btnProximo.setText(Res.getString(R.string.action_proximoDA));
            btnAlterarDescadastrar.setVisibility(View.VISIBLE);

            edDataAdesao.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the spinner's space in the layout while the data
            // field shows the bank.
            dropdown1.setVisibility(View.INVISIBLE);

            desabilitaEdicao();

        } else {
            // Without automatic debit: the fields are emptied and unlocked, and the bank list is
            // offered for a new registration.
            llSaibaMais.setVisibility(View.VISIBLE);

            lblDebitoAutomaticoLinha1.setText(R.string.msgDebitoAutomaticoSemDA);
            lblDebitoAutomaticoLinha1.setTextColor(Res.getColor(R.color.colorPrimary));
            lblDebitoAutomaticoLinha2.setText(R.string.msgDebitoAutomaticoDadosSemCadastroDA);

            edConta.setText("");
            edAgencia.setText("");
            edDataAdesao.setText("");
            btnProximo.setVisibility(View.VISIBLE);

            btnProximo.setText(Res.getString(R.string.action_proximoDA));
            btnAlterarDescadastrar.setVisibility(View.GONE);

            edDataAdesao.setVisibility(View.GONE);
            dropdown1.setVisibility(View.VISIBLE);

            habilitaEdicao();

            // Each option reads "number - full name" at the same index as its bank, so position 1
            // is always the second bank in getBancos().
            if (temDA.getBancos() != null) {
                int size = temDA.getBancos().size();

                String[] opcoesCBB = new String[size];

                for (int i = 0; i < size; i++) {
                    BancoDebitoAutomatico banco = temDA.getBancos().get(i);

                    opcoesCBB[i] = banco.getNumeroBanco() + " - " + banco.getNomeCompletoBanco();
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, opcoesCBB);
                dropdown1.setAdapter(adapter);
            } else {
                // With no bank list nothing can be chosen, so an error is shown and dismissing it
                // closes the screen.
                Dlg.getInstance().showErro(this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, Res.getString(R.string.msgErroAoCarregarBancosDA));
            }
        }
    }

    private void desabilitaEdicao() {
        removerTeclado();
        edAgencia.setEnabled(false);
        edConta.setEnabled(false);
        edDataAdesao.setEnabled(false);
        edBanco.setEnabled(false);
    }

    private void removerTeclado() {
        // Called first in atualizarTela and desabilitaEdicao so the keyboard does not stay open
        // over the result.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void habilitaEdicao() {
        edAgencia.setEnabled(true);
        edConta.setEnabled(true);
        edDataAdesao.setEnabled(true);
        edBanco.setEnabled(true);
        // Enabling editing also shows btnProximo, repeating what the no-debit branch already set.
        btnProximo.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {

        try {
            switch (v.getId()) {
                // Both info buttons show the same hint for the bank currently selected in the
                // spinner.
                case R.id.btInfo: {
                    mostrarMensagemBanco();
                    break;
                }
                case R.id.btInfo2: {
                    mostrarMensagemBanco();
                    break;
                }
                default: {

                }
            }
        } catch (Exception e) {
            TratadorExcecao.getInstance().trata(this, null, e);
        }

    }

    private void mostrarMensagemBanco() {
        int selecionado = dropdown1.getSelectedItemPosition();

        // The position indexes getBancos() directly; this relies on temDA and its bank list being
        // loaded.
        BancoDebitoAutomatico banco = temDA.getBancos().get(selecionado);

        String textoHTML = banco.getDicaContaBancaria();

        // A missing or empty hint gives a fixed information message; otherwise the hint is treated
        // as HTML and shown in a web view dialog.
        if (textoHTML == null || "".equals(textoHTML)) {
            Dlg.getInstance().showInfo(this, null, "N\u00c3\u00a3o h\u00c3\u00a1 informa\u00c3\u00a7\u00c3\u00b5es espec\u00c3\u00adficas para o banco selecionado!");
        } else {
            Dlg.getInstance().alertNoWebView(this, textoHTML, "OK", null);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Does not have menu
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    /**
     * Checks the bank, then the agency, then the account, reporting only the first problem. An
     * empty spinner returns position -1, which fails the range check and gives the bank message;
     * agency "  " trims to "" and gives the agency message.
     */
    public boolean validaCampos(){
        boolean camposOK = false;

        String mensagemErro = "";

        int selecionado = dropdown1.getSelectedItemPosition();

        if (selecionado >= 0 && selecionado < temDA.getBancos().size()) {
            String agencia = edAgencia.getText().toString().trim();
            String conta = edConta.getText().toString().trim();

            if ("".equals(agencia)) {
                mensagemErro = getString(R.string.msgAgenciaObrigatorio);
            } else if ("".equals(conta)) {
                mensagemErro = getString(R.string.msgContaObrigatorio);
            } else {
                camposOK = true;
            }

        } else {
            mensagemErro = getString(R.string.msgBancoObrigatorio);
        }

        if (!camposOK) {
            Dlg.getInstance().showErro(this, null, mensagemErro);
        }

        return camposOK;
    }

    public void clickConfirmaFaturaDigital(View view){
        // The record is filled only when validation passes; agency name and token are sent as
        // empty strings, and the typed values are trimmed as validaCampos checked them.
        DebitoAutomaticoDadosCadastro cadastro = new DebitoAutomaticoDadosCadastro();

        // The same spinner position that validaCampos accepted selects the bank, so the index is
        // within the list.
        if(validaCampos()){
            BancoDebitoAutomatico banco = temDA.getBancos().get(dropdown1.getSelectedItemPosition());

            cadastro.setCodBanco(banco.getNumeroBanco());
            cadastro.setNomeBanco(banco.getNomeCompletoBanco());
            cadastro.setNomeAgencia("");
            cadastro.setCodAgencia(edAgencia.getText().toString().trim());
            cadastro.setToken("");
            cadastro.setConta(edConta.getText().toString().trim());

            vaiParaConfirmacao(cadastro);
        }
    }

    public void vaiParaConfirmacao(DebitoAutomaticoDadosCadastro cadastro){
        Navegacao.vaiParaDebitoAutomaticoConfirmacao(this, cadastro);
    }

    public void clickAlterarDescadastrarFaturaDigital(View v){
        // The server message is used when present; a null or empty one falls back to the default
        // text resource.
        String texto = MblUtil.ifNull(temDA.getMensagem(), "");
        texto = "".equals(texto) ? Res.getString(R.string.msgDefaultDebitoAutomaticoInformacoesAlterarCancelarDA) : texto;

        Dlg.getInstance().alertNoWebView(this, texto, "OK", DebitoAutomaticoActivity.this);
    }
}
