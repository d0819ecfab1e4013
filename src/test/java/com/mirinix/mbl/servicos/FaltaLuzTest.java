/*
 * Robolectric tests of the power-outage report opened from block 2 of the main screen. The report
 * is a chain of yes/no dialogs, checked one step at a time by responde. The chain ends in a
 * registration with a protocol number, in an exit without registering, or in the server's refusal
 * for a switched-off UC. Each responde call expects the exact question that the previous answer
 * leads to.
 */
package com.mirinix.mbl.servicos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.mirinix.mbl.BaseTeste;
import com.mirinix.mbl.R;
import com.mirinix.mbl.gui.NovaMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Aviso de falta de energia (bloco 2), questionario sim/nao ate o registro. */
public class FaltaLuzTest extends BaseTeste {

    /** Confere a pergunta mostrada e responde com o botao dado. */
    private void responde(int pergunta, int botao) {
        // Fails if the current dialog's message is not the expected question string, and only then
        // presses the button.
        AlertDialog dlg = dialogo();
        assertEquals(ctx.getString(pergunta), texto(dlg));
        clica(dlg, botao);
    }

    private NovaMainActivity bloco2(String uc) throws Exception {
        logaComUc(uc);
        return bloco(2);
    }

    @Test
    public void simSimSimRegistraAFalta() throws Exception {
        bloco2("10000011");
        responde(R.string.questao1FaltaLuz, DialogInterface.BUTTON_POSITIVE);
        responde(R.string.questao2FaltaLuz, DialogInterface.BUTTON_POSITIVE);
        responde(R.string.questaoConfirmaFaltaLuz, DialogInterface.BUTTON_POSITIVE);
        AlertDialog dlg = dialogo();
        // The protocol must be exactly ten digits. The dialog text is also passed as the assertion
        // message, so a failure shows what was actually displayed.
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
        // Leaving without registering opens no further dialog: the last one closes and is still
        // the latest dialog Robolectric knows.
        espera(() -> !ultimoDialogo.isShowing());
        assertSame(ultimoDialogo, ShadowDialog.getLatestDialog());
        // "nao" na confirmacao tambem
        main.onItemClick(null, null, 2, 0);
        responde(R.string.questao1FaltaLuz, DialogInterface.BUTTON_POSITIVE);
        responde(R.string.questao2FaltaLuz, DialogInterface.BUTTON_POSITIVE);
        responde(R.string.questaoConfirmaFaltaLuz, DialogInterface.BUTTON_NEGATIVE);
        espera(() -> !ultimoDialogo.isShowing());
        assertSame(ultimoDialogo, ShadowDialog.getLatestDialog());

        // UC desligada: o servidor recusa e a mensagem dele aparece
        selecionaUc("10000022");
        main.onItemClick(null, null, 2, 0);
        responde(R.string.questao1FaltaLuz, DialogInterface.BUTTON_POSITIVE);
        responde(R.string.questao2FaltaLuz, DialogInterface.BUTTON_POSITIVE);
        responde(R.string.questaoConfirmaFaltaLuz, DialogInterface.BUTTON_POSITIVE);
        assertEquals("A UC está desligada. Para voltar a ter energia, solicite a religação.", texto(dialogo()));
    }
}
