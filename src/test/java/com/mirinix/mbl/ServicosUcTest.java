/*
 * Robolectric tests that drive the UC service screens from the main grid: due-date change at
 * position 5, self-reading at 6, reconnection at 7, automatic debit at 12 and rental at 13. Each
 * test logs in with a UC number and opens the main activity once into the shared field main. It
 * then taps grid positions through onItemClick, opens the started intent as the expected activity,
 * and answers each dialog with a chosen button. Several tests reopen the same block afterwards to
 * check the state left by an earlier step, such as a due date already changed, a reconnection
 * protocol or a registered debit.
 */
package com.mirinix.mbl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.mirinix.mbl.controller.CestaServicoController;
import com.mirinix.mbl.controller.ConsultaDebitosController;
import com.mirinix.mbl.entity.Debito;
import com.mirinix.mbl.entity.locacao.RetornoReserva;
import com.mirinix.mbl.entity.locacao.RetornoValidaLocacao;
import com.mirinix.mbl.gui.AlterarVencimentoActivity;
import com.mirinix.mbl.gui.AutoLeituraMultiplasActivity;
import com.mirinix.mbl.gui.AutoLeituraMultiplasConfirmaActivity;
import com.mirinix.mbl.gui.NovaMainActivity;
import com.mirinix.mbl.gui.da.DebitoAutomaticoActivity;
import com.mirinix.mbl.gui.da.DebitoAutomaticoConfirmacaoActivity;
import com.mirinix.mbl.gui.locacao.LocacaoAndamentoActivity;
import com.mirinix.mbl.gui.locacao.LocacaoRequisitosActivity;
import com.mirinix.mbl.gui.locacao.LocacaoReservasActivity;
import com.mirinix.mbl.gui.locacao.LocacaoTermoUsoActivity;
import com.mirinix.mbl.servidor.ServidorMbl;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Vencimento, autoleitura, religacao, debito automatico e locacao (servicos da UC). */
public class ServicosUcTest extends BaseTeste {

    /**
     * Holds the main screen built by principal and is reused by toca, tocaLocacao and the
     * reconnection tests; it stays null until principal runs, so toca builds it on first use.
     */
    private NovaMainActivity main;

    /** Tela principal com o termo aceito. */
    private NovaMainActivity principal() throws Exception {
        aceitaTermo();
        // setup() takes the activity through create, start and resume, so its grid exists before
        // any tap.
        main = Robolectric.buildActivity(NovaMainActivity.class).setup().get();
        return main;
    }

    /** Toca o bloco da posicao na tela principal e abre a tela que ele iniciou. */
    private <T extends Activity> T toca(int posicao, Class<T> classe) throws Exception {
        // Builds the main screen only on the first call, so repeated toca calls in one test, such
        // as the two due-date screens opened side by side, tap the same grid.
        if (main == null) {
            principal();
        }
        // The handler is called directly with a null parent and view and id 0, so only the
        // position selects the block.
        main.onItemClick(null, null, posicao, 0);
        // proxima(main) supplies the intent that the tap started, and abre turns it into an
        // activity of the requested class.
        return abre(classe, proxima(main));
    }

    /** Espera um dialogo com pagina (Dlg.alertNoWebView) cujo HTML contem o trecho. */
    private static AlertDialog dialogoWeb(String trecho) {
        // alerta() is read again on each check because the dialog may not exist yet; the condition
        // holds only once the dialog has the wb1 WebView and the data last given to loadData
        // contains the fragment.
        espera(() -> alerta() != null && alerta().findViewById(R.id.wb1) != null
                && shadowOf((WebView) alerta().findViewById(R.id.wb1)).getLastLoadData().data.contains(trecho));
        return alerta();
    }

    /** Primeiro botao da tela (os que so tem android:onClick no layout). */
    private static Button botao(View v) {
        // CompoundButton extends Button, so it is excluded here; otherwise the confirmation
        // checkbox cbConfirma could be found instead of the submit button.
        if (v instanceof Button && !(v instanceof CompoundButton)) {
            return (Button) v;
        }
        // Depth-first search in child order, so the first plain button in layout order wins; with
        // none in the tree the result is null and the caller's performClick throws.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = botao(((ViewGroup) v).getChildAt(i));
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- vencimento

    @Test
    public void alteraODiaDeVencimento() throws Exception {
        logaComUc("10000011");
        AlterarVencimentoActivity act = toca(5, AlterarVencimentoActivity.class);
        Spinner dias = act.findViewById(R.id.spDiaVencimento);
        espera(() -> dias.getAdapter() != null);
        // Index 0 holds the " - " placeholder, so days 5, 15, 20 and 25 sit at indexes 1 to 4;
        // setSelection(3) below picks 20, and in the next test 1 and 2 pick 5 and 15.
        assertEquals(" - |5|15|20|25", dias.getAdapter().getItem(0) + "|" + dias.getAdapter().getItem(1) + "|"
                + dias.getAdapter().getItem(2) + "|" + dias.getAdapter().getItem(3) + "|" + dias.getAdapter().getItem(4));

        // sem escolha
        act.findViewById(R.id.btGravarAlteracaoVencimento).performClick();
        // Saving while the placeholder is still selected gives the invalid-day dialog instead of a
        // confirmation.
        clica(dialogo(ctx.getString(R.string.lbDiaInvalidoVencimento)), DialogInterface.BUTTON_NEUTRAL);
        // escolhe 20, desiste e depois confirma
        dias.setSelection(3);
        // An always-true condition placed between setSelection and the click, so the click runs
        // after espera returns.
        espera(() -> true);
        act.findViewById(R.id.btGravarAlteracaoVencimento).performClick();
        // The confirmation is the resource text followed by the chosen day, " 20 ?"; answering
        // NEGATIVE leads to the cancelled dialog and leaves the screen open for the retry below.
        clica(dialogo(ctx.getString(R.string.msgConfirmaAlterarVencimento) + " 20 ?"), DialogInterface.BUTTON_NEGATIVE);
        clica(dialogo(ctx.getString(R.string.msgOperacaoCanceladaVencimento)), DialogInterface.BUTTON_NEUTRAL);
        act.findViewById(R.id.btGravarAlteracaoVencimento).performClick();
        // The same confirmation is matched here by its " 20 ?" ending alone and accepted this
        // time.
        clica(dialogo(" 20 ?"), DialogInterface.BUTTON_POSITIVE);
        clica(dialogo("Vencimento alterado para o dia 20"), DialogInterface.BUTTON_NEUTRAL);
        assertTrue(act.isFinishing());

        // o novo dia volta nas faturas em aberto
        for (Debito d : ConsultaDebitosController.listarDebitosUc(CestaServicoController.getInstance().getUcSelecionada())) {
            // Every open debit of the selected UC must have a due date beginning with "20/"; the
            // date is passed as the assertion message so that a failure shows it.
            assertTrue(d.getVecimento(), d.getVecimento().startsWith("20/"));
        }
    }

    /**
     * Both screens load their day lists before either saves; the first save succeeds, the second
     * is refused, and a third screen finds no day to offer.
     */
    @Test
    public void vencimentoJaAlteradoNaoPodeSerAlteradoDeNovo() throws Exception {
        // duas telas abertas com os dias: a primeira altera, a segunda e recusada pelo servidor
        logaComUc("10000011");
        AlterarVencimentoActivity a = toca(5, AlterarVencimentoActivity.class);
        AlterarVencimentoActivity b = toca(5, AlterarVencimentoActivity.class);
        Spinner da = a.findViewById(R.id.spDiaVencimento), db = b.findViewById(R.id.spDiaVencimento);
        espera(() -> da.getAdapter() != null && db.getAdapter() != null);
        // Index 1 is day 5 on screen a and index 2 is day 15 on screen b, matching the " 5 ?" and
        // " 15 ?" confirmations below.
        da.setSelection(1);
        db.setSelection(2);
        espera(() -> true);
        a.findViewById(R.id.btGravarAlteracaoVencimento).performClick();
        clica(dialogo(" 5 ?"), DialogInterface.BUTTON_POSITIVE);
        clica(dialogo("Vencimento alterado para o dia 5"), DialogInterface.BUTTON_NEUTRAL);
        b.findViewById(R.id.btGravarAlteracaoVencimento).performClick();
        clica(dialogo(" 15 ?"), DialogInterface.BUTTON_POSITIVE);
        clica(dialogo("O vencimento desta UC já foi alterado"), DialogInterface.BUTTON_NEUTRAL);
        // On refusal the screen stays open, unlike the success path above where it finishes.
        assertFalse(b.isFinishing());

        // ao reabrir nao ha dias a oferecer
        AlterarVencimentoActivity c = toca(5, AlterarVencimentoActivity.class);
        // The reopened screen shows the cannot-change dialog instead of a day list and finishes
        // once it is dismissed.
        clica(dialogo(ctx.getString(R.string.lbNaoEPossivelAlterarVencimento)), DialogInterface.BUTTON_NEUTRAL);
        assertTrue(c.isFinishing());
    }

    // ---------------------------------------------------------------- autoleitura

    @Test
    public void autoLeituraInformadaEConfirmada() throws Exception {
        logaComUc("10000011");
        AutoLeituraMultiplasActivity act = toca(6, AutoLeituraMultiplasActivity.class);
        // The send button becomes visible only after the meter data has loaded, so the labels are
        // read only after this.
        espera(() -> act.findViewById(R.id.btnEnviarLeitura).getVisibility() == View.VISIBLE);
        assertEquals("01 - 123456 - Medidor 1", texto(act, R.id.lblLeitura1));
        assertEquals("03 - 123456 - Medidor 2", texto(act, R.id.lblLeitura2));
        // This UC shows two meters, so the third reading field is GONE.
        assertEquals(View.GONE, act.findViewById(R.id.edLeitura3).getVisibility());
        assertTrue(texto(act, R.id.lblAutoLeituraDiaIdealValor).startsWith("15/"));
        // o campo aceita so os digitos do medidor (5 e 4)
        escreve(act, R.id.edLeitura1, "1234567");
        escreve(act, R.id.edLeitura2, "1234567");
        // Seven digits typed are cut to each meter's length: 12345 for the five-digit meter and
        // 1234 for the four-digit one.
        assertEquals("12345", texto(act, R.id.edLeitura1));
        assertEquals("1234", texto(act, R.id.edLeitura2));

        // enviadas completadas com zeros a esquerda
        escreve(act, R.id.edLeitura1, " 1300 ");
        // The first value " 1300 " carries spaces on both sides to check that they are dropped
        // before padding.
        escreve(act, R.id.edLeitura2, "457");
        act.findViewById(R.id.btnEnviarLeitura).performClick();
        Intent i = proxima(act);
        AutoLeituraMultiplasConfirmaActivity conf = abre(AutoLeituraMultiplasConfirmaActivity.class, i);
        // " 1300 " is trimmed and left-padded to five digits, giving 01300; "457" padded to four
        // digits gives 0457.
        assertEquals("01300", texto(conf, R.id.edLeitura1));
        assertEquals("0457", texto(conf, R.id.edLeitura2));
        conf.findViewById(R.id.btnEnviarLeituraConfirmacao).performClick();
        AlertDialog dlg = dialogo("Leitura registrada com sucesso.\nProtocolo: ");
        clica(dlg, DialogInterface.BUTTON_NEUTRAL);
        // The confirmation screen sets LEITURA_SUCESSO as its result after the success dialog and
        // finishes.
        assertEquals(AutoLeituraMultiplasConfirmaActivity.LEITURA_SUCESSO, shadowOf(conf).getResultCode());
        assertTrue(conf.isFinishing());
        // Delivering that result to the first screen, with the same intent that started the
        // confirmation, makes it finish too.
        shadowOf(act).receiveResult(i, AutoLeituraMultiplasConfirmaActivity.LEITURA_SUCESSO, null);
        assertTrue(act.isFinishing());
    }

    /**
     * Covers a missing reading, a reading below the previous one, the singular prompt for a single
     * meter and a UC outside self-reading.
     */
    @Test
    public void autoLeituraRecusas() throws Exception {
        logaComUc("10000011");
        AutoLeituraMultiplasActivity act = toca(6, AutoLeituraMultiplasActivity.class);
        espera(() -> act.findViewById(R.id.btnEnviarLeitura).getVisibility() == View.VISIBLE);
        // leitura faltando
        escreve(act, R.id.edLeitura1, "1300");
        // Only the first meter has a value, so sending is blocked and no confirmation screen is
        // started.
        act.findViewById(R.id.btnEnviarLeitura).performClick();
        clica(dialogo("Por favor, informe todas as leituras antes de prosseguir."), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(null, shadowOf(act).getNextStartedActivity());
        // leitura menor que a anterior: recusada pelo servidor, as telas ficam abertas
        escreve(act, R.id.edLeitura1, "100");
        // "100" on the first meter is below its previous reading, which the server's refusal
        // dialog reports as 01234.
        escreve(act, R.id.edLeitura2, "457");
        act.findViewById(R.id.btnEnviarLeitura).performClick();
        Intent i = proxima(act);
        AutoLeituraMultiplasConfirmaActivity conf = abre(AutoLeituraMultiplasConfirmaActivity.class, i);
        conf.findViewById(R.id.btnEnviarLeituraConfirmacao).performClick();
        clica(dialogo("é menor que a anterior (01234)"), DialogInterface.BUTTON_NEUTRAL);
        // On refusal the result is LEITURA_ERRO and neither screen finishes, so the values can be
        // typed again.
        assertEquals(AutoLeituraMultiplasConfirmaActivity.LEITURA_ERRO, shadowOf(conf).getResultCode());
        assertFalse(conf.isFinishing());
        shadowOf(act).receiveResult(i, AutoLeituraMultiplasConfirmaActivity.LEITURA_ERRO, null);
        assertFalse(act.isFinishing());

        // medidor unico: mensagem no singular
        selecionaUc("10000033");
        // After selecionaUc the existing main screen is tapped again; this UC has one meter, and
        // sending with its field empty gives the singular prompt.
        AutoLeituraMultiplasActivity um = toca(6, AutoLeituraMultiplasActivity.class);
        espera(() -> um.findViewById(R.id.btnEnviarLeitura).getVisibility() == View.VISIBLE);
        um.findViewById(R.id.btnEnviarLeitura).performClick();
        clica(dialogo("Por favor, informe a leitura antes de prosseguir."), DialogInterface.BUTTON_NEUTRAL);

        // UC fora da autoleitura: so a mensagem, sem envio
        selecionaUc("10000022");
        AutoLeituraMultiplasActivity fora = toca(6, AutoLeituraMultiplasActivity.class);
        // For this UC only the message label is filled, while the send button and the first
        // reading field stay GONE.
        espera(() -> "Esta UC não participa da autoleitura".equals(texto(fora, R.id.lblAutoLeituraMensagem1)));
        assertEquals(View.GONE, fora.findViewById(R.id.btnEnviarLeitura).getVisibility());
        assertEquals(View.GONE, fora.findViewById(R.id.edLeitura1).getVisibility());
    }

    // ---------------------------------------------------------------- religacao

    @Test
    public void religacaoSolicitadaComProtocolo() throws Exception {
        logaComUc("10000022");
        // Position 7 starts no activity: it runs a chain of dialogs on the main screen, asking
        // about paid invoices, then meter access, then the fee and deadline for confirmation.
        principal().onItemClick(null, null, 7, 0);
        clica(dialogo(ctx.getString(R.string.msgQuestaoTodasAsFaturasReligacao)), DialogInterface.BUTTON_POSITIVE);
        clica(dialogo(ctx.getString(R.string.msgQuestaoAcessoMedidorReligacao)), DialogInterface.BUTTON_POSITIVE);
        clica(dialogo("Valor da religação: R$ 12,34\nPrazo para religação: 24 horas\nConfirma o pedido de religação?"),
                DialogInterface.BUTTON_POSITIVE);
        AlertDialog dlg = dialogo(ctx.getString(R.string.lbPedidoRealizadoReligacao) + "\nProtocolo: ");
        // The protocol is the text after the last space of the dialog and must be exactly ten
        // digits.
        String protocolo = texto(dlg).substring(texto(dlg).lastIndexOf(' ') + 1);
        assertTrue(protocolo, protocolo.matches("\\d{10}"));
        clica(dlg, DialogInterface.BUTTON_NEUTRAL);

        // o pedido ficou registrado com esse protocolo
        main.onItemClick(null, null, 7, 0);
        // Tapping position 7 again for the same UC reports the existing order with the protocol
        // just received.
        dialogo("Já existe pedido de religação para esta UC. Protocolo " + protocolo);
    }

    /**
     * Each NO answer ends the chain: NO to either question gives the cannot-be-done message, NO at
     * the final confirmation gives the cancelled message, and a connected UC gets its own message.
     */
    @Test
    public void religacaoRespostasNaoEUcLigada() throws Exception {
        logaComUc("10000022");
        principal().onItemClick(null, null, 7, 0);
        clica(dialogo(ctx.getString(R.string.msgQuestaoTodasAsFaturasReligacao)), DialogInterface.BUTTON_NEGATIVE);
        clica(dialogo(ctx.getString(R.string.msgReligaNaoPodeSerExecutadaReligacao)), DialogInterface.BUTTON_NEUTRAL);

        main.onItemClick(null, null, 7, 0);
        clica(dialogo(ctx.getString(R.string.msgQuestaoTodasAsFaturasReligacao)), DialogInterface.BUTTON_POSITIVE);
        clica(dialogo(ctx.getString(R.string.msgQuestaoAcessoMedidorReligacao)), DialogInterface.BUTTON_NEGATIVE);
        clica(dialogo(ctx.getString(R.string.msgReligaNaoPodeSerExecutadaReligacao)), DialogInterface.BUTTON_NEUTRAL);

        main.onItemClick(null, null, 7, 0);
        clica(dialogo(ctx.getString(R.string.msgQuestaoTodasAsFaturasReligacao)), DialogInterface.BUTTON_POSITIVE);
        clica(dialogo(ctx.getString(R.string.msgQuestaoAcessoMedidorReligacao)), DialogInterface.BUTTON_POSITIVE);
        clica(dialogo(ctx.getString(R.string.lbConfirmaPedidoReligacao)), DialogInterface.BUTTON_NEGATIVE);
        clica(dialogo(ctx.getString(R.string.msgOperacaoCanceladaSolicitacaoReligacao)), DialogInterface.BUTTON_NEUTRAL);

        // UC ligada: nada a religar
        selecionaUc("10000011");
        // UC 10000011 is connected, so the first dialog already says there is nothing to
        // reconnect.
        main.onItemClick(null, null, 7, 0);
        dialogo("A UC está ligada: não há religação a solicitar");
    }

    // ---------------------------------------------------------------- debito automatico

    @Test
    public void debitoAutomaticoCadastradoMostraOsDadosEComoAlterar() throws Exception {
        logaComUc("10000011");
        DebitoAutomaticoActivity act = toca(12, DebitoAutomaticoActivity.class);
        // btnAlterarDescadastrar appears only in the layout for a UC that already has automatic
        // debit.
        espera(() -> act.findViewById(R.id.btnAlterarDescadastrar).getVisibility() == View.VISIBLE);
        assertEquals("A unidade 10000011 já possui débito automático.", texto(act, R.id.lblDebitoAutomaticoLinha1));
        assertEquals("001 - BANCO DO BRASIL S.A.", texto(act, R.id.edt));
        assertEquals("1234 - CURITIBA CENTRO", texto(act, R.id.edAgencia));
        assertEquals("123456789", texto(act, R.id.edConta));
        assertEquals("05/01/2025", texto(act, R.id.edDataAdesao));
        // With debit already registered, the account field is shown but disabled.
        assertFalse(act.findViewById(R.id.edConta).isEnabled());
        act.findViewById(R.id.btnAlterarDescadastrar).performClick();
        // The change or cancel button opens a WebView dialog whose HTML contains the resource
        // text.
        dialogoWeb(ctx.getString(R.string.msgDefaultDebitoAutomaticoInformacoesAlterarCancelarDA));
    }

    /**
     * Takes an unregistered UC through bank choice, required fields, server-side agency check, the
     * acceptance checkbox and the final protocol, then reopens block 12 to find the debit
     * registered.
     */
    @Test
    public void debitoAutomaticoCadastraComProtocolo() throws Exception {
        logaComUc("10000022");
        DebitoAutomaticoActivity act = toca(12, DebitoAutomaticoActivity.class);
        espera(() -> act.findViewById(R.id.btnProximoDA).getVisibility() == View.VISIBLE);
        Spinner bancos = act.findViewById(R.id.spinner1);
        // Three bank entries; index 1 is the one selected below, so the info dialog shows that
        // bank's account rule.
        assertEquals(3, bancos.getAdapter().getCount());
        assertEquals("104 - CAIXA ECONÔMICA FEDERAL", bancos.getAdapter().getItem(1));
        // dica da conta do banco escolhido
        bancos.setSelection(1);
        act.findViewById(R.id.btInfo).performClick();
        clica(dialogoWeb("até 11 dígitos"), DialogInterface.BUTTON_POSITIVE);

        // campos obrigatorios
        act.findViewById(R.id.btnProximoDA).performClick();
        // Required fields are checked in order, agency before account, each with its own dialog,
        // and no confirmation screen starts while either is empty.
        clica(dialogo(ctx.getString(R.string.msgAgenciaObrigatorio)), DialogInterface.BUTTON_NEUTRAL);
        escreve(act, R.id.edAgencia, "0369");
        act.findViewById(R.id.btnProximoDA).performClick();
        clica(dialogo(ctx.getString(R.string.msgContaObrigatorio)), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(null, shadowOf(act).getNextStartedActivity());

        // An account with a hyphen, "1234567890-1", passes the client checks and reaches the
        // confirmation screen.
        escreve(act, R.id.edConta, "1234567890-1");
        act.findViewById(R.id.btnProximoDA).performClick();
        Intent i = proxima(act);
        DebitoAutomaticoConfirmacaoActivity conf = abre(DebitoAutomaticoConfirmacaoActivity.class, i);
        assertEquals("104 - CAIXA ECONÔMICA FEDERAL", texto(conf, R.id.edBanco));
        // validacao no servidor traz o nome da agencia
        espera(() -> "0369 - CURITIBA".equals(texto(conf, R.id.edAgencia)));
        // confirmacao obrigatoria
        botao(conf.findViewById(android.R.id.content)).performClick();
        // The submit button is clicked with the checkbox still unchecked, giving the mandatory
        // acceptance dialog.
        clica(dialogo(ctx.getString(R.string.msgAceiteObrigatorio)), DialogInterface.BUTTON_NEUTRAL);
        ((CheckBox) conf.findViewById(R.id.cbConfirma)).setChecked(true);
        // Same button again, now with the checkbox set, so the request goes through and a WebView
        // dialog with the protocol appears.
        botao(conf.findViewById(android.R.id.content)).performClick();
        clica(dialogoWeb("Protocolo: "), DialogInterface.BUTTON_POSITIVE);
        // Result code 300 is the success signal; delivering it to the first screen makes that
        // screen finish too.
        assertEquals(300, shadowOf(conf).getResultCode());
        assertTrue(conf.isFinishing());
        shadowOf(act).receiveResult(i, 300, null);
        assertTrue(act.isFinishing());

        // ao voltar, a UC ja tem o debito
        DebitoAutomaticoActivity depois = toca(12, DebitoAutomaticoActivity.class);
        // Reopening block 12 for the same UC now shows the registered layout with the agency name
        // returned by validation.
        espera(() -> depois.findViewById(R.id.btnAlterarDescadastrar).getVisibility() == View.VISIBLE);
        assertEquals("0369 - CURITIBA", texto(depois, R.id.edAgencia));
    }

    /**
     * Agency 9999 passes the client checks but is refused by validation on the confirmation
     * screen, which closes with RESULT_CANCELED.
     */
    @Test
    public void debitoAutomaticoAgenciaInexistenteRecusada() throws Exception {
        logaComUc("10000022");
        DebitoAutomaticoActivity act = toca(12, DebitoAutomaticoActivity.class);
        espera(() -> act.findViewById(R.id.btnProximoDA).getVisibility() == View.VISIBLE);
        escreve(act, R.id.edAgencia, "9999");
        escreve(act, R.id.edConta, "123456789");
        act.findViewById(R.id.btnProximoDA).performClick();
        DebitoAutomaticoConfirmacaoActivity conf = abre(DebitoAutomaticoConfirmacaoActivity.class, proxima(act));
        clica(dialogoWeb("Agência 9999 não encontrada no BANCO DO BRASIL S.A."), DialogInterface.BUTTON_POSITIVE);
        assertTrue(conf.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(conf).getResultCode());
    }

    // ---------------------------------------------------------------- locacao

    /** Espera o bloco 13 aparecer (menu do servidor) e o toca. */
    private Intent tocaLocacao() {
        // The adapter builds a fresh view for position 13 on each check, and the tap is made only
        // once that view is VISIBLE.
        GridView grade = main.findViewById(R.id.gridView1);
        espera(() -> grade.getAdapter().getView(13, null, grade).getVisibility() == View.VISIBLE);
        main.onItemClick(null, null, 13, 0);
        // The tap's target screen is started later, so this waits for a started intent before
        // handing it to proxima.
        espera(() -> shadowOf(main).peekNextStartedActivity() != null);
        return proxima(main);
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, read through its
     * Robolectric shadow, so it can be compared with R.drawable ids.
     */
    private static int icone(Activity act, int id) {
        return shadowOf(((ImageView) act.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Fetches a URL outside any WebView and returns the whole body; ISO-8859-1 maps each byte to
     * one char, so no byte is lost before the regex search.
     */
    private static String baixa(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    /**
     * Walks the rental flow: requirements met, term accepted, the reservations page, a booking
     * made by fetching the page's Reservar link, and the running reservation with its remaining
     * minutes.
     */
    @Test
    public void locacaoRequisitosTermoReservaEAndamento() throws Exception {
        logaComUc("10000011");
        principal();
        // UC 10000011 meets every requirement, so block 13 first opens the requirements screen
        // with check icons.
        LocacaoRequisitosActivity req = abre(LocacaoRequisitosActivity.class, tocaLocacao());
        assertEquals("Requisitos para a locação", texto(req, R.id.lblLocacaoRequisitosTitulo));
        assertEquals("Fatura digital cadastrada", texto(req, R.id.lblPossuiFD));
        assertEquals(R.drawable.check, icone(req, R.id.imgPossuiApp));
        assertEquals(R.drawable.check, icone(req, R.id.imgPossuiDA));
        req.findViewById(R.id.btnSaibaMais).performClick();
        // The learn-more button starts an intent whose data is the server page URL.
        assertEquals(ServidorMbl.BASE + "/paginas/saibaMaisLocacao", proxima(req).getDataString());

        // termo: aceite obrigatorio, depois aceito no servidor
        req.findViewById(R.id.btnQueroEmprestar).performClick();
        // This intent is kept because the result of the term screen is later delivered with it.
        Intent it = proxima(req);
        LocacaoTermoUsoActivity termo = abre(LocacaoTermoUsoActivity.class, it);
        assertEquals(ServidorMbl.BASE + "/paginas/termoLocacao",
                shadowOf((WebView) termo.findViewById(R.id.wvTextoTermoLocacao)).getLastLoadedUrl());
        botao(termo.findViewById(android.R.id.content)).performClick();
        clica(dialogo(ctx.getString(R.string.msgAceiteTermoUsoObrigatorio)), DialogInterface.BUTTON_NEUTRAL);
        ((CheckBox) termo.findViewById(R.id.cbConfirma)).setChecked(true);
        // The first click, before the checkbox is set, gave the mandatory-acceptance dialog; this
        // second click sends the acceptance.
        botao(termo.findViewById(android.R.id.content)).performClick();
        clica(dialogo("Termo de locação aceito"), DialogInterface.BUTTON_NEUTRAL);
        // Result 400 from the term screen makes the requirements screen finish, and the term
        // screen then starts the reservations screen.
        assertEquals(400, shadowOf(termo).getResultCode());
        shadowOf(req).receiveResult(it, 400, null);
        assertTrue(req.isFinishing());
        LocacaoReservasActivity reservas = abre(LocacaoReservasActivity.class, proxima(termo));
        String pagina = shadowOf((WebView) reservas.findViewById(R.id.webViewReservas)).getLastLoadedUrl();
        // The reservations page is the server base with the customer's CPF as the documento
        // parameter, and this screen sets result 401.
        assertEquals(ServidorMbl.BASE + "/LocacaoReservaWebNova?documento=" + CPF, pagina);
        assertEquals(401, shadowOf(reservas).getResultCode());

        // com adesao e sem reserva: direto para a pagina de reservas
        abre(LocacaoReservasActivity.class, tocaLocacao());

        // o cliente reserva na pagina (link "Reservar")
        Matcher link = Pattern.compile("href=\"([^\"]*)\">Reservar BICICLETA").matcher(baixa(pagina));
        // The regex captures the href of the first link whose text starts "Reservar BICICLETA";
        // the &amp; entities are turned into & before the query string is appended to the servlet
        // path and requested.
        assertTrue(link.find());
        baixa(ServidorMbl.BASE + "/LocacaoReservaWebNova" + link.group(1).replace("&amp;", "&"));

        // reserva em andamento com os minutos restantes
        LocacaoAndamentoActivity and = abre(LocacaoAndamentoActivity.class, tocaLocacao());
        // The remaining time is a whole number of minutes; the 58 to 60 range allows for the time
        // spent between booking and display.
        int minutos = Integer.parseInt(texto(and, R.id.lblLocacaoAndamentoTempoRestante));
        assertTrue("" + minutos, minutos >= 58 && minutos <= 60);
    }

    @Test
    public void locacaoComTempoEsgotadoMostraZero() throws Exception {
        // Builds the validation result directly, with no server: a negative remaining time of "-5"
        // must be shown as "0".
        RetornoReserva reserva = new RetornoReserva();
        reserva.setTempoRestante("-5");
        RetornoValidaLocacao valida = new RetornoValidaLocacao();
        valida.setReservaAtiva(reserva);
        // The result is passed under the validaLocacao extra of an explicit intent for the
        // in-progress screen.
        LocacaoAndamentoActivity and = abre(LocacaoAndamentoActivity.class,
                new Intent(ctx, LocacaoAndamentoActivity.class).putExtra("validaLocacao", valida));
        assertEquals("0", texto(and, R.id.lblLocacaoAndamentoTempoRestante));
    }

    @Test
    public void locacaoSemRequisitosNaoAbreOTermo() throws Exception {
        logaComUc("10000022");
        principal();
        LocacaoRequisitosActivity req = abre(LocacaoRequisitosActivity.class, tocaLocacao());
        assertEquals("Cadastre o débito automático", texto(req, R.id.lblPossuiDA));
        // UC 10000022 lacks both digital invoice and automatic debit, so both icons are
        // error_color.
        assertEquals(R.drawable.error_color, icone(req, R.id.imgPossuiFD));
        assertEquals(R.drawable.error_color, icone(req, R.id.imgPossuiDA));
        req.findViewById(R.id.btnQueroEmprestar).performClick();
        // With requirements missing, the button shows the message, the screen finishes and no term
        // screen is started.
        clica(dialogo("Cumpra todos os requisitos para aceitar o termo de locação."), DialogInterface.BUTTON_NEUTRAL);
        assertTrue(req.isFinishing());
        assertEquals(null, shadowOf(req).getNextStartedActivity());
    }
}
