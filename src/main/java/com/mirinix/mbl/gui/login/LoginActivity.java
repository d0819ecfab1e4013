/*
 * Collects a CPF or CNPJ number, checks its digit count and asks CadastroUCController how access
 * for that document should proceed. A radio group switches between two masked fields, and intent
 * extras carrying a number and a type prefill them and turn on modoNovaSenha. The lookup runs
 * inside a ProgressDialogMBL, whose success handler branches on the returned situation code to a
 * password screen or an error dialog. numeroDocumento and tipoDocumento are shared by the prefill,
 * the lookup and the navigation, and the screen closes when a later screen returns result 100.
 */
package com.mirinix.mbl.gui.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.mirinix.mbl.R;
import com.mirinix.mbl.controller.CadastroUCController;
import com.mirinix.mbl.entity.IdentificaAcesso;
import com.mirinix.mbl.entity.TipoDocEnum;
import com.mirinix.mbl.gui.ProgressDialogMBL;
import com.mirinix.mbl.util.CpfCnpjMaks;
import com.mirinix.mbl.util.Dlg;
import com.mirinix.mbl.util.MblUtil;
import com.mirinix.mbl.util.Navegacao;

/**
 * Tela de login que identifica o acesso pelo documento CPF/CNPJ.
 */
public class LoginActivity extends AppCompatActivity {

    private static final String TAG = "LoginActivity";
    /**
     * These start as the intent values and are overwritten with the typed values by
     * moveFieldsToObject before the lookup.
     */
    String numeroDocumento;
    String tipoDocumento;
    /**
     * True only when the screen was opened with both a document number and a type; it is forwarded
     * to the P and A password screens.
     */
    boolean modoNovaSenha;

    EditText edDocumentoCPF;
    EditText edDocumentoCNPJ;
    ScrollView svForm;
    private IdentificaAcesso identificaAcesso;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        edDocumentoCPF = (EditText) findViewById(R.id.edNumDocumentoCPF);
        edDocumentoCNPJ = (EditText) findViewById(R.id.edNumDocumentoCNPJ);
        svForm = (ScrollView) findViewById(R.id.login_form);

        edDocumentoCPF.addTextChangedListener(CpfCnpjMaks.insert(edDocumentoCPF, CpfCnpjMaks.MaskType.CPF));
        edDocumentoCNPJ.addTextChangedListener(CpfCnpjMaks.insert(edDocumentoCNPJ, CpfCnpjMaks.MaskType.CNPJ));

        // CPF shows first; CNPJ stays hidden until the second radio button is chosen.
        edDocumentoCPF.setVisibility(View.VISIBLE);
        edDocumentoCNPJ.setVisibility(View.GONE);

        final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rgTipoDoc);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioButton = radioGroup.findViewById(checkedId);
                int index = radioGroup.indexOfChild(radioButton);
                // The position of the checked button, not its id, picks the field, and indices
                // other than 0 and 1 change nothing. Switching clears the field being hidden.
                switch (index) {
                case 0: // first button
                    edDocumentoCPF.setVisibility(View.VISIBLE);
                    edDocumentoCNPJ.setVisibility(View.GONE);
                    edDocumentoCNPJ.setText("");
                    break;
                case 1: // secondbutton
                    edDocumentoCPF.setVisibility(View.GONE);
                    edDocumentoCNPJ.setVisibility(View.VISIBLE);
                    edDocumentoCPF.setText("");
                    break;
                }

            }

        });
        modoNovaSenha = false;
        numeroDocumento = MblUtil.ifNull(getIntent().getStringExtra("numeroDocumento"), "");
        tipoDocumento = MblUtil.ifNull(getIntent().getStringExtra("tipoDocumento"), "");
        // Prefill only happens when both extras are non-empty, and any type other than "CPF"
        // selects CNPJ. The listener is already registered, so check() also swaps the visible
        // field and clears the other one before setText fills the right field.
        if (!"".equals(numeroDocumento) && !"".equals(tipoDocumento)) {
            if ("CPF".equals(tipoDocumento)) {
                radioGroup.check(R.id.rbCPF);
                edDocumentoCPF.setText(numeroDocumento);
            } else {
                radioGroup.check(R.id.rbCNPJ);
                edDocumentoCNPJ.setText(numeroDocumento);
            }
            modoNovaSenha = true;
        }

    }

    public void clickIdentificaAcesso(View v) {

        try {
            // With no network the user gets a message and no lookup starts; exceptions here are
            // only printed.
            if (MblUtil.isNetworkAvailable(this)) {
                identificaAcesso();
            } else {
                String mensagem = getString(R.string.mensagemConexaoAndroidIndisponivel);
                Dlg.getInstance().showErro(this, null, mensagem);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void identificaAcesso() {
        RadioButton rbCPF = (RadioButton) findViewById(R.id.rbCPF);
        // Captured as a final local so the anonymous class below can read it.
        final boolean isCpf = rbCPF.isChecked();

        try {
            final Context ctxLocal = this;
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
                    vaiParaProximoPassoLogin();
                }

                @Override
                public void execute() throws Exception {
                    String numeroDoc = null;
                    String tipoDoc = null;
                    if (isCpf) {
                        numeroDoc = edDocumentoCPF.getText().toString();
                        tipoDoc = TipoDocEnum.CPF.toString();
                    } else {
                        numeroDoc = edDocumentoCNPJ.getText().toString();
                        tipoDoc = TipoDocEnum.CNPJ.toString();
                    }

                    // validaCampos checks the length of this result: 11 characters for CPF and 14
                    // for CNPJ, so a 10-character CPF fails with "CPF inválido".
                    numeroDoc = MblUtil.somenteNumeros(numeroDoc);

                    // validaCampos throws instead of returning false, so this branch always runs
                    // when the call returns, and the thrown message is what stops the lookup.
                    if (validaCampos(ctxLocal, isCpf, numeroDoc)) { // valida os dados dos campos da tela
                        moveFieldsToObject(tipoDoc, numeroDoc); // popula as variáveis da tela

                        // Uses the fields just set by moveFieldsToObject, not the intent values.
                        identificaAcesso = CadastroUCController.getInstance().identificaAcesso(numeroDocumento, tipoDocumento);
                    }

                }


            }.start(this, R.string.msgAguardandoValidacaoAutoLeitura);
        } catch (Exception e) {
            Log.e(TAG, "identificaAcesso: " + e.getMessage());
            // An exception thrown while building or starting the progress dialog closes the login
            // screen.
            finish();
        }
    }

    private void vaiParaProximoPassoLogin() {
        switch (identificaAcesso.getSituacao()) {
        case "N":
            Navegacao.vaiParaLoginSenhaNova(this, numeroDocumento, tipoDocumento);
            break;
        case "I":
            Dlg.getInstance().showErro(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }, identificaAcesso.getMensagem());
            break;
        case "P":
            Navegacao.vaiParaLoginSenhaPotencial(this, numeroDocumento, tipoDocumento, modoNovaSenha);
            break;
        case "E":
            Dlg.getInstance().showErro(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }, identificaAcesso.getMensagem());
            break;
        case "A":
            Navegacao.vaiParaLoginSenhaAtiva(this, numeroDocumento, tipoDocumento, modoNovaSenha);
            break;
        }
    }

    private boolean validaCampos(Context ctx, boolean isCpf, String numeroDoc) throws Exception {
        boolean ok = false;

        String msgErro = "";

        // Null or empty input is rejected before the length check, so the length test never sees
        // an empty string.
        if (numeroDoc == null || "".equals(numeroDoc)) {
            msgErro = "Número do documento CPF/CNPJ não pode ser vazio";
        } else {
            ok = true;
        }

        if (ok) {
            if (isCpf) {
                //Validação do CPF
                if (numeroDoc.length() != 11) {
                    ok = false;
                    msgErro = "CPF inválido";
                }
            } else {
                //Validação do CNPJ
                if (numeroDoc.length() != 14) {
                    ok = false;
                    msgErro = "CNPJ inválido";
                }
            }
        }

        // The method either throws the collected message or returns true; it never returns false.
        if (!ok) {
            throw new Exception(msgErro);
        } else {
            return ok;
        }
    }

    private void moveFieldsToObject(String tipoDocumento, String numeroDocumento) {
        // Overwrites any document passed in the intent, so navigation uses what was typed.
        this.tipoDocumento = tipoDocumento;
        this.numeroDocumento = numeroDocumento;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult - requestCode: " + requestCode + " - resultCode: " + resultCode);
        // 100: a tela seguinte pediu o fechamento do login
        if (resultCode == 100) {
            finish();
        }
    }
}
