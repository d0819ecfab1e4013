/*
 * Opens NotificationView the way tapping a push notification would: push puts the type, UC,
 * message and notification id in the Intent, fakes a running task with that screen on top, builds
 * the activity and waits for a new dialog. The tests then press one of the dialog's buttons and
 * check the outcome for each type: which screen starts, which UC becomes selected, and whether the
 * screen finishes. confirmado reads the log written when the server accepts the receipt, so
 * delivery to the server is checked through that log and not through return values. One test
 * rebuilds the application to act as a fresh process before the push arrives.
 */
package com.mirinix.mbl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.mirinix.mbl.controller.CestaServicoController;
import com.mirinix.mbl.gui.ConsultaDebitosActivity;
import com.mirinix.mbl.gui.DesligamentosProgramadosActivity;
import com.mirinix.mbl.gui.NotificationView;
import com.mirinix.mbl.util.Ctx;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * Toque numa notificacao: a NotificationView recebe os extras do push, mostra o dialogo do
 * tipo, leva ao servico e confirma o recebimento ao servidor.
 */
public class NotificacaoPushTest extends BaseTeste {

    /** Abre a NotificationView com os extras de um push (tipo null = sem extras). */
    private NotificationView push(String tipo, String uc, String mensagem) {
        // Without extras, the Intent carries only the component, which is the case for a tap with
        // no push data.
        Intent i = new Intent(ctx, NotificationView.class);
        if (tipo != null) {
            i.putExtra("mensagem", mensagem).putExtra("uc", uc).putExtra("tipo", tipo).putExtra("notificationId", 1);
        }
        // a tarefa em que o toque abre a tela (o Robolectric comeca sem nenhuma)
        ActivityManager.RunningTaskInfo tarefa = new ActivityManager.RunningTaskInfo();
        // The Intent constructor set the component, so the fake task reports NotificationView as
        // its top activity.
        tarefa.topActivity = i.getComponent();
        // Robolectric starts with an empty task list; the screen reads the running tasks, so one
        // entry is set before it is built.
        shadowOf((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(tarefa));
        // The latest dialog is noted first so the wait below needs a different one; otherwise a
        // dialog from an earlier push in the same test would end the wait at once.
        Dialog antes = ShadowDialog.getLatestDialog();
        NotificationView tela = Robolectric.buildActivity(NotificationView.class, i).setup().get();
        espera(() -> ShadowDialog.getLatestDialog() != antes);
        return tela;
    }

    /** O servidor confirmou o recebimento (a tela registra "confirmacao gravada"). */
    private static boolean confirmado() {
        // Matches the exact message on the NotificationView tag; an earlier push in the same test
        // also counts unless the log is cleared.
        return ShadowLog.getLogsForTag("NotificationView").stream().anyMatch(l -> "confirmacao gravada".equals(l.msg));
    }

    @Test
    public void pushDeDebitoAbertoSemAppRodando() throws Exception {
        // The login selects 10000022, so the push for 10000011 must switch the selection.
        logaComUc("10000022");
        // processo novo: so a aplicacao guarda o contexto
        Ctx.getInstance().setContext(null);
        RuntimeEnvironment.getApplication().onCreate();

        NotificationView tela = push("DEB", "10000011", "Sua fatura vence amanhã");
        assertEquals("Sua fatura vence amanhã", texto(alerta()));
        clica(alerta(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(tela.isFinishing());
        // The positive button closes the notification screen and opens debits for the UC in the
        // push.
        assertEquals(ConsultaDebitosActivity.class.getName(), proxima(tela).getComponent().getClassName());
        assertEquals("10000011", CestaServicoController.getInstance().getUcSelecionada().getId());
        // The receipt is confirmed in the background, so the log entry is waited for.
        espera(NotificacaoPushTest::confirmado);
    }

    @Test
    public void pushDeDesligamentoAbreOsDesligamentosDaUc() throws Exception {
        logaComUc("10000011");
        // The three shutdown types behave the same: each opens the shutdown screen with temUC true
        // and selects the push UC.
        for (String tipo : new String[] { "DES", "DEM", "DPO" }) {
            NotificationView tela = push(tipo, "10000033", "Desligamento na sua região");
            clica(alerta(), AlertDialog.BUTTON_POSITIVE);
            Intent i = proxima(tela);
            assertEquals(DesligamentosProgramadosActivity.class.getName(), i.getComponent().getClassName());
            assertTrue(i.getBooleanExtra("temUC", false));
            assertEquals("10000033", CestaServicoController.getInstance().getUcSelecionada().getId());
        }
    }

    @Test
    public void pushDeMensagemLivre() throws Exception {
        // No login here: UC 0 with type LIVRE still shows the message, and the neutral button
        // closes the screen.
        NotificationView tela = push("LIVRE", "0", "Novo canal de atendimento");
        assertEquals("Novo canal de atendimento", texto(alerta()));
        clica(alerta(), AlertDialog.BUTTON_NEUTRAL);
        assertTrue(tela.isFinishing());
        espera(NotificacaoPushTest::confirmado);
    }

    @Test
    public void pushDescartadoOuAdiado() throws Exception {
        logaComUc("10000011");
        // UC que nao esta no aparelho
        NotificationView tela = push("DEB", "99999999", "Fatura");
        assertEquals("Desconsiderar mensagem, uc não está cadastrada no aparelho!", texto(alerta()));
        clica(alerta(), AlertDialog.BUTTON_NEUTRAL);
        assertTrue(tela.isFinishing());
        // "depois": fecha sem abrir servico nem trocar a UC
        tela = push("DEB", "10000022", "Fatura");
        // The negative button is the "later" choice; the screen closes and no other screen is
        // queued.
        clica(alerta(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(tela.isFinishing());
        assertNull(shadowOf(tela).getNextStartedActivity());
        assertEquals("10000011", CestaServicoController.getInstance().getUcSelecionada().getId());
        // sem extras: aviso e nenhuma confirmacao ao servidor
        ShadowLog.clear();
        push(null, null, null);
        assertEquals("Desconsiderar mensagem, uc não está cadastrada no aparelho!", texto(alerta()));
        // There is nothing to wait for, so the check waits a fixed second to give any background
        // confirmation time to log before asserting there was none.
        long fim = System.currentTimeMillis() + 1000;
        espera(() -> System.currentTimeMillis() > fim);
        assertFalse(confirmado());
    }
}
