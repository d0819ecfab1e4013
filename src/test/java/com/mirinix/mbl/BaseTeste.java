package com.mirinix.mbl;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mirinix.mbl.controller.CadastroUCController;
import com.mirinix.mbl.controller.CestaServicoController;
import com.mirinix.mbl.controller.ControleAplicativo;
import com.mirinix.mbl.controller.TermoDeUsoController;
import com.mirinix.mbl.entity.Pessoa;
import com.mirinix.mbl.servidor.ServidorMbl;
import com.mirinix.mbl.util.Ctx;

import org.junit.Before;
import org.junit.runner.RunWith;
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
    protected static final String SENHA_CPF = "maria123";
    protected static final String CNPJ = "11222333000181";
    protected static final String SENHA_CNPJ = "padaria2026";

    protected Context ctx;

    @Before
    public void preparaBase() throws Exception {
        ServidorMbl.iniciar();
        ctx = RuntimeEnvironment.getApplication();
        Ctx.getInstance().setContext(ctx);
        zera("com.mirinix.mbl.controller.CestaServicoController", "instance");
        zera("com.mirinix.mbl.controller.CestaServicoController", "metodoSelecionado");
        zera("com.mirinix.mbl.controller.TermoDeUsoController", "instance");
        zera("com.mirinix.mbl.controller.RegistraTokenController", "instance");
        zera("com.mirinix.mbl.controller.ReligaController", "instance");
        zera("com.mirinix.mbl.controller.DesligamentosEmergenciaisController", "ultimaListaValida");
        zera("com.mirinix.mbl.controller.LocaisAtendimentoController", "listaMunicipios");
        zera("com.mirinix.mbl.controller.IluminacaoPublicaController", "listaMunicipios");
        zera("com.mirinix.mbl.dao.AbstractDAOFactory", "instance");
        // a consulta do termo ao servidor fica feita (data de agora); so o teste do J3 a reabre
        estaticoDoTermo("dataDaVerificacaoDeUpdateDoTermo", new java.util.Date());
        estaticoDoTermo("tentativasDeVerificarUpdateDoTermo", 0);
    }

    protected static void estaticoDoTermo(String campo, Object valor) throws Exception {
        Field f = TermoDeUsoController.class.getDeclaredField(campo);
        f.setAccessible(true);
        f.set(null, valor);
    }

    private static void zera(String classe, String campo) throws Exception {
        Field f = Class.forName(classe).getDeclaredField(campo);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Termo de uso aceito, para que a tela principal nao abra o termo. */
    protected void aceitaTermo() throws Exception {
        TermoDeUsoController.getInstance().aceitaTermo();
    }

    /** Documento gravado e logado, como o login deixa. */
    protected Pessoa loga(String documento, String tipo, String senha) throws Exception {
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
        CadastroUCController.getInstance().listarUcsPorDocumentoNovo(CPF, "CPF", SENHA_CPF, false);
        ControleAplicativo.getInstance().selecionarUCLogada(ctx, uc);
        CestaServicoController.getInstance().removerUcSelecionada();
    }

    /** Roda o looper principal ate a condicao valer (as tarefas do app rodam em threads). */
    protected static void espera(BooleanSupplier condicao) {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (condicao.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        throw new AssertionError("condicao nao atingida");
    }

    /** Espera um AlertDialog novo na tela (nao o de progresso) e o devolve. */
    protected static AlertDialog esperaDialogo() {
        final Dialog anterior = ShadowDialog.getLatestDialog();
        espera(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != anterior && d instanceof AlertDialog && !(d instanceof android.app.ProgressDialog) && d.isShowing();
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Texto de um AlertDialog (mensagem simples ou o conteudo do layout conteudomodal). */
    protected static String texto(AlertDialog dlg) {
        CharSequence msg = shadowOf(dlg).getMessage();
        if (msg != null) {
            return msg.toString();
        }
        TextView tv = dlg.findViewById(R.id.tvConteudoModal);
        return tv == null ? "" : tv.getText().toString();
    }

    protected static void clica(AlertDialog dlg, int botao) {
        dlg.getButton(botao).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Proxima Activity que a tela iniciou. */
    protected static Intent proxima(Activity act) {
        Intent i = shadowOf(act).getNextStartedActivity();
        assertNotNull("nenhuma tela iniciada", i);
        return i;
    }

    protected static String texto(Activity act, int id) {
        View v = act.findViewById(id);
        return ((TextView) v).getText().toString();
    }
}
