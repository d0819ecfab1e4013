package com.mirinix.mbl.servicos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.mirinix.mbl.BaseTeste;
import com.mirinix.mbl.R;
import com.mirinix.mbl.controller.CestaServicoController;
import com.mirinix.mbl.controller.ControleAplicativo;
import com.mirinix.mbl.gui.NovaMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** J22: aviso de falta de energia (bloco 2), questionario sim/nao ate o registro. */
public class FaltaLuzTest extends BaseTeste {

    private Dialog ultimo;

    /** Espera um dialogo na tela que nao seja o de progresso nem o ultimo devolvido. */
    private AlertDialog dialogo() {
        espera(() -> ShadowDialog.getLatestDialog() != ultimo && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) (ultimo = ShadowDialog.getLatestDialog());
    }

    /** Confere a pergunta mostrada e responde com o botao dado. */
    private void responde(int pergunta, int botao) {
        AlertDialog dlg = dialogo();
        assertEquals(ctx.getString(pergunta), texto(dlg));
        clica(dlg, botao);
    }

    private NovaMainActivity bloco2(String uc) throws Exception {
        aceitaTermo();
        logaComUc(uc);
        NovaMainActivity main = Robolectric.buildActivity(NovaMainActivity.class).setup().get();
        main.onItemClick(null, null, 2, 0);
        return main;
    }

    @Test
    public void simSimSimRegistraAFalta() throws Exception {
        bloco2("10000011");
        responde(R.string.questao1FaltaLuz, DialogInterface.BUTTON_POSITIVE);
        responde(R.string.questao2FaltaLuz, DialogInterface.BUTTON_POSITIVE);
        responde(R.string.questaoConfirmaFaltaLuz, DialogInterface.BUTTON_POSITIVE);
        AlertDialog dlg = dialogo();
        assertTrue(texto(dlg), texto(dlg).matches("Falta de energia registrada\\. Protocolo \\d{10}"));
        assertEquals(ctx.getString(R.string.btInformarFaltaLuz), shadowOf(dlg).getTitle().toString());
    }

    @Test
    public void desvioSaidaERecusaDoServidor() throws Exception {
        NovaMainActivity main = bloco2("10000011");
        // disjuntor nao verificado: pede para verificar; tentar de novo volta a pergunta 2
        responde(R.string.questao1FaltaLuz, DialogInterface.BUTTON_NEGATIVE);
        responde(R.string.questao2FaltaLuz, DialogInterface.BUTTON_NEGATIVE);
        responde(R.string.questao3FaltaLuz, DialogInterface.BUTTON_POSITIVE);
        responde(R.string.questao2FaltaLuz, DialogInterface.BUTTON_NEGATIVE);
        // "sair" encerra sem registrar
        responde(R.string.questao3FaltaLuz, DialogInterface.BUTTON_NEGATIVE);
        espera(() -> !ultimo.isShowing());
        assertSame(ultimo, ShadowDialog.getLatestDialog());
        // "nao" na confirmacao tambem
        main.onItemClick(null, null, 2, 0);
        responde(R.string.questao1FaltaLuz, DialogInterface.BUTTON_POSITIVE);
        responde(R.string.questao2FaltaLuz, DialogInterface.BUTTON_POSITIVE);
        responde(R.string.questaoConfirmaFaltaLuz, DialogInterface.BUTTON_NEGATIVE);
        espera(() -> !ultimo.isShowing());
        assertSame(ultimo, ShadowDialog.getLatestDialog());

        // UC desligada: o servidor recusa e a mensagem dele aparece
        ControleAplicativo.getInstance().selecionarUCLogada(ctx, "10000022");
        CestaServicoController.getInstance().removerUcSelecionada();
        main.onItemClick(null, null, 2, 0);
        responde(R.string.questao1FaltaLuz, DialogInterface.BUTTON_POSITIVE);
        responde(R.string.questao2FaltaLuz, DialogInterface.BUTTON_POSITIVE);
        responde(R.string.questaoConfirmaFaltaLuz, DialogInterface.BUTTON_POSITIVE);
        assertEquals("A UC está desligada. Para voltar a ter energia, solicite a religação.", texto(dialogo()));
    }
}
