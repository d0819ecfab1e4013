package com.mirinix.mbl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mirinix.mbl.controller.CadastroUCController;
import com.mirinix.mbl.controller.CestaServicoController;
import com.mirinix.mbl.controller.ControleAplicativo;
import com.mirinix.mbl.controller.TermoDeUsoController;
import com.mirinix.mbl.entity.Pessoa;
import com.mirinix.mbl.gui.NovaMainActivity;
import com.mirinix.mbl.servidor.ServidorMbl;
import com.mirinix.mbl.util.Ctx;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Base dos testes: sobe o substituto do servico web com os dados iniciais, zera o estado estatico
 * que o app guarda entre telas e oferece esperas pelas tarefas em segundo plano e pelos dialogos.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BaseTeste {

    // documentos dos dados de stubs/servidor/dados-servidor.json
    protected static final String CPF = "52998224725";
    /**
     * These passwords match the documents in the stub server's data.
     */
    protected static final String SENHA_CPF = "maria123";
    protected static final String CNPJ = "11222333000181";
    protected static final String SENHA_CNPJ = "padaria2026";

    protected Context ctx;

    /** Ultimo dialogo devolvido por dialogo(). */
    protected AlertDialog ultimoDialogo;

    @Before
    public void preparaBase() throws Exception {
        // Started again before every test, so a test that stops it does not affect the next one.
        ServidorMbl.iniciar();
        ctx = RuntimeEnvironment.getApplication();
        // Set before any screen is built, because code that receives no context reads it from Ctx.
        Ctx.getInstance().setContext(ctx);
        // All tests share one process, so static state would otherwise carry over between tests.
        // Each field listed here is set back to null.
        zera("com.mirinix.mbl.controller.CestaServicoController", "instance");
        zera("com.mirinix.mbl.controller.CestaServicoController", "metodoSelecionado");
        zera("com.mirinix.mbl.controller.TermoDeUsoController", "instance");
        zera("com.mirinix.mbl.controller.RegistraTokenController", "instance");
        zera("com.mirinix.mbl.controller.ReligaController", "instance");
        zera("com.mirinix.mbl.controller.DesligamentosEmergenciaisController", "ultimaListaValida");
        zera("com.mirinix.mbl.controller.LocaisAtendimentoController", "listaMunicipios");
        zera("com.mirinix.mbl.controller.IluminacaoPublicaController", "listaMunicipios");
        zera("com.mirinix.mbl.dao.AbstractDAOFactory", "instance");
        // a consulta do termo ao servidor fica feita (data de agora); so o teste da atualizacao do termo a reabre
        estaticoDoTermo("dataDaVerificacaoDeUpdateDoTermo", new java.util.Date());
        // The attempt counter goes back to zero along with the date.
        estaticoDoTermo("tentativasDeVerificarUpdateDoTermo", 0);
    }

    protected static void estaticoDoTermo(String campo, Object valor) throws Exception {
        // getDeclaredField finds only fields declared in that class itself. Because the field is
        // static, null is passed as the target.
        Field f = TermoDeUsoController.class.getDeclaredField(campo);
        f.setAccessible(true);
        f.set(null, valor);
    }

    private static void zera(String classe, String campo) throws Exception {
        Field f = Class.forName(classe).getDeclaredField(campo);
        f.setAccessible(true);
        // Setting null works only on a non-final field of reference type; a primitive field would
        // throw IllegalArgumentException.
        f.set(null, null);
    }

    /** Termo de uso aceito, para que a tela principal nao abra o termo. */
    protected void aceitaTermo() throws Exception {
        TermoDeUsoController.getInstance().aceitaTermo();
    }

    /** Documento gravado e logado, como o login deixa. */
    protected Pessoa loga(String documento, String tipo, String senha) throws Exception {
        // The name is always "Cliente", and the document is stored before it is selected as the
        // logged one.
        Pessoa p = new Pessoa();
        p.setNumeroDocumento(documento);
        p.setTipoDocumento(tipo);
        p.setSenha(senha);
        p.setNome("Cliente");
        ControleAplicativo.getInstance().adicionarDocumento(ctx, p);
        ControleAplicativo.getInstance().selecionarPessoaLogada(ctx, p);
        return p;
    }

    /** Loga o CPF e seleciona uma UC dele, como a lista de UCs deixa. */
    protected void logaComUc(String uc) throws Exception {
        loga(CPF, "CPF", SENHA_CPF);
        // The CPF's UCs are loaded from the stub server so that the UC selected next exists
        // locally.
        CadastroUCController.getInstance().listarUcsPorDocumentoNovo(CPF, "CPF", SENHA_CPF, false);
        selecionaUc(uc);
    }

    /** Troca a UC selecionada do documento logado. */
    protected void selecionaUc(String uc) throws Exception {
        ControleAplicativo.getInstance().selecionarUCLogada(ctx, uc);
        CestaServicoController.getInstance().removerUcSelecionada();
    }

    /** Tela principal com o termo aceito e o bloco da posicao tocado. */
    protected NovaMainActivity bloco(int posicao) throws Exception {
        aceitaTermo();
        NovaMainActivity main = Robolectric.buildActivity(NovaMainActivity.class).setup().get();
        // The position is the index of the service in the grid; the click does not use the view or
        // id arguments.
        main.onItemClick(null, null, posicao, 0);
        return main;
    }

    /** Monta e abre a tela; com Intent, confere que ele e para essa tela. */
    protected static <T extends Activity> T abre(Class<T> classe, Intent i) {
        if (i != null) {
            // A null Intent skips the check and builds the screen with its default Intent.
            assertEquals(classe.getName(), i.getComponent().getClassName());
        }
        return Robolectric.buildActivity(classe, i).setup().get();
    }

    /** Escreve nos campos da tela: id, texto, id, texto... */
    protected static void escreve(Activity act, Object... idTexto) {
        // The arguments come in id/text pairs. An odd count throws ArrayIndexOutOfBoundsException,
        // and a wrong type throws ClassCastException.
        for (int k = 0; k < idTexto.length; k += 2) {
            ((EditText) act.findViewById((Integer) idTexto[k])).setText((String) idTexto[k + 1]);
        }
    }

    /** Roda o looper principal ate a condicao valer (as tarefas do app rodam em threads). */
    protected static void espera(BooleanSupplier condicao) {
        // Polls 200 times at 50 ms intervals (about 10 s) and then fails. The main looper is idled
        // before each check so that results posted from background threads are applied.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (condicao.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // If interrupted, it returns without the condition holding, and the caller goes
                // on.
                return;
            }
        }
        throw new AssertionError("condicao nao atingida");
    }

    /** AlertDialog na tela agora (nao o de progresso), ou null. */
    protected static AlertDialog alerta() {
        Dialog d = ShadowDialog.getLatestDialog();
        // ProgressDialog extends AlertDialog, so it is excluded explicitly. Only a dialog that is
        // still showing counts.
        return d instanceof AlertDialog && !(d instanceof android.app.ProgressDialog) && d.isShowing() ? (AlertDialog) d : null;
    }

    /** Espera um AlertDialog na tela (nao o de progresso) que nao seja o anterior e o devolve. */
    private static AlertDialog esperaOutro(Dialog anterior) {
        // Comparison is by reference, so the same dialog shown again does not count as new.
        espera(() -> alerta() != null && alerta() != anterior);
        return alerta();
    }

    /** Espera um AlertDialog novo na tela (nao o de progresso) e o devolve. */
    protected static AlertDialog esperaDialogo() {
        // The baseline is whatever was shown last when this is called, which may be the dialog on
        // screen now.
        return esperaOutro(ShadowDialog.getLatestDialog());
    }

    /** Roda a acao e espera o AlertDialog novo (nao o de progresso) que ela mostra. */
    protected static AlertDialog dialogoApos(Runnable acao) {
        // The baseline is taken before the action runs, so a dialog the action shows right away
        // still counts as new.
        Dialog antes = ShadowDialog.getLatestDialog();
        acao.run();
        return esperaOutro(antes);
    }

    /** Espera um AlertDialog na tela (nao o de progresso) que nao seja o ultimo que este metodo devolveu. */
    protected AlertDialog dialogo() {
        // The result is stored for the next call. On the first call the baseline is null, so any
        // alert is accepted.
        return ultimoDialogo = esperaOutro(ultimoDialogo);
    }

    /** Espera um AlertDialog na tela (nao o de progresso) cujo texto contem o trecho. */
    protected static AlertDialog dialogo(String trecho) {
        espera(() -> alerta() != null && texto(alerta()).contains(trecho));
        return alerta();
    }

    /** Texto de um AlertDialog (mensagem simples ou o conteudo do layout conteudomodal). */
    protected static String texto(AlertDialog dlg) {
        // Dialogs built with setMessage have a message; the others use the conteudomodal layout.
        // When a dialog has neither, the result is "".
        CharSequence msg = shadowOf(dlg).getMessage();
        if (msg != null) {
            return msg.toString();
        }
        TextView tv = dlg.findViewById(R.id.tvConteudoModal);
        return tv == null ? "" : tv.getText().toString();
    }

    protected static void clica(AlertDialog dlg, int botao) {
        // A dialog without that button gives null here and throws. The looper is idled so that
        // work posted by the click runs.
        dlg.getButton(botao).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Proxima Activity que a tela iniciou. */
    protected static Intent proxima(Activity act) {
        // getNextStartedActivity removes the Intent it returns, so a second call gives the
        // following one or null.
        Intent i = shadowOf(act).getNextStartedActivity();
        assertNotNull("nenhuma tela iniciada", i);
        return i;
    }

    protected static String texto(Activity act, int id) {
        View v = act.findViewById(id);
        // The view must be a TextView, or a ClassCastException is thrown.
        return ((TextView) v).getText().toString();
    }
}
