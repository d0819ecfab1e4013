/*
 * Lets the user change the password of a document received from the caller, and also offers
 * password recovery. The user types the current password, the new one and a confirmation. A
 * ProgressDialogMBL sends them to CadastroUCController: execute makes the request, then OnSuccess
 * or onError handles the outcome. On success the person is stored or updated through
 * ControleAplicativo and selected as the logged one, result 100 is set, the post-login flag is
 * raised and the screen closes. Recovery has two steps: a check whose message is shown in a yes/no
 * dialog, and, after a yes, a send whose message is shown in an info dialog.
 */
package com.mirinix.mbl.gui.login;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.mirinix.mbl.R;
import com.mirinix.mbl.controller.CadastroUCController;
import com.mirinix.mbl.controller.ControleAplicativo;
import com.mirinix.mbl.entity.EsqueceuSenha;
import com.mirinix.mbl.entity.NovoAcesso;
import com.mirinix.mbl.entity.Pessoa;
import com.mirinix.mbl.gui.ProgressDialogMBL;
import com.mirinix.mbl.util.Dlg;
import com.mirinix.mbl.util.MblException;
import com.mirinix.mbl.util.MblUtil;

public class LoginSenhaPotencialActivity extends AppCompatActivity     {
    private static final String TAG = "LoginSenhaPotencialActivity";

    /**
     * Built in execute from the document and the new password, and read in OnSuccess; it stays
     * null unless the change request returns without throwing.
     */
    Pessoa pessoaAutenticada = null; //POJO

    //Usado para fazer o login-senha
    String numeroDocumento;
    String tipoDocumento;
    String senha; // antiga
    String novaSenha;
    String confirmacaoNovaSenha;
    /**
     * False when the intent lacks the extra; true only updates the password of a stored document,
     * false adds the document as new.
     */
    boolean modoNovaSenha;

    /**
     * Reply of the password change; OnSuccess reads only the client name from it.
     */
    private NovoAcesso novoAcesso;
    /**
     * Shared by both recovery steps: the check stores its reply here and the send step overwrites
     * it, and each OnSuccess reads the message from it.
     */
    private EsqueceuSenha objEsqueceuSenha;

    /**
     * Button labels passed to the yes/no dialog that asks whether to send the recovery e-mail.
     */
    private final int[] botoes = {
            R.string.btDialogoSim, R.string.btDialogoNao
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_senha_potencial);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Number and type come from the caller and are used by every request on this screen; the
        // type also becomes the hint of the document field.
        numeroDocumento= getIntent().getStringExtra("numeroDocumento");
        tipoDocumento= getIntent().getStringExtra("tipoDocumento");
        modoNovaSenha= getIntent().getBooleanExtra("modoNovaSenha", false);
        ((EditText)findViewById(R.id.edNumDocumentoSenhaPotencial)).setText(numeroDocumento);

        ((TextInputLayout)findViewById(R.id.tilEdDocumento)).setHint(tipoDocumento);


    }


	public void clickAcessoNovoPotencial(View v) {
		try {
            // An exception here is only printed and the screen stays open.
            alterarSenhaPotencial();
		} catch(Exception e) {
            e.printStackTrace();
        }
	}

    private void alterarSenhaPotencial() {

        //Chamada do webservice
        try {
            final Context ctxLocal = this;
            // Fields set in execute, novoAcesso and pessoaAutenticada, are read later in
            // OnSuccess, so execute must set them before it returns.
            new ProgressDialogMBL() {

                @Override
                public void execute() throws Exception
                {
                    //Move os valores lidos da tela para as variaveis IVARs da janta
                    moveFieldsToObject();

                    //Instancia o controlador especialista nas operações
                    //de identificação do acesso e retorna os dados encontrados na antiga Pessoa
                    novoAcesso = CadastroUCController.getInstance()
                            .alterarSenhaPotencial(numeroDocumento, tipoDocumento,senha, novaSenha,
                                                    confirmacaoNovaSenha, true);

                    // Reached only when the controller call returned without throwing; the new
                    // password is stored, so the saved person logs in with it from now on.
                    pessoaAutenticada = new Pessoa();
                    pessoaAutenticada.setTipoDocumento(tipoDocumento);
                    pessoaAutenticada.setNumeroDocumento(numeroDocumento);
                    pessoaAutenticada.setSenha(novaSenha);

                }

                // The listener does nothing, so the screen stays open under the controller's
                // message and the user can try again.
                @Override
                public void onError(Exception e) {
                    //this e a exception voadora que veio de dentro do controller
                    Dlg.getInstance().showErro(ctxLocal,  new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    },e.getMessage() );
                }

                @Override
                public void OnSuccess() {
                    //sucesso, validou o login e senha
                    if(!MblUtil.isNullOrEmpty(pessoaAutenticada)){
                        //setar o nome da pessoa
                        pessoaAutenticada.setNome(MblUtil.ifNull(novoAcesso.getNomeCliente(),""));
                        try{
                            // The person's name is taken from the reply, or an empty string when
                            // the reply has none; the person is then stored before being selected
                            // as logged in below.
                            if(modoNovaSenha){
                                ControleAplicativo.getInstance().alterarSenhaDocumento(getApplicationContext(), pessoaAutenticada.getNumeroDocumento(),
                                        pessoaAutenticada.getSenha()); //seta os atuais
                            }else{
                                ControleAplicativo.getInstance().adicionarDocumento(getApplicationContext(), pessoaAutenticada);
                            }

                            // Result 100 tells the caller the login finished, and the post-login
                            // flag is set before the screen closes.
                            ControleAplicativo.getInstance().selecionarPessoaLogada(getApplicationContext(), pessoaAutenticada);
                            setResult(100);

                            //informa a activitie que venho de uma operacao de pos-login
                            ControleAplicativo.getInstance().setPosLogin(true);
                            finish();

                        } catch (MblException e) {
                            // The screen stays open under this error dialog, so the user can retry.
                            Dlg.getInstance().showErro(ctxLocal, null, e.getMessage());
                            return;
                        }
                    }
                    // Runs on every success path, including when pessoaAutenticada is empty, so
                    // the screen closes after a successful call unless storing it failed.
                    finish();
                }
            }.start(this, R.string.msgAguardandoValidacaoAutoLeitura);
        } catch(Exception re) {
            //so vejo erros e acao_final=finish()
            Log.e(TAG, "identificaAcesso: "+re.getMessage());
            finish();
        }

    }

    /**
     * Called first in execute, so the request uses exactly what is on screen at that moment; empty
     * fields give empty strings.
     */
    private void moveFieldsToObject(){
        senha  = ((EditText)findViewById(R.id.edSenhaAtualPotencial)).getText().toString();
        novaSenha  = ((EditText)findViewById(R.id.edSenhaNovaPotencial)).getText().toString();
        confirmacaoNovaSenha  = ((EditText)findViewById(R.id.edConfirmarSenhaPotencial)).getText().toString();
    }

    // Inicia a recuperacao de senha
    public void clickEsqueceuSenha(View v) {
        try {
            Log.i(TAG, "clickEsqueceuSenha - not implemented");
            esqueceuSenha();
        } catch(Exception ignored) {
        }
    }

    /**
     * First recovery step, using the document given by the caller; OnSuccess shows the reply's
     * message with a yes/no question, and only the positive button goes on to esqueceuSenhaEnviar.
     */
    private void esqueceuSenha() {
        final Context ctxLocal = this;
        new ProgressDialogMBL() {
            @Override
            public void execute() throws Exception {
                objEsqueceuSenha = CadastroUCController.getInstance().esqueceuSenha(numeroDocumento, tipoDocumento);
            }
            @Override  public void onError(Exception e) {
                Dlg.getInstance().showErro(ctxLocal, null, e.getMessage());
            }
            @Override public void OnSuccess() {
                Dlg.getInstance().showYesNo(ctxLocal, new ListenerVerificandoCadastro(), objEsqueceuSenha.getMensagem(), R.string.msgQuestaoEnviarEmail, botoes);
            }
        }.start(this, R.string.msgVerificandoCadastro);
    }

    /**
     * Second recovery step; its info dialog's listener decides whether the screen closes.
     */
    private void esqueceuSenhaEnviar() {
        final Context ctxLocal = this;
        new ProgressDialogMBL() {
            @Override
            public void execute() throws Exception {
                objEsqueceuSenha = CadastroUCController.getInstance().esqueceuSenhaEnviar(numeroDocumento, tipoDocumento);
            }
            @Override  public void onError(Exception e) {
                Dlg.getInstance().showErro(ctxLocal, null, e.getMessage());
            }
            @Override public void OnSuccess() {
                Dlg.getInstance().showInfo(ctxLocal, new ListenerSenhaEnviadaSucesso(), objEsqueceuSenha.getMensagem());
            }
        }.start(this, R.string.msgEnviandoEmail);
    }

    private class ListenerVerificandoCadastro implements DialogInterface.OnClickListener {
        public ListenerVerificandoCadastro() { }
        public void onClick(DialogInterface dialog, int which) {
            // Any other button does nothing, so no e-mail is sent.
            switch(which) {
                case DialogInterface.BUTTON_POSITIVE:
                    LoginSenhaPotencialActivity.this.esqueceuSenhaEnviar();
                    break;
                default:
                    break;
            }
        }
    }

    private class ListenerSenhaEnviadaSucesso implements DialogInterface.OnClickListener {
        public ListenerSenhaEnviadaSucesso() { }
        public void onClick(DialogInterface dialog, int which) {
            // Only a click reported as BUTTON3, the older name of the neutral button, closes the
            // screen; any other button leaves it open.
            if (which == DialogInterface.BUTTON3) {
                finish();
            }
        }
    }

}
