/*
 * Tests of the consumption history screen opened from block 4 of the main screen. They cover the
 * 13-row list, the average, the info dialog, rows that lead to debts or to a second copy, the
 * chart URL in landscape, a restore from saved state without history, and a stopped server.
 * Expected months are computed from the current month with mes, so the checks follow the clock
 * rather than fixed dates.
 */
package com.mirinix.mbl.servicos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ListView;

import com.mirinix.mbl.BaseTeste;
import com.mirinix.mbl.R;
import com.mirinix.mbl.gui.ConsultaDebitosActivity;
import com.mirinix.mbl.gui.HistoricoConsumoActivity;
import com.mirinix.mbl.gui.SegundaViaActivity;
import com.mirinix.mbl.servidor.ServidorMbl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.YearMonth;
import java.time.format.DateTimeFormatter;

/** Historico de consumo (bloco 4), linhas que levam ao debito ou a segunda via, grafico em paisagem. */
public class HistoricoConsumoTest extends BaseTeste {

    private static String mes(int mesesAtras) {
        // Returns the month mesesAtras before the current one as MM/yyyy: mes(1) is the previous
        // month and mes(12) is the same month one year earlier.
        return YearMonth.now().minusMonths(mesesAtras).format(DateTimeFormatter.ofPattern("MM/yyyy"));
    }

    @Test
    public void mesesMediaLinhasEGraficoEmPaisagem() throws Exception {
        logaComUc("10000011");
        HistoricoConsumoActivity act = abre(HistoricoConsumoActivity.class, proxima(bloco(4)));
        ListView lista = act.findViewById(R.id.lvHistoricoConsumo);
        espera(() -> lista.getAdapter() != null);
        // The list has 13 rows, while the chart below uses 12 months.
        assertEquals(13, lista.getAdapter().getCount());
        assertEquals("Consumo médio: 158 kWh", texto(act, R.id.tvTituloConsumoMedio));
        assertEquals("10000011", texto(act, R.id.lblUnidadeSelecionada));
        act.findViewById(R.id.btInfoHistConsumo).performClick();
        AlertDialog info = dialogo();
        assertEquals(ctx.getString(R.string.lbInfoVisualizarGrafico), texto(info));
        clica(info, DialogInterface.BUTTON_NEUTRAL);

        // mes pendente -> debitos; mes pago -> segunda via daquele mes
        lista.performItemClick(null, 0, 0);
        assertEquals(ConsultaDebitosActivity.class.getName(), proxima(act).getComponent().getClassName());
        lista.performItemClick(null, 2, 2);
        Intent via = proxima(act);
        assertEquals(SegundaViaActivity.class.getName(), via.getComponent().getClassName());
        assertEquals("0107", via.getStringExtra("codCPU"));
        assertEquals(YearMonth.now().minusMonths(3).format(DateTimeFormatter.ofPattern("yyyyMM")), via.getStringExtra("numSeqOper"));

        // paisagem: a pagina do grafico com os 12 meses mais recentes, do mais antigo ao mais novo
        RuntimeEnvironment.setQualifiers("+land");
        act.onConfigurationChanged(act.getResources().getConfiguration());
        WebView grafico = act.findViewById(R.id.webView1);
        String url = shadowOf(grafico).getLastLoadedUrl();
        // Chart index i is the month 12 minus i back: mes0 is mes(12) and mes10 is mes(2).
        // qteMeses is 12 and mediaCon is 158, the same average shown in the title.
        assertTrue(url, url.startsWith(ServidorMbl.BASE + "/GraficoHistoricoConsumo?qteMeses=12&mediaCon=158&mes0=" + mes(12) + "&pag0=135.28&con0=152&"));
        assertTrue(url, url.endsWith("&mes10=" + mes(2) + "&pag10=-1&con10=140&mes11=" + mes(1) + "&pag11=-1&con11=160"));
    }

    @Test
    public void estadoSalvoSemHistoricoConsultaDeNovo() throws Exception {
        logaComUc("10000011");
        // tela recriada pelo sistema depois de fechada durante a consulta: o estado salvo nao tem historico
        HistoricoConsumoActivity act = Robolectric.buildActivity(HistoricoConsumoActivity.class).setup(new Bundle()).get();
        ListView lista = act.findViewById(R.id.lvHistoricoConsumo);
        espera(() -> lista.getAdapter() != null);
        assertEquals(13, lista.getAdapter().getCount());
    }

    @Test
    public void servidorForaFechaATela() throws Exception {
        logaComUc("10000011");
        // The server is stopped before the screen is built, so the first query fails; OK on the
        // error dialog finishes the activity.
        ServidorMbl.parar();
        HistoricoConsumoActivity act = Robolectric.buildActivity(HistoricoConsumoActivity.class).setup().get();
        AlertDialog dlg = dialogo();
        assertTrue(texto(dlg).startsWith("Falha na comunicação"));
        clica(dlg, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(act.isFinishing());
    }
}
