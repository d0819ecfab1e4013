package com.mirinix.mbl.gui.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirinix.mbl.R;
import com.mirinix.mbl.controller.CadastroUCController;
import com.mirinix.mbl.controller.ControleAplicativo;
import com.mirinix.mbl.entity.NovoAcesso;
import com.mirinix.mbl.entity.Pessoa;
import com.mirinix.mbl.entity.TipoDocEnum;
import com.mirinix.mbl.gui.ProgressDialogMBL;
import com.mirinix.mbl.util.Dlg;
import com.mirinix.mbl.util.MblException;
import com.mirinix.mbl.util.MblUtil;

/**
 * Tela de cadastro de novo acesso com nova senha.
 */
public class LoginSenhaNovaActivity extends AppCompatActivity implements TextView.OnEditorActionListener {

    private static final String TAG = "LoginSenhaNovaActivity";

    // Dados informados no momento da tentativa de login.
    String numeroDocumento;
    String tipoDocumento;
    String senha;
    /**
     * Holds dd/mm/aaaa for CPF and an empty string for every other document type.
     */
    String dtNascimento;
    String novaSenha;
    String confirmacaoNovaSenha;
    String lembrete;
    String email;
    Pessoa pessoaAutenticada = null;

    private NovoAcesso novoAcesso;

    /**
     * Dispara ao criar a activity
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_senha_nova);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Seta os dados oriundos das activities anteriores
        numeroDocumento = getIntent().getStringExtra("numeroDocumento");
        tipoDocumento   = getIntent().getStringExtra("tipoDocumento");

        // TODO: Desabilitar focus, click e colocar para "look only" os campos definidos via extra
        ((EditText)findViewById(R.id.edNumDocumentoSenhaNova)).setText(numeroDocumento);
        ((TextInputLayout)findViewById(R.id.tilEdDocumento)).setHint(tipoDocumento);

        LinearLayout panelDtNascimento = (LinearLayout) findViewById(R.id.panelDtNascimento);

        // Verifica seja CPF para exibir o painel da data de nascimento
        if (TipoDocEnum.CPF.toString().equals(tipoDocumento))
        {
            panelDtNascimento.setVisibility(View.VISIBLE);
        }
        else
        {
            panelDtNascimento.setVisibility(View.GONE);
        }

    }

    /**
     * Dispara ao clicar no botão "Enviar"
     * @param view
     */
    public void clickAcessoNovo(View view) {
        try {

            // Verifica seja CPF e possui a data de nascimento preenchida
            if (TipoDocEnum.CPF.toString().equals(tipoDocumento)) {

                String strDia = ((EditText) findViewById(R.id.edDataNascimentoDia)).getText().toString().trim();
                String strMes = ((EditText) findViewById(R.id.edDataNascimentoMes)).getText().toString().trim();
                String strAno = ((EditText) findViewById(R.id.edDataNascimentoAno)).getText().toString().trim();

                // Valida o campo dia se é válido
                if ( !validaDia(strDia) )
                {
                    Dlg.getInstance().showErro(this, null, getString(R.string.msgDiaInvalido));
                }

                // Valida o campo mes se é válido
                else if ( !validaMes(strMes) )
                {
                    Dlg.getInstance().showErro(this, null, getString(R.string.msgMesInvalido));
                }

                // Valida se o ano possui 4 dígitos
                else if ( !validaAno4Digitos(strAno) )
                {
                    Dlg.getInstance().showErro(this, null, getString(R.string.msgAnoInvalido4digitos));
                }

                // Valida o campo ano se é válido
                else if ( !validaAno(strAno) )
                {
                    Dlg.getInstance().showErro(this, null, getString(R.string.msgAnoInvalido));
                }

                // Ao validar todos os campos, chama a nova senha
                else
                {
                    novoAcesso();
                }
            }
            else
            {
                // Types other than CPF skip date validation entirely.
                novoAcesso();
            }

        } catch (Exception ex) {
            // Retorna o erro
            ex.printStackTrace();
        }
    }

    /**
     * Registra o novo acesso com a nova senha
     */
    private void novoAcesso() {

        try
        {
            final LoginSenhaNovaActivity ctxLocal = this;
            new ProgressDialogMBL()
            {
                @Override
                public void execute() throws Exception
                {
                    moveFieldsToObject();

                    // TODO: Validação de dados locais

                    // Registra o novo acesso no Controller
                    novoAcesso = CadastroUCController.getInstance().novoAcesso(numeroDocumento, tipoDocumento, senha, dtNascimento, novaSenha, confirmacaoNovaSenha, lembrete, email, true);

                    pessoaAutenticada =  new Pessoa();

                    // TODO: Setar dados criticos do objeto Pessoa locais (nome, razao_social)

                    pessoaAutenticada.setTipoDocumento(tipoDocumento);
                    pessoaAutenticada.setNumeroDocumento(numeroDocumento);
                    pessoaAutenticada.setSenha(novaSenha);
                }

                @Override
                public void OnSuccess()
                {
                    // Unlike the active-password screen, this case closes the screen rather than
                    // leaving it open.
                    if ( MblUtil.isNullOrEmpty(pessoaAutenticada) ) {
                        finish();
                        return;
                    }

                    pessoaAutenticada.setNome(MblUtil.ifNull(novoAcesso.getNomeCliente(), ""));

                    try {
                        ControleAplicativo.getInstance().adicionarDocumento(getApplicationContext(), pessoaAutenticada);


                        // Define o documento como o logado
                        ControleAplicativo.getInstance().selecionarPessoaLogada(getApplicationContext(), pessoaAutenticada);

                        // Prepara o OK para devolver ao menu principal
                        setResult(100);

                        // Avisa que estamos no fluxo de "login pós app aberto"
                        ControleAplicativo.getInstance().setPosLogin(true);


                        // When this path succeeds finish() is called here and again after the try
                        // block; the later call has no further effect.
                        finish();
                    }
                    catch (MblException ex)
                    {
                        // Retorna o erro
                        Dlg.getInstance().showErro(ctxLocal, null, ex.getMessage());
                        return;
                    }

                    // Reached only after the success path above; this second call has no further
                    // effect.
                    finish();
                }

                @Override
                public void onError(final Exception e) {
                    Dlg.getInstance().showErro(ctxLocal, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }, e.getMessage());
                }
            }.start(this, R.string.msgAguardandoValidacaoAutoLeitura);
        } catch (Exception ex) {

            // Retorna o erro
            Log.e(TAG, "identificaAcesso: " + ex.getMessage());

            // Fecha a tela
            finish();
        }

    }

    /**
     * Valida se o dia é válido.
     * @param paramDia String que é o valor do dia
     * @return Verdadeiro indicando que o dia é válido
     */
    private boolean validaDia(String paramDia) {

        // Text that is not an integer becomes 0, which then fails the check. The day is checked
        // only against 1 to 31, whatever the month, so 31 in month 02 passes.
        int iDia = MblUtil.valueIfInteger(paramDia, 0);

        // Negative values are not rejected: for example -5 is neither 0 nor 32 or more, so it
        // returns true.
        if ( iDia == 0 || iDia >= 32 )
            return false;

        return true;
    }

    /**
     * Valida se o mês é válido.
     * @param paramMes String que é o valor do mes
     * @return Verdadeiro indicando que o mês é válido
     */
    private boolean validaMes(String paramMes) {

        int iMes = MblUtil.valueIfInteger(paramMes, 0);

        // Accepts 1 to 12. As with the day, negative values pass.
        if ( iMes == 0 || iMes >= 13 )
            return false;

        return true;

    }

    /**
     * Valida se o ano está entre 1851 e 2029.
     * @param paramAno String que é o valor do ano
     * @return Verdadeiro indicando que o ano é válido
     */
    private boolean validaAno(String paramAno) {
        int iAno = MblUtil.valueIfInteger(paramAno, 0);

        // Accepts 1851 to 2029 inclusive; for example 1850 and 2030 both fail.
        if ( iAno == 0 || iAno <= 1850 || iAno >= 2030    )
            return false;

        return true;
    }

    /**
     * Valida se o ano possui 4 dígitos.
     * @param paramAno String que é o valor do ano
     * @return Verdadeiro indicando que o ano possui 4 dígitos
     */
    private boolean validaAno4Digitos(String paramAno) {
        int iAno = MblUtil.valueIfInteger(paramAno, 0);

        // Passes any value of 1000 or more, so it checks the numeric size rather than the number
        // of characters typed.
        if ( iAno == 0 || iAno <= 999 )
            return false;

        return true;
    }

    /**
     * Move os dados inseridos na tela para os atributos da activity.
     * Para CPF, monta a data de nascimento no formato dd/mm/aaaa.
     */
    private void moveFieldsToObject() {

        // Monta a data de nascimento
        if (TipoDocEnum.CPF.toString().equals(tipoDocumento))
        {
            String sDia = ((EditText) findViewById(R.id.edDataNascimentoDia)).getText().toString().trim();
            String sMes = ((EditText) findViewById(R.id.edDataNascimentoMes)).getText().toString().trim();
            String sAno = ((EditText) findViewById(R.id.edDataNascimentoAno)).getText().toString().trim();

            // Only a single digit is padded, so 5 and 3 with year 1990 become 05/03/1990.
            sDia = sDia.length() == 1 ? "0" + sDia : sDia;
            sMes = sMes.length() == 1 ? "0" + sMes : sMes;

            // The year is used as typed, after trimming and without padding.
            dtNascimento = sDia + "/" + sMes + "/" + sAno;
        }
        else
        {
            dtNascimento = "";
        }


        novaSenha = ((EditText) findViewById(R.id.edSenhaNova)).getText().toString();
        confirmacaoNovaSenha = ((EditText) findViewById(R.id.edConfirmarSenhaNova)).getText().toString();
        lembrete = ((EditText) findViewById(R.id.edLembreteSenhaNova)).getText().toString();
        email = ((EditText) findViewById(R.id.edEmailUsuario)).getText().toString();

    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        if (actionId == EditorInfo.IME_ACTION_NEXT) {

            boolean foundNext = false;

            // Procura o campo à direita do atual
            TextView next = (TextView) v.focusSearch(View.FOCUS_RIGHT);

            if (next != null) {
                // Right takes priority, which fits the day, month and year fields placed side by
                // side.
                foundNext = next.requestFocus(View.FOCUS_RIGHT);
            } else {
                // Sem campo à direita, procura o campo abaixo
                next = (TextView) v.focusSearch(View.FOCUS_DOWN);
                if (next != null) {
                    foundNext = next.requestFocus(View.FOCUS_DOWN);
                }
            }

            // When focus cannot move, the field's own editor action runs instead.
            if (!foundNext) {
                // Nenhum campo para onde mover, repassa a ação ao campo atual
                return false;
            }
        } else {
            // Ação diferente de "próximo", repassa ao campo atual
            return false;
        }
        // True once focus has moved, so that action counts as handled by this listener.
        return true;
    }
}
