package com.mirinix.mbl.gui.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import com.mirinix.mbl.R;
import com.mirinix.mbl.controller.CadastroUCController;
import com.mirinix.mbl.controller.ControleAplicativo;
import com.mirinix.mbl.entity.Autenticacao;
import com.mirinix.mbl.entity.EsqueceuSenha;
import com.mirinix.mbl.entity.Lembrete;
import com.mirinix.mbl.entity.Pessoa;
import com.mirinix.mbl.gui.ProgressDialogMBL;
import com.mirinix.mbl.util.Dlg;
import com.mirinix.mbl.util.MblException;
import com.mirinix.mbl.util.MblUtil;

/**
 * Tela de login por documento e senha ativa.
 */
public class LoginSenhaAtivaActivity extends AppCompatActivity  {

    private static final String TAG = "LoginSenhaAtivaActivity";

    /**
     * Labels for the yes/no dialog shown by esqueceuSenha, passed straight to Dlg.showYesNo; the
     * order is yes, then no.
     */
    private final int[] botoes =
    {
        R.string.btDialogoSim,
        R.string.btDialogoNao
    };

    // UI references.
    ScrollView svForm;

    // Dados informados no momento da tentativa de login.
    String numeroDocumento;
    /**
     * The type and number come from intent extras and are not checked here, so both may be null
     * when the caller omits them.
     */
    String tipoDocumento;
    String senha;
    /**
     * Set from the intent extra, false when absent. True changes the stored password of a known
     * document instead of adding a new one.
     */
    boolean modoNovaSenha;
    /**
     * Filled in execute() only after the controller call returns, so OnSuccess can still find it
     * null if that call produced nothing.
     */
    Pessoa pessoaAutenticada = null;

    private EsqueceuSenha objEsqueceuSenha;
    private Autenticacao autenticacao;
    private Lembrete lembreteLocal;

    /**
     * Dispara ao criar a activity
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_senha_ativa);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is valid here only because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Set up the login form.
        svForm = (ScrollView) findViewById(R.id.login_form);

        // Seta os dados oriundos das activities anteriores
        numeroDocumento = getIntent().getStringExtra("numeroDocumento");
        tipoDocumento   = getIntent().getStringExtra("tipoDocumento");
        // When this extra is true, a successful login only updates the saved password and does not
        // add the document again.
        modoNovaSenha   = getIntent().getBooleanExtra("modoNovaSenha", false);

        // TODO: Desabilitar focus, click e colocar para "look only" os campos definidos via extra
        ((EditText)findViewById(R.id.edNumDocumentoSenhaAtiva)).setText(numeroDocumento);
        ((TextInputLayout)findViewById(R.id.tilEdDocumento)).setHint(tipoDocumento);
    }

    /**
     * Dispara ao clicar no botão "Autenticar"
     * @param view
     */
    public void clickAutentica(View view)
    {
        // Any exception is swallowed with no log or message, so a failure to start the flow shows
        // nothing to the user.
        try
        {
            autentica();
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Dispara ao clicar no botão "Exibir Lembrete de senha"
     * @param view
     */
    public void clickExibirLembrete(View view)
    {
        try
        {
            exibirLembreteSenha();
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Dispara ao clicar no botão "Esqueci a senha"
     * @param view
     */
    public void clickEsqueceuSenha(View view)
    {
        try
        {
            // The log text says not implemented, yet the next call does start the forgot-password
            // flow.
            Log.i(TAG, "clickEsqueceuSenha - not implemented");
            esqueceuSenha();
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Executa autenticação de senha ativa
     */
    private void autentica() {

        try
        {
            final LoginSenhaAtivaActivity ctxLocal = this;
            new ProgressDialogMBL()
            {
                @Override
                public void execute() throws Exception
                {
                    // The password is read from the screen inside execute(), when the task runs,
                    // not when the button is clicked.
                    moveFieldsToObject();

                    // TODO: Validação de dados locais

                    // Executa a autenticação no Controller
                    autenticacao = CadastroUCController.getInstance().autenticar(numeroDocumento, tipoDocumento, senha, true);

                    // Built only after autenticar returns, so an exception from the controller
                    // leaves the previous value in place.
                    pessoaAutenticada =  new Pessoa();

                    // TODO: Setar dados criticos do objeto Pessoa locais (nome, razao_social)

                    pessoaAutenticada.setTipoDocumento(tipoDocumento);
                    pessoaAutenticada.setNumeroDocumento(numeroDocumento);
                    // The plain password entered on screen is stored in the Pessoa that is later
                    // saved or selected as the logged-in user.
                    pessoaAutenticada.setSenha(senha);
                }

                @Override
                public void OnSuccess()
                {
                    Log.i(TAG, "OnSuccess: gravando atributos locais de login...");

                    // If no person was built the method returns quietly, leaving the screen open
                    // with no message.
                    if ( MblUtil.isNullOrEmpty(pessoaAutenticada) )
                        return;

                    // A null client name becomes an empty string so the stored Pessoa never holds
                    // a null name.
                    pessoaAutenticada.setNome(MblUtil.ifNull(autenticacao.getNomeCliente(), ""));

                    try {

                        // Se estamos no modo Nova Senha, apenas alteramos a senha do documento
                        if ( modoNovaSenha ) {
                            // Only the password is updated, so this assumes the document was saved
                            // locally before.
                            ControleAplicativo.getInstance().alterarSenhaDocumento(getApplicationContext(), pessoaAutenticada.getNumeroDocumento(), pessoaAutenticada.getSenha());
                        }
                        // Senão, adicionamos um novo documento
                        else
                        {
                            // A new local entry is created; the shown code does not reveal how a
                            // document already saved is handled.
                            ControleAplicativo.getInstance().adicionarDocumento(getApplicationContext(), pessoaAutenticada);
                        }


                        // Define o documento como o logado
                        ControleAplicativo.getInstance().selecionarPessoaLogada(getApplicationContext(), pessoaAutenticada);
                        // Prepara o OK para devolver ao menu principal
                        setResult(100);

                        // Avisa que estamos no fluxo de "login pós app aberto"
                        ControleAplicativo.getInstance().setPosLogin(true);

                        // Fecha a tela
                        finish();
                    }
                    catch (MblException ex)
                    {
                        // Retorna o erro
                        Dlg.getInstance().showErro(ctxLocal, null, ex.getMessage());
                    }
                }

                // The empty listener only dismisses the dialog; the screen stays open so the user
                // can try again.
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
     * Move a senha digitada na tela para o atributo senha.
     */
    private void moveFieldsToObject() {
        // The password is not trimmed, so leading and trailing spaces count as part of it.
        senha = ((EditText) findViewById(R.id.edSenhaAtiva)).getText().toString();
    }

    /**
     * Busca e exibe o lembrete da senha
     */
    private void exibirLembreteSenha()
    {
        final LoginSenhaAtivaActivity ctxLocal = this;
        new ProgressDialogMBL()
        {
            @Override
            public void execute() throws Exception
            {
                // Busca o lembrete no Controller
                lembreteLocal = CadastroUCController.getInstance().exibirLembrete(numeroDocumento, tipoDocumento);
            }

            @Override
            public void OnSuccess()
            {
                // Exibe o lembrete
                Dlg.getInstance().showCustom(ctxLocal, null, lembreteLocal.getLembrete(), R.string.lbLembreteSenha);

            }

            @Override
            public void onError(Exception e)
            {

                // Retorna erro
                Dlg.getInstance().showErro(ctxLocal, null, e.getMessage());
            }
        }
        .start(this, R.string.msgAguardandoExecucaoAutoLeitura);
    }

    /**
     * Verifica o cadastro e pergunta se deve enviar e-mail para nova senha
     */
    private void esqueceuSenha()
    {
        final LoginSenhaAtivaActivity ctxLocal = this;
        new ProgressDialogMBL()
        {
            @Override
            public void execute() throws Exception
            {
                // Verifica o cadastro no Controller
                objEsqueceuSenha = CadastroUCController.getInstance().esqueceuSenha(numeroDocumento, tipoDocumento);
            }

            @Override
            public void OnSuccess()
            {
                // Pergunta se deve enviar o e-mail
                Dlg.getInstance().showYesNo(ctxLocal, new ListenerVerificandoCadastro(), objEsqueceuSenha.getMensagem(), R.string.msgQuestaoEnviarEmail, botoes);
            }

            @Override
            public void onError(Exception e)
            {
                // Retorna erro
                Dlg.getInstance().showErro(ctxLocal, null, e.getMessage());
            }
        }
        .start(this, R.string.msgVerificandoCadastro);
    }

    /**
     * Solicita o envio do e-mail para cadastro de nova senha
     */
    private void esqueceuSenhaEnviar()
    {
        final LoginSenhaAtivaActivity ctxLocal = this;
        new ProgressDialogMBL()
        {
            @Override
            public void execute() throws Exception
            {
                // Solicita o envio no Controller
                objEsqueceuSenha = CadastroUCController.getInstance().esqueceuSenhaEnviar(numeroDocumento, tipoDocumento);
            }

            @Override
            public void OnSuccess()
            {
                // Informa o resultado do envio
                Dlg.getInstance().showInfo(ctxLocal, new ListenerSenhaEnviadaSucesso(), objEsqueceuSenha.getMensagem());
            }

            @Override
            public void onError(Exception e)
            {
                // Retorna erro
                Dlg.getInstance().showErro(ctxLocal, null, e.getMessage());
            }
        }
        .start(this, R.string.msgEnviandoEmail);
    }

    /**
     * Lida com a decisão do usuário de enviar e-mail para cadastro de nova senha
     */
    private class ListenerVerificandoCadastro implements DialogInterface.OnClickListener
    {
        public ListenerVerificandoCadastro()
        {
            super();
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            switch (which)
            {
                case DialogInterface.BUTTON_POSITIVE:
                    // Only a positive answer sends the e-mail; a negative one just closes the
                    // dialog.
                    esqueceuSenhaEnviar();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    break;
            }
        }
    }

    /**
     * Fecha a tela após a confirmação do envio do e-mail
     */
    private class ListenerSenhaEnviadaSucesso implements DialogInterface.OnClickListener
    {
        public ListenerSenhaEnviadaSucesso()
        {
            super();
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            switch (which)
            {
                // Only the neutral button closes the screen, which matches the single button of an
                // info dialog.
                case DialogInterface.BUTTON_NEUTRAL:
                    // Fecha a tela
                    finish();
                    break;
            }
        }
    }

}
