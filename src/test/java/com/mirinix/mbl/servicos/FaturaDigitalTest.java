/*
 * Tests of the digital bill screen opened from block 0 of the main screen. They cover the query of
 * the current state, registering an e-mail, unregistering, the server's rejection, a declined
 * unregister, a stopped server and no selected UC. The label lblFaturaDigital reports the state.
 * After a change, the neutral button on the result dialog starts a new query, which the test waits
 * for through the label. esperaCarga waits until the label stops showing the loading string.
 */
package com.mirinix.mbl.servicos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.mirinix.mbl.BaseTeste;
import com.mirinix.mbl.R;
import com.mirinix.mbl.gui.digital.FaturaDigitalActivity;
import com.mirinix.mbl.servidor.ServidorMbl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Fatura digital da UC (bloco 0 da tela principal). */
public class FaturaDigitalTest extends BaseTeste {

    /** Loga o CPF com a UC e abre a tela pelo bloco 0 da tela principal. */
    private FaturaDigitalActivity abre(String uc) throws Exception {
        // Logs in with the UC selected, then opens the screen from block 0.
        logaComUc(uc);
        return pelaPrincipal();
    }

    private FaturaDigitalActivity pelaPrincipal() throws Exception {
        // Reuses the current login, so a test can select another UC and reopen the screen without
        // logging in again.
        return abre(FaturaDigitalActivity.class, proxima(bloco(0)));
    }

    private static void esperaCarga(FaturaDigitalActivity act) {
        espera(() -> !texto(act, R.id.lblFaturaDigital).equals(act.getString(R.string.mensagemCarregando)));
    }

    @Test
    public void cadastraEDescadastra() throws Exception {
        FaturaDigitalActivity act = abre("10000022");
        esperaCarga(act);
        EditText email = act.findViewById(R.id.edEmailFaturaDigital);
        assertTrue(texto(act, R.id.lblFaturaDigital).contains("ainda não recebe"));
        // While the UC does not receive the bill, only the confirm button shows; the
        // change/unregister button stays hidden.
        assertEquals(View.VISIBLE, act.findViewById(R.id.btnConfirmaFaturaDigital).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.btnAlterarDescadastrar).getVisibility());

        email.setText("novo@exemplo.com.br");
        act.findViewById(R.id.btnConfirmaFaturaDigital).performClick();
        AlertDialog dlg = dialogo();
        assertTrue(texto(dlg), texto(dlg).startsWith("Fatura digital cadastrada"));
        clica(dlg, DialogInterface.BUTTON_NEUTRAL);
        // o OK consulta de novo: agora a UC recebe a fatura no e-mail cadastrado
        espera(() -> texto(act, R.id.lblFaturaDigital).contains("já recebe"));
        assertEquals("novo@exemplo.com.br", email.getText().toString());
        // Once registered, the field shows the registered address and is locked for editing.
        assertFalse(email.isEnabled());
        assertEquals(View.VISIBLE, act.findViewById(R.id.btnAlterarDescadastrar).getVisibility());

        act.findViewById(R.id.btnAlterarDescadastrar).performClick();
        // The positive button confirms the unregister question, and the next dialog holds the
        // result.
        clica(dialogo(), DialogInterface.BUTTON_POSITIVE);
        dlg = dialogo();
        assertTrue(texto(dlg), texto(dlg).startsWith("Fatura digital descadastrada"));
        clica(dlg, DialogInterface.BUTTON_NEUTRAL);
        espera(() -> texto(act, R.id.lblFaturaDigital).contains("ainda não recebe"));
        assertTrue(email.isEnabled());
    }

    @Test
    public void recusasEErros() throws Exception {
        // e-mail recusado pelo servidor: a mensagem dele aparece e a tela segue aberta
        FaturaDigitalActivity act = abre("10000033");
        esperaCarga(act);
        ((EditText) act.findViewById(R.id.edEmailFaturaDigital)).setText("sem-arroba");
        act.findViewById(R.id.btnConfirmaFaturaDigital).performClick();
        AlertDialog dlg = dialogo();
        assertEquals("Informe um e-mail válido", texto(dlg));
        clica(dlg, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(act.isFinishing());

        // "não" no descadastro não chama o servidor
        selecionaUc("10000011");
        act = pelaPrincipal();
        esperaCarga(act);
        act.findViewById(R.id.btnAlterarDescadastrar).performClick();
        AlertDialog pergunta = dialogo();
        clica(pergunta, DialogInterface.BUTTON_NEGATIVE);
        // Declining leaves the question as the latest dialog, so no result dialog followed, and
        // the field keeps the address already registered for 10000011.
        assertEquals(pergunta, ShadowDialog.getLatestDialog());
        assertEquals("maria.silva@exemplo.com.br", ((EditText) act.findViewById(R.id.edEmailFaturaDigital)).getText().toString());

        // servidor fora: a consulta falha e o OK fecha a tela
        ServidorMbl.parar();
        FaturaDigitalActivity semServidor = Robolectric.buildActivity(FaturaDigitalActivity.class).setup().get();
        dlg = dialogo();
        assertEquals("Falha na comunicação com o servidor (-1).", texto(dlg));
        // When the initial query fails, OK finishes the activity.
        clica(dlg, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(semServidor.isFinishing());
    }

    @Test
    public void semUcSelecionadaFechaATela() {
        // Nothing is logged in here, so no UC is selected; the screen shows its load error and
        // closes on OK.
        FaturaDigitalActivity act = Robolectric.buildActivity(FaturaDigitalActivity.class).setup().get();
        AlertDialog dlg = dialogo();
        assertEquals(ctx.getString(R.string.msgErroAoCarregarTelaFaturaDigital), texto(dlg));
        clica(dlg, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(act.isFinishing());
    }
}
