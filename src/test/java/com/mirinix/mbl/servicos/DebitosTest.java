/*
 * Robolectric tests for the debts list opened from main block 3, its detail screen that splits the
 * typed line into four copyable parts, and the duplicate invoice PDF screen. They also cover the
 * failure paths: missing intent data, a stopped server, a server error answer, and a screen closed
 * while its request is pending. Copy results are read back from the system clipboard and the
 * latest toast, and PDF results from the chooser intents and the content URI they carry.
 */
package com.mirinix.mbl.servicos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.mirinix.mbl.BaseTeste;
import com.mirinix.mbl.R;
import com.mirinix.mbl.entity.Debito;
import com.mirinix.mbl.gui.ConsultaDebitosActivity;
import com.mirinix.mbl.gui.ConsultaDebitosDetalhesActivity;
import com.mirinix.mbl.gui.SegundaViaActivity;
import com.mirinix.mbl.servidor.ServidorMbl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

/** Debitos (bloco 3: lista, detalhes, copia da linha digitavel) e segunda via em PDF. */
public class DebitosTest extends BaseTeste {

    /**
     * Logs in with UC 10000011 and opens the debts list from the intent that block 3 started.
     */
    private ConsultaDebitosActivity bloco3() throws Exception {
        logaComUc("10000011");
        return abre(ConsultaDebitosActivity.class, proxima(bloco(3)));
    }

    /**
     * Clicks a copy button, then reads the clipboard, so the returned text is whatever that click
     * copied.
     */
    private String copia(ConsultaDebitosDetalhesActivity det, int botao) {
        det.findViewById(botao).performClick();
        return ((ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }

    /**
     * Reads at most the first five bytes through the content resolver, enough to compare with the
     * "%PDF-" header; readNBytes returns fewer if the stream is shorter.
     */
    private static String conteudo(Context c, Uri uri) throws Exception {
        try (InputStream in = c.getContentResolver().openInputStream(uri)) {
            return new String(in.readNBytes(5));
        }
    }

    @Test
    public void listaDetalhesCopiaESegundaVia() throws Exception {
        ConsultaDebitosActivity act = bloco3();
        ListView lista = act.findViewById(R.id.lvConsultaProtocolos);
        espera(() -> lista.getAdapter() != null);
        // UC 10000011 has two open debits; the footer count and the selected UC label must agree
        // with that.
        assertEquals(2, lista.getAdapter().getCount());
        assertEquals("2 débito(s) em aberto", texto(act, R.id.tvDebitosRodape));
        assertEquals("10000011", texto(act, R.id.lblUnidadeSelecionada));

        // debito com linha digitavel: detalhes sem nova consulta; copia das 4 partes e da linha
        lista.performItemClick(null, 0, 0);
        // Position 0 already carries its typed line, so the detail screen fills the fields from
        // the intent.
        ConsultaDebitosDetalhesActivity det = abre(ConsultaDebitosDetalhesActivity.class, proxima(act));
        Debito d = (Debito) lista.getAdapter().getItem(0);
        // The four copied parts, appended in order, must rebuild this 48-character line exactly.
        assertEquals(48, d.getLinhaDigitavel().length());
        assertEquals(d.getValor(), texto(det, R.id.tvValorDebito));
        int[] botoes = {R.id.btCopiarParte1, R.id.btCopiarParte2, R.id.btCopiarParte3, R.id.btCopiarParte4};
        int[] campos = {R.id.etLdParte1, R.id.etLdParte2, R.id.etLdParte3, R.id.etLdParte4};
        StringBuilder partes = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            String copiada = copia(det, botoes[i]);
            assertEquals(texto(det, campos[i]), copiada);
            // Each part button shows its own toast, numbered from 1.
            assertEquals("Parte " + (i + 1) + " copiada", ShadowToast.getTextOfLatestToast());
            partes.append(copiada);
        }
        assertEquals(d.getLinhaDigitavel(), partes.toString());
        assertEquals(d.getLinhaDigitavel(), copia(det, R.id.btCopiarLinhaDigitavelDebito2));
        assertEquals("Linha digitável copiada", ShadowToast.getTextOfLatestToast());

        // debito parcelado: a lista nao traz a linha, os detalhes a consultam
        lista.performItemClick(null, 1, 1);
        // Position 1 is an installment debit without a typed line, so the detail screen queries
        // it; the wait ends when part 1 holds 12 characters.
        ConsultaDebitosDetalhesActivity det2 = abre(ConsultaDebitosDetalhesActivity.class, proxima(act));
        espera(() -> texto(det2, R.id.etLdParte1).length() == 12);
        assertEquals(((Debito) lista.getAdapter().getItem(1)).getValor(), texto(det2, R.id.tvValorDebito));

        // segunda via do debito: baixa o PDF, abre e compartilha pelo FileProvider
        det2.findViewById(R.id.btSegundaViaDebito).performClick();
        Intent i = proxima(det2);
        // The duplicate invoice button passes codCPU "0107" to SegundaViaActivity.
        assertEquals("0107", i.getStringExtra("codCPU"));
        SegundaViaActivity via = abre(SegundaViaActivity.class, i);
        // The progress dialog is taken right after the screen opens; once it is hidden the
        // download is over and the panels can be clicked.
        Dialog progresso = ShadowDialog.getLatestDialog();
        espera(() -> !progresso.isShowing());
        via.findViewById(R.id.llPanelPdf).performClick();
        // The PDF panel starts a chooser whose EXTRA_INTENT is the VIEW intent; its content URI
        // under authority com.mirinix.mbl must open to a file starting with the PDF header.
        Intent ver = proxima(via).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, ver.getAction());
        assertEquals("application/pdf", ver.getType());
        assertEquals("content", ver.getData().getScheme());
        assertEquals("com.mirinix.mbl", ver.getData().getAuthority());
        assertEquals("%PDF-", conteudo(ctx, ver.getData()));

        via.findViewById(R.id.llPanelShare).performClick();
        Intent envia = proxima(via).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envia.getAction());
        assertEquals("application/pdf", envia.getType());
        // Sharing sends the same content URI as EXTRA_STREAM that the view intent used.
        assertEquals(ver.getData(), envia.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void errosDaListaEDosDetalhes() throws Exception {
        // detalhes sem debito no Intent
        ConsultaDebitosDetalhesActivity sem = Robolectric.buildActivity(ConsultaDebitosDetalhesActivity.class).setup().get();
        // With no debit extra the detail screen shows the load error and finishes once it is
        // dismissed.
        AlertDialog dlg = dialogo();
        assertEquals("Dados não foram carregados corretamente, tente novamente!", texto(dlg));
        clica(dlg, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(sem.isFinishing());

        ConsultaDebitosActivity act = bloco3();
        ListView lista = act.findViewById(R.id.lvConsultaProtocolos);
        espera(() -> lista.getAdapter() != null);
        lista.performItemClick(null, 1, 1);
        // The installment intent is kept before the server is stopped, so it can be opened
        // afterwards.
        Intent parcelado = proxima(act);

        // servidor fora: detalhes do parcelado e a lista falham, o OK fecha a tela
        ServidorMbl.parar();
        // With the server stopped, the installment details fail at their own query with a
        // communication error, and dismissing the dialog closes the screen.
        ConsultaDebitosDetalhesActivity det = abre(ConsultaDebitosDetalhesActivity.class, parcelado);
        dlg = dialogo();
        assertTrue(texto(dlg).startsWith("Falha na comunicação"));
        clica(dlg, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(det.isFinishing());

        ConsultaDebitosActivity fora = Robolectric.buildActivity(ConsultaDebitosActivity.class).setup().get();
        dlg = dialogo();
        assertTrue(texto(dlg).startsWith("Falha na comunicação"));
        // The list screen built without the server shows the communication error and a footer
        // count of 0, and it finishes after OK.
        assertEquals("0 débito(s) em aberto", texto(fora, R.id.tvDebitosRodape));
        clica(dlg, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(fora.isFinishing());
    }

    @Test
    public void debitoComLinhaNulaConsultaOsDetalhes() throws Exception {
        ConsultaDebitosActivity act = bloco3();
        ListView lista = act.findViewById(R.id.lvConsultaProtocolos);
        espera(() -> lista.getAdapter() != null);
        Debito d = (Debito) lista.getAdapter().getItem(0);
        String linha = d.getLinhaDigitavel();
        // The line is cleared on the debit object taken from the adapter, which is then passed
        // under Debito's class name; the detail screen must query the line again.
        d.setLinhaDigitavel(null);
        Intent i = new Intent(ctx, ConsultaDebitosDetalhesActivity.class).putExtra(Debito.class.getName(), d);
        ConsultaDebitosDetalhesActivity det = abre(ConsultaDebitosDetalhesActivity.class, i);
        // Clicks the copy button on every check until the clipboard holds the original line,
        // because the query finishes later.
        espera(() -> linha.equals(copia(det, R.id.btCopiarLinhaDigitavelDebito2)));
    }

    /**
     * The duplicate invoice screen is destroyed while its request is still waiting, and no alert
     * may appear after the late answer arrives.
     */
    @Test
    public void sairDaSegundaViaDuranteOPedidoNaoMostraNadaNaTelaFechada() throws Exception {
        logaComUc("10000011");
        Intent i = new Intent().putExtra("codCPU", "0107").putExtra("numSeqOper", "190001");
        // o substituto atende um pedido por vez: o da segunda via espera a tela fechar
        synchronized (ServidorMbl.iniciar()) {
            // Setup, pause, stop and destroy all run while the lock is held, so the screen is gone
            // before its request can be answered.
            ActivityController<SegundaViaActivity> via = Robolectric.buildActivity(SegundaViaActivity.class, i).setup();
            via.pause().stop().destroy();
        }
        // Twenty rounds of main-looper idling with 50 ms sleeps, about one second, give the late
        // answer and any callback posted to the main thread time to run before checking.
        for (int k = 0; k < 20; k++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertNull(alerta());
    }

    @Test
    public void errosDaSegundaVia() throws Exception {
        // sem codCPU/numSeqOper
        SegundaViaActivity sem = Robolectric.buildActivity(SegundaViaActivity.class).setup().get();
        // Without codCPU and numSeqOper the screen shows the cannot-consult message and finishes
        // once it is dismissed.
        AlertDialog dlg = dialogo();
        assertEquals(ctx.getString(R.string.msgNaoFoiPossivelConsultarSegundaVia), texto(dlg));
        clica(dlg, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(sem.isFinishing());

        // fatura que o servidor nao conhece: a mensagem dele aparece e os paineis nada abrem
        logaComUc("10000011");
        // With the user logged in, the server answers this invoice with "Fatura nao encontrada",
        // and that text is shown as the error.
        Intent i = new Intent().putExtra("codCPU", "0107").putExtra("numSeqOper", "190001");
        SegundaViaActivity via = Robolectric.buildActivity(SegundaViaActivity.class, i).setup().get();
        dlg = dialogo();
        assertEquals("Fatura nao encontrada", texto(dlg));
        via.findViewById(R.id.llPanelPdf).performClick();
        // With the error shown, a click on the PDF panel starts nothing.
        assertNull(shadowOf(via).getNextStartedActivity());
        clica(dlg, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(via.isFinishing());
    }
}
