package com.mirinix.mbl.gui.digital;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mirinix.mbl.R;
import com.mirinix.mbl.controller.CestaServicoController;
import com.mirinix.mbl.controller.FaturaDigitalController;
import com.mirinix.mbl.entity.IdentificaFaturaDigital;
import com.mirinix.mbl.entity.UC;
import com.mirinix.mbl.gui.ProgressDialogMBL;
import com.mirinix.mbl.util.Dlg;
import com.mirinix.mbl.util.Res;

import java.text.MessageFormat;

/**
 * Tela de fatura digital da UC selecionada. Consulta em segundo plano se a UC já recebe a
 * fatura por e-mail: se recebe, mostra o e-mail e oferece o descadastro; senão, pede o e-mail
 * para o cadastro.
 */
public class FaturaDigitalActivity extends AppCompatActivity {

    private final static String TAG = "FaturaDigitalAct";

    private TextView lblFaturaDigital;
    private EditText edEmail;
    private Button btnConfirmar;
    private Button btnAlterarDescadastrar;

    UC ucSelecionada;
    IdentificaFaturaDigital identificacao;

    private final DialogInterface.OnClickListener fechaTela = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    };

    // Depois de um cadastro ou descadastro, a situação da UC é consultada de novo.
    private final DialogInterface.OnClickListener recarrega = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            identificaFaturaDigital();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fatura_digital);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Qualquer falha na preparação, inclusive a falta de UC selecionada, mostra um erro cujo
        // OK fecha a tela.
        try {
            ucSelecionada = CestaServicoController.getInstance().getUcSelecionada();
            // The views must be looked up before the query starts, because atualizarTela uses them
            // in OnSuccess.
            preparaTela();
            identificaFaturaDigital();
        } catch (Exception e) {
            Log.i(TAG, "Erro on create");
            Dlg.getInstance().showErro(this, fechaTela, Res.getString(R.string.msgErroAoCarregarTelaFaturaDigital));
        }
    }

    private void identificaFaturaDigital() {
        new ProgressDialogMBL() {
            @Override
            public void onError(Exception e) {
                // A failed query closes the screen on OK, since there is no situation to show.
                Dlg.getInstance().showErro(FaturaDigitalActivity.this, fechaTela, e.getMessage());
            }

            @Override
            public void OnSuccess() {
                atualizarTela();
            }

            @Override
            public void execute() throws Exception {
                // atualizarTela reads this in OnSuccess. If the call throws, the field keeps its
                // previous value, which is null on the first load.
                identificacao = FaturaDigitalController.identificaFaturaDigital(ucSelecionada);
            }
        }.start(this, R.string.msgAguardandoConsultaDa);
    }

    private void preparaTela() {
        TextView subTitulo = (TextView) findViewById(R.id.lblUnidadeSelecionada);
        subTitulo.setText(CestaServicoController.getInstance().preparaSubTituloUCLogada(ucSelecionada));

        lblFaturaDigital = (TextView) findViewById(R.id.lblFaturaDigital);
        lblFaturaDigital.setText(R.string.mensagemCarregando);
        edEmail = (EditText) findViewById(R.id.edEmailFaturaDigital);
        btnConfirmar = (Button) findViewById(R.id.btnConfirmaFaturaDigital);
        btnAlterarDescadastrar = (Button) findViewById(R.id.btnAlterarDescadastrar);

        // O e-mail e os botões ficam escondidos até a consulta decidir qual situação se aplica.
        edEmail.setVisibility(View.GONE);
        btnConfirmar.setVisibility(View.GONE);
        btnAlterarDescadastrar.setVisibility(View.GONE);
    }

    private void atualizarTela() {
        int mensagem;
        edEmail.setVisibility(View.VISIBLE);

        // Com fatura digital, o e-mail cadastrado aparece só para leitura, com o descadastro.
        // Sem ela, o campo fica vazio para o cadastro.
        if (identificacao.isPossui()) {
            mensagem = R.string.msgFaturaDigitalComCadastro;
            edEmail.setText(identificacao.getEmail());
            // Disabled so that the registered address is shown but cannot be edited here.
            edEmail.setEnabled(false);
            btnConfirmar.setVisibility(View.GONE);
            btnAlterarDescadastrar.setVisibility(View.VISIBLE);
        } else {
            mensagem = R.string.msgFaturaDigitalSemCadastro;
            // Cleared so that, after a descadastro reload, the old address does not stay in the
            // field.
            edEmail.setText("");
            edEmail.setEnabled(true);
            btnConfirmar.setVisibility(View.VISIBLE);
            btnAlterarDescadastrar.setVisibility(View.GONE);
        }

        // The resource uses {0} for the UC number. MessageFormat treats a single quote as quoting,
        // so a literal apostrophe must be written twice.
        lblFaturaDigital.setText(MessageFormat.format(Res.getString(mensagem), ucSelecionada.getId()));
    }

    public void clickConfirmaFaturaDigital(View view) {
        // An empty field gives "", which is not null, so it still takes the cadastro path rather
        // than descadastro.
        alteraFaturaDigital(edEmail.getText().toString().trim());
    }

    public void clickAlterarDescadastrarFaturaDigital(View v) {
        Dlg.getInstance().showYesNo(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button descadastra. Any other answer leaves everything
                // unchanged.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    alteraFaturaDigital(null);
                }
            }
        }, R.string.msgConfirmaDescadastroFaturaDigital, R.string.tituloQuestao);
    }

    /**
     * Cadastra o e-mail informado ou, com email null, descadastra. A mensagem do servidor
     * aparece e o OK recarrega a tela; um erro só é mostrado.
     */
    private void alteraFaturaDigital(final String email) {
        new ProgressDialogMBL() {
            private String mensagem;

            @Override
            public void onError(Exception e) {
                // The null listener means an error neither reloads nor closes the screen, so the
                // user can try again.
                Dlg.getInstance().showErro(FaturaDigitalActivity.this, null, e.getMessage());
            }

            @Override
            public void OnSuccess() {
                Dlg.getInstance().showInfo(FaturaDigitalActivity.this, recarrega, mensagem);
            }

            @Override
            public void execute() throws Exception {
                if (email != null) {
                    // O controller repassa o 2º argumento como e-mail e o 3º como indicador
                    // "tem fatura digital", apesar dos nomes dos seus parâmetros.
                    mensagem = FaturaDigitalController.cadastraFaturaDigital(ucSelecionada, email, "S").getMensagem();
                } else {
                    mensagem = FaturaDigitalController.descadastraFaturaDigital(ucSelecionada).getMensagem();
                }
            }
        }.start(this, R.string.msgAguardandoExecucao);
    }
}
