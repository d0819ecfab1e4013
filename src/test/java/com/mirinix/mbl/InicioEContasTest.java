/*
 * Covers the main screen's startup checks and the account screens, each test building the
 * activities itself and feeding results back by hand. The main screen is built through
 * abrePrincipal, which keeps its controller in principal so a test can pause and resume it and see
 * what the screen does on returning. Activity starts are read from Robolectric's queue with tela
 * or esperaTela, dialogs through BaseTeste's helpers, and buttons are found by their visible label
 * with clicaNoTexto. Local state is checked through ControleAplicativo, UCDao and the
 * configAppMirinixMobile preferences, and server state by reading ServidorMbl's private JSON data
 * through reflection.
 */
package com.mirinix.mbl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mirinix.mbl.controller.AppController;
import com.mirinix.mbl.controller.CestaServicoController;
import com.mirinix.mbl.controller.ControleAplicativo;
import com.mirinix.mbl.controller.ICallBackMenu;
import com.mirinix.mbl.controller.TermoDeUsoController;
import com.mirinix.mbl.dao.bd.UCDao;
import com.mirinix.mbl.entity.Aparelho;
import com.mirinix.mbl.entity.Pessoa;
import com.mirinix.mbl.entity.TermoDeUso;
import com.mirinix.mbl.entity.UC;
import com.mirinix.mbl.entity.app.RetornoMenuApp;
import com.mirinix.mbl.gui.AboutActivity;
import com.mirinix.mbl.gui.ConsultaDebitosActivity;
import com.mirinix.mbl.gui.NovaMainActivity;
import com.mirinix.mbl.gui.SplashActivity;
import com.mirinix.mbl.gui.TermoDeUsoActivity;
import com.mirinix.mbl.gui.documento.ListagemDocumentoActivity;
import com.mirinix.mbl.gui.login.LoginActivity;
import com.mirinix.mbl.gui.login.LoginSenhaAtivaActivity;
import com.mirinix.mbl.gui.uc.ApelidoUCActivity;
import com.mirinix.mbl.gui.uc.ListagemUcsApelidoActivity;
import com.mirinix.mbl.push.MyFirebaseInstanceIDService;
import com.mirinix.mbl.servidor.ServidorMbl;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Abertura, termo de uso, primeiro acesso, documento antigo, token, menus,
 * login, novo login apos troca de senha, contas e UCs.
 */
public class InicioEContasTest extends BaseTeste {

    /**
     * Controller of the last main screen built; pause().resume() on it replays the return to the
     * screen, where the term check, the login question and the deferred service are seen to act
     * again.
     */
    private ActivityController<NovaMainActivity> principal;

    // ---------- abertura

    @Test
    public void splashAbreAPrincipalComServicosEMenuDeVisitante() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash starts the main screen only after its own background work, so the test waits
        // for the start before consuming it.
        espera(() -> shadowOf(splash).peekNextStartedActivity() != null);
        NovaMainActivity main = abrePrincipal(tela(splash, NovaMainActivity.class));
        assertTrue(splash.isFinishing());

        GridView grade = main.findViewById(R.id.gridView1);
        // The adapter counts all 14 services, positions 0 to 13, hidden or not; position 13 is the
        // one the server's menus show or hide.
        assertEquals(14, grade.getAdapter().getCount());
        // With nobody logged in the header greets a visitor, the UC block is GONE and the menu has
        // the about item but no password change.
        assertEquals(main.getString(R.string.msgOlaVisitante), textoCab(main, R.id.textViewMenuDocumento));
        assertEquals(View.GONE, cabecalho(main, R.id.llMenuDadosUC).getVisibility());
        assertNotNull(gaveta(main).getMenu().findItem(R.id.nav_sobre));
        assertNull(gaveta(main).getMenu().findItem(R.id.nav_alterar_Senha));
    }

    @Test
    public void menuLateralDePessoaLogadaComUcESemPessoaLogada() throws Exception {
        logaComUc("10000011");
        UC uc = new UC();
        uc.setId("10000011");
        uc.setTag("Casa");
        // Renaming the selected UC gives the header an apelido to show.
        ControleAplicativo.getInstance().alterarApelidoUC(ctx, uc);
        aceitaTermo();

        NovaMainActivity main = abrePrincipal(null);
        assertEquals("CPF: " + CPF, textoCab(main, R.id.textViewMenuDocumento));
        assertEquals("Apelido: Casa", textoCab(main, R.id.textViewMenuUcSelecionadaApelido));
        assertEquals("UC: 10000011", textoCab(main, R.id.textViewMenuUcSelecionadaNumero));
        assertNotNull(gaveta(main).getMenu().findItem(R.id.nav_alterar_Senha));
        // A logged-in person with the term accepted gets neither the term screen nor the login
        // question.
        assertNull(shadowOf(main).getNextStartedActivity()); // logado: sem termo nem primeiro acesso

        ControleAplicativo.getInstance().selecionarPessoaLogada(ctx, null);
        // Clearing the logged person and resuming shows the header and menu are rebuilt on resume,
        // not only on creation.
        principal.pause().resume();
        assertEquals(main.getString(R.string.msgNenhumDocumentoSelecionado), textoCab(main, R.id.textViewMenuNomeCliente));
        assertEquals(View.GONE, cabecalho(main, R.id.llMenuDadosUC).getVisibility());
        assertNull(gaveta(main).getMenu().findItem(R.id.nav_alterar_Senha));
    }

    // ---------- termo de uso

    @Test
    public void termoPendenteAbreOTermoEOAceiteFicaGravadoEVisivelNoSobre() throws Exception {
        NovaMainActivity main = abrePrincipal(null);
        // BaseTeste leaves the term unaccepted, so creating the main screen starts
        // TermoDeUsoActivity.
        TermoDeUsoActivity termo = abre(TermoDeUsoActivity.class, tela(main, TermoDeUsoActivity.class));
        clicaNoTexto(termo, termo.getString(R.string.btAceito));
        assertTrue(termo.isFinishing());
        assertTrue(TermoDeUsoController.getInstance().getTermo().isAceito());
        // Once accepted, resuming starts nothing more.
        principal.pause().resume();
        assertNull(shadowOf(main).getNextStartedActivity());

        // Sobre, linha 1: o termo aceito, so com "Fechar"
        main.onNavigationItemSelected(gaveta(main).getMenu().findItem(R.id.nav_sobre));
        AboutActivity sobre = abre(AboutActivity.class, tela(main, AboutActivity.class));
        // Row 1 of the about list opens the term that is already accepted.
        sobre.onItemClick(null, null, 1, 1);
        TermoDeUsoActivity visto = abre(TermoDeUsoActivity.class, tela(sobre, TermoDeUsoActivity.class));
        // Opened from the about screen the accept button is GONE, leaving only the close button,
        // and the WebView holds the initial term text from resources.
        assertEquals(View.GONE, visto.findViewById(R.id.btAceitoTermoDeUso).getVisibility());
        WebView wv = visto.findViewById(R.id.wvTextoTermo);
        assertEquals(ctx.getString(R.string.textoTermoDeUsoInicial), shadowOf(wv).getLastLoadDataWithBaseURL().data);
        clicaNoTexto(visto, visto.getString(R.string.btFechar));
        assertTrue(visto.isFinishing());
    }

    @Test
    public void recusarOTermoPerguntaESoOSimFechaOApp() throws Exception {
        NovaMainActivity main = abrePrincipal(null);
        TermoDeUsoActivity termo = abre(TermoDeUsoActivity.class, tela(main, TermoDeUsoActivity.class));
        clicaNoTexto(termo, termo.getString(R.string.btNaoAceito));
        // The refusal question is shown on the click itself, so the latest dialog is read without
        // waiting.
        AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(ctx.getString(R.string.msgObrigatoriedadeDeAceite), texto(dlg));
        // Answering no keeps the term screen open for another choice.
        clica(dlg, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(termo.isFinishing());

        clicaNoTexto(termo, termo.getString(R.string.btNaoAceito));
        clica((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(termo.isFinishing());
        // Confirming the refusal closes the term screen but leaves the term unaccepted, and the
        // main screen then finishes on its next resume.
        assertFalse(TermoDeUsoController.getInstance().getTermo().isAceito());
        principal.pause().resume();
        assertTrue(main.isFinishing());
    }

    // ---------- atualizacao do termo

    @Test
    public void termoNovoDoServidorEGravadoEPedeNovoAceite() throws Exception {
        // BaseTeste marks the server check as done just now; clearing that date makes the main
        // screen ask the server for the term.
        aceitaTermo(); // versao local "0" aceita; o servidor tem a "2"
        estaticoDoTermo("dataDaVerificacaoDeUpdateDoTermo", null);
        NovaMainActivity main = abrePrincipal(null);
        // The check runs in the background; the wait ends once the stored term carries the
        // server's version.
        espera(() -> "2".equals(termoLocal().getVersao()));
        TermoDeUso t = TermoDeUsoController.getInstance().getTermo();
        // A newer version replaces the stored title and text with the server's and drops the
        // earlier acceptance.
        assertFalse(t.isAceito());
        assertEquals("Termo de Uso do Aplicativo", t.getTitulo());
        assertTrue(t.getTexto().contains("você concorda em manter seus dados"));

        // getNextStartedActivity removes one start per call, so this drains whatever the first
        // pass started; the start checked after the resume must then be a new term screen.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // descarta o que a primeira volta abriu
        }
        principal.pause().resume();
        tela(main, TermoDeUsoActivity.class);
    }

    @Test
    public void termoDaMesmaVersaoMantemOAceite() throws Exception {
        aceitaTermo();
        TermoDeUso local = TermoDeUsoController.getInstance().getTermo();
        // The accepted local term is stored with version "2", the same as the server's, before the
        // check runs.
        local.setVersao("2");
        TermoDeUsoController.getInstance().storeTermo(local, true);
        estaticoDoTermo("dataDaVerificacaoDeUpdateDoTermo", null);
        abrePrincipal(null);
        // The check records its date even when nothing changes, which is what the wait looks for.
        espera(() -> termoLocal().getDataDaVerificacaoDeUpdate() != null);
        TermoDeUso t = TermoDeUsoController.getInstance().getTermo();
        assertTrue(t.isAceito());
        // The title is still the one from resources, so a same-version answer kept both the stored
        // term and its acceptance.
        assertEquals(ctx.getString(R.string.tituloTermoDeUsoInicial), t.getTitulo());
    }

    // ---------- primeiro acesso

    @Test
    public void semDocumentoPerguntaSeEntraAgoraEOSimAbreOLogin() throws Exception {
        aceitaTermo();
        NovaMainActivity main = abrePrincipal(null);
        // Accepted term and no document stored: the main screen asks at once whether to log in
        // now.
        AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dlg.isShowing());
        assertEquals(ctx.getString(R.string.msgSemDocLogado), texto(dlg));
        // Yes opens LoginActivity.
        clica(dlg, DialogInterface.BUTTON_POSITIVE);
        tela(main, LoginActivity.class);

        // After resuming, the latest dialog is still the same one and nothing starts, so the
        // question comes only on the first pass.
        principal.pause().resume(); // so na primeira volta
        assertSame(dlg, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void documentosSemPessoaLogadaAbremAListaDeContas() throws Exception {
        loga(CNPJ, "CNPJ", SENHA_CNPJ);
        ControleAplicativo.getInstance().selecionarPessoaLogada(ctx, null);
        aceitaTermo();
        // A stored document with nobody selected sends the main screen to the account list instead
        // of the login question.
        tela(abrePrincipal(null), ListagemDocumentoActivity.class);
    }

    // ---------- documento antigo

    @Test
    public void documentoDoCadastroAntigoPassaParaOsDocumentos() throws Exception {
        // documentoAntigo writes the old single-document keys into the app preferences before the
        // main screen reads them.
        documentoAntigo(SENHA_CPF);
        aceitaTermo();
        NovaMainActivity main = abrePrincipal(null);
        List<Pessoa> docs = ControleAplicativo.getInstance().listarDocumentos(ctx);
        // The old entry becomes the one stored document, keeping its name and password, and
        // docMigrado is set to "S".
        assertEquals(1, docs.size());
        assertEquals(CPF, docs.get(0).getNumeroDocumento());
        assertEquals("MARIA", docs.get(0).getNome());
        assertEquals(SENHA_CPF, docs.get(0).getSenha());
        assertEquals("S", prefs().getString("docMigrado", ""));
        // The migrated document is not selected, so the account list opens as in the previous
        // test.
        tela(main, ListagemDocumentoActivity.class); // gravado e ninguem logado
    }

    @Test
    public void documentoAntigoIncompletoOuJaMigradoNaoEntra() throws Exception {
        aceitaTermo();
        // An old entry with an empty password is not moved into the document list.
        documentoAntigo(""); // sem senha
        abrePrincipal(null);
        assertNull(ControleAplicativo.getInstance().listarDocumentos(ctx));
        // The old number key reads empty afterwards and the flag is set anyway, so the attempt is
        // not repeated.
        assertEquals("", prefs().getString("numeroDocumento", ""));
        assertEquals("S", prefs().getString("docMigrado", ""));

        // A complete old entry written after the flag is set changes nothing: the list stays null.
        documentoAntigo(SENHA_CPF);
        abrePrincipal(null);
        assertNull(ControleAplicativo.getInstance().listarDocumentos(ctx));
    }

    // ---------- token do aparelho

    @Test
    public void tokenERegistradoNaAberturaERenovadoPeloServico() throws Exception {
        Pessoa p = loga(CPF, "CPF", SENHA_CPF);
        // The document starts marked synchronized so the test can see registration reset it.
        ControleAplicativo.getInstance().alterarDocumentoParaSincronizado(ctx, p, true);
        aceitaTermo();
        NovaMainActivity main = abrePrincipal(null);
        // registrado: os documentos voltam a nao sincronizados
        espera(() -> "S".equals(prefs().getString("atualizado", "")) && !sincronizado());
        String token = com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, prefs().getString("token", ""));
        // The server keeps the token under the device id that registration saved locally as
        // aparelhoId.
        assertEquals(token, aparelhoNoServidor(prefs().getString("aparelhoId", "")));
        assertTrue(tokenAssentado(main));

        // renovaToken acts out a token change; the new token must reach both the preferences and
        // the same device entry on the server.
        renovaToken("token-renovado");
        espera(() -> "token-renovado".equals(prefs().getString("token", "")) && "S".equals(prefs().getString("atualizado", "")));
        assertEquals("token-renovado", aparelhoNoServidor(prefs().getString("aparelhoId", "")));
    }

    @Test
    public void registroQueFalhaFicaPendenteEVaiNoProximoToken() throws Exception {
        aceitaTermo();
        // With the server down the token step still completes, but the device stays not updated
        // and has no id.
        ServidorMbl.parar();
        NovaMainActivity main = abrePrincipal(null);
        espera(() -> tokenAssentado(main));
        assertEquals("N", prefs().getString("atualizado", ""));
        assertEquals("", prefs().getString("aparelhoId", ""));

        // Once the server is back, the next token change registers the pending device.
        ServidorMbl.iniciar();
        renovaToken("token-depois-da-falha");
        espera(() -> "S".equals(prefs().getString("atualizado", "")));
        assertEquals("token-depois-da-falha", aparelhoNoServidor(prefs().getString("aparelhoId", "")));
    }

    // ---------- menus do servidor

    @Test
    public void menuDeLocacaoDoServidorMostraOServico13() throws Exception {
        aceitaTermo();
        NovaMainActivity main = abrePrincipal(null);
        // The menus from the server make service 13 visible once their answer arrives.
        espera(() -> visivel13(main));
    }

    @Test
    public void semRespostaDosMenusOServico13FicaOcultoAteAProximaVolta() throws Exception {
        aceitaTermo();
        ServidorMbl.parar();
        NovaMainActivity main = abrePrincipal(null);
        // Twenty rounds of idling and 50 ms sleeps give the failed request time to end, since
        // nothing changes that a wait could watch for.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertFalse(visivel13(main));
        ServidorMbl.iniciar();
        // After the server is back, resuming is enough for service 13 to appear.
        principal.pause().resume();
        espera(() -> visivel13(main));
    }

    @Test
    public void menusDoServidorChegamAoCallbackNaThreadPrincipal() throws Exception {
        Thread[] thread = new Thread[1];
        // AppController is used directly, without a screen; the callback records the thread it ran
        // on.
        new AppController().verificarMenus(new ICallBackMenu() {
            public void onMenuOK(RetornoMenuApp ret) {
                thread[0] = Thread.currentThread();
            }

            public void onMenuError(String msg) {
            }
        });
        espera(() -> thread[0] != null);
        // The callback thread must be the main looper's thread, not the one that made the request.
        assertSame(Looper.getMainLooper().getThread(), thread[0]);
    }

    @Test
    public void botaoReaproveitadoDoServico13OcultoVoltaVisivel() throws Exception {
        aceitaTermo();
        ServidorMbl.parar();
        GridView grade = abrePrincipal(null).findViewById(R.id.gridView1);
        // With the server stopped no menus arrive and position 13 is built GONE; that same view is
        // then passed back as the recycled view for position 0, which must come out VISIBLE, so
        // reuse does not carry the hidden state over.
        View oculto = grade.getAdapter().getView(13, null, grade);
        assertEquals(View.GONE, oculto.getVisibility());
        // a grade entrega a view do 13 para desenhar outro servico
        assertEquals(View.VISIBLE, grade.getAdapter().getView(0, oculto, grade).getVisibility());
    }

    // ---------- login

    @Test
    public void loginPorCpfGravaODocumentoELoga() throws Exception {
        aceitaTermo();
        NovaMainActivity main = abrePrincipal(null);
        // The drawer button is found by its label, then the login start is consumed and checked.
        clicaNoTexto(gaveta(main), main.getString(R.string.btAdicionarConta));
        LoginActivity login = abre(LoginActivity.class, tela(main, LoginActivity.class));
        EditText cpf = login.findViewById(R.id.edNumDocumentoCPF);
        cpf.setText(CPF);
        // CpfCnpjMaks rewrites the 11 digits as if typed, filling "###.###.###-##" to give
        // "529.982.247-25".
        assertEquals("529.982.247-25", cpf.getText().toString());
        clicaNoTexto(login, login.getString(R.string.btContinuar));
        // Continuing asks the server on a background thread, so esperaTela waits for
        // LoginSenhaAtivaActivity before its extras are checked.
        Intent ia = esperaTela(login, LoginSenhaAtivaActivity.class);
        assertEquals(CPF, ia.getStringExtra("numeroDocumento"));
        assertEquals("CPF", ia.getStringExtra("tipoDocumento"));
        // A normal login passes modoNovaSenha false; the default of true in this call makes a
        // missing extra fail.
        assertFalse(ia.getBooleanExtra("modoNovaSenha", true));

        LoginSenhaAtivaActivity ativa = autentica(ia, SENHA_CPF);
        espera(ativa::isFinishing);
        // The password screen closes with result code 100 and leaves the document stored and
        // logged with the typed password.
        assertEquals(100, shadowOf(ativa).getResultCode());
        Pessoa p = ControleAplicativo.getInstance().loadPessoaLogada(ctx);
        assertEquals(CPF, p.getNumeroDocumento());
        assertEquals(SENHA_CPF, p.getSenha());
        // receiveResult hands that code to the login as its activity result, which closes the
        // login too.
        shadowOf(login).receiveResult(ia, 100, null);
        assertTrue(login.isFinishing());
        principal.pause().resume();
        // On resume the header shows the document and the name the server returned.
        assertEquals("CPF: " + CPF, textoCab(main, R.id.textViewMenuDocumento));
        assertEquals("MARIA DA CONCEIÇÃO SILVA", textoCab(main, R.id.textViewMenuNomeCliente));
    }

    @Test
    public void cnpjComSenhaErradaOuJaGravadoERecusado() throws Exception {
        LoginActivity login = abre(LoginActivity.class, null);
        ((RadioButton) login.findViewById(R.id.rbCNPJ)).performClick();
        EditText cnpj = login.findViewById(R.id.edNumDocumentoCNPJ);
        cnpj.setText(CNPJ);
        // The CNPJ mask "##.###.###/####-##" turns the 14 digits into "11.222.333/0001-81".
        assertEquals("11.222.333/0001-81", cnpj.getText().toString());
        clicaNoTexto(login, login.getString(R.string.btContinuar));
        Intent ia = esperaTela(login, LoginSenhaAtivaActivity.class);
        assertEquals("CNPJ", ia.getStringExtra("tipoDocumento"));

        // One-element array so the lambda can hand back the screen it builds.
        LoginSenhaAtivaActivity[] ativa = new LoginSenhaAtivaActivity[1];
        // A wrong password gets the server's message, keeps the screen open and stores nothing.
        assertEquals("Senha inválida", texto(dialogoApos(() -> ativa[0] = autentica(ia, "errada"))));
        assertFalse(ativa[0].isFinishing());
        assertNull(ControleAplicativo.getInstance().listarDocumentos(ctx));

        // With the CNPJ already stored locally, even the right password is refused with the
        // message that the account exists.
        loga(CNPJ, "CNPJ", SENHA_CNPJ); // ja esta no aparelho
        assertEquals(ctx.getString(R.string.msgErroContaJaExiste), texto(dialogoApos(() -> ativa[0] = autentica(ia, SENHA_CNPJ))));
        assertFalse(ativa[0].isFinishing());
    }

    @Test
    public void documentoVazioCurtoOuInativoERecusadoNoLogin() throws Exception {
        LoginActivity login = abre(LoginActivity.class, null);
        // vazio e curto: recusados antes do pedido, com a mensagem da propria tela
        assertEquals("Número do documento CPF/CNPJ não pode ser vazio", identifica(login, R.id.edNumDocumentoCPF, ""));
        // Nine digits, two short of a CPF.
        assertEquals("CPF inválido", identifica(login, R.id.edNumDocumentoCPF, "529982247"));
        ((RadioButton) login.findViewById(R.id.rbCNPJ)).performClick();
        // Thirteen digits, one short of a CNPJ, typed after switching the radio button.
        assertEquals("CNPJ inválido", identifica(login, R.id.edNumDocumentoCNPJ, "1122233300018"));
        ((RadioButton) login.findViewById(R.id.rbCPF)).performClick();
        // An 11-digit number that passes the screen's checks and is refused by the server as an
        // inactive record.
        assertEquals("Cadastro inativo. Procure uma agência de atendimento.", identifica(login, R.id.edNumDocumentoCPF, "98765432100"));
        // None of the four attempts opened another screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    // ---------- senha trocada em outro canal

    @Test
    public void senhaTrocadaForaLevaAoLoginPreenchidoETrocaASenhaGravada() throws Exception {
        // The stored password differs from the server's, as if it was changed through another
        // channel.
        loga(CPF, "CPF", "senha-antiga");
        aceitaTermo();
        NovaMainActivity main = abrePrincipal(null);
        clicaNoTexto(gaveta(main), main.getString(R.string.btTrocarUc));
        ActivityController<ListagemUcsApelidoActivity> cu =
                Robolectric.buildActivity(ListagemUcsApelidoActivity.class, tela(main, ListagemUcsApelidoActivity.class));
        // The UC list makes its request while it is set up, so setup itself is the action whose
        // dialog is awaited.
        AlertDialog dlg = dialogoApos(cu::setup);
        assertEquals(ctx.getString(R.string.msgSenhaAlteradaOutroCanal), texto(dlg));
        // The neutral button leads to LoginActivity filled with the stored document.
        clica(dlg, DialogInterface.BUTTON_NEUTRAL);

        Intent il = tela(cu.get(), LoginActivity.class);
        LoginActivity login = abre(LoginActivity.class, il);
        // The CPF arrives masked and with the CPF radio button checked.
        assertEquals("529.982.247-25", texto(login, R.id.edNumDocumentoCPF));
        assertTrue(((RadioButton) login.findViewById(R.id.rbCPF)).isChecked());
        clicaNoTexto(login, login.getString(R.string.btContinuar));
        Intent ia = esperaTela(login, LoginSenhaAtivaActivity.class);
        // This time the login passes modoNovaSenha true to the password screen.
        assertTrue(ia.getBooleanExtra("modoNovaSenha", false));

        LoginSenhaAtivaActivity ativa = autentica(ia, SENHA_CPF);
        espera(ativa::isFinishing);
        assertEquals(100, shadowOf(ativa).getResultCode());
        // Logging in with the server's password replaces the stored one.
        assertEquals(SENHA_CPF, ControleAplicativo.getInstance().loadPessoaLogada(ctx).getSenha());
        // The UC list finishes on the login's result even when it is RESULT_CANCELED.
        shadowOf(cu.get()).receiveResult(il, Activity.RESULT_CANCELED, null);
        assertTrue(cu.get().isFinishing());
    }

    @Test
    public void outraRecusaNaListaDeUcsSoMostraAMensagem() throws Exception {
        // A document the server answers with a first-access refusal rather than a changed-password
        // one.
        loga("11144477735", "CPF", "qualquer"); // primeiro acesso ainda nao feito no servidor
        ActivityController<ListagemUcsApelidoActivity> cu = Robolectric.buildActivity(ListagemUcsApelidoActivity.class);
        AlertDialog dlg = dialogoApos(cu::setup);
        assertEquals("Primeiro acesso: cadastre a sua senha", texto(dlg));
        clica(dlg, DialogInterface.BUTTON_NEUTRAL);
        // This refusal only shows its message: no login starts and the stored password stays.
        assertNull(shadowOf(cu.get()).getNextStartedActivity());
        assertEquals("qualquer", ControleAplicativo.getInstance().loadPessoaLogada(ctx).getSenha());
    }

    // ---------- lista de contas e troca de conta

    @Test
    public void gerenciarContasTrocaAPessoaLogada() throws Exception {
        // Two documents stored, with the CPF logged in last and a UC of it selected.
        loga(CNPJ, "CNPJ", SENHA_CNPJ);
        logaComUc("10000011");
        aceitaTermo();
        NovaMainActivity main = abrePrincipal(null);
        clicaNoTexto(gaveta(main), main.getString(R.string.btGerenciarContas));
        ListagemDocumentoActivity contas = abre(ListagemDocumentoActivity.class, tela(main, ListagemDocumentoActivity.class));
        ListView lv = contas.findViewById(R.id.lvDocumentos);
        assertEquals(2, lv.getAdapter().getCount());
        // The selected mark is VISIBLE on the logged document's row and INVISIBLE, keeping its
        // space, on the other.
        assertEquals(View.VISIBLE, linha(lv, CPF).findViewById(R.id.imgDocumentoSelecionado).getVisibility());
        View cnpj = linha(lv, CNPJ);
        assertEquals(View.INVISIBLE, cnpj.findViewById(R.id.imgDocumentoSelecionado).getVisibility());
        // Tapping a row's first text line selects that document.
        cnpj.findViewById(R.id.tvLinha1Documento).performClick();

        assertEquals(CNPJ, prefs().getString("pessoaSelecionada", ""));
        // Changing person clears the selected UC, and the UC list opens.
        assertEquals("", prefs().getString("ucSelecionada", ""));
        Intent iu = tela(contas, ListagemUcsApelidoActivity.class);
        // Result 200 from the UC list closes the account list.
        shadowOf(contas).receiveResult(iu, 200, null);
        assertTrue(contas.isFinishing());
    }

    @Test
    public void semContasOfereceAdicionarEAMesmaPessoaMantemAUc() throws Exception {
        ListagemDocumentoActivity contas = abre(ListagemDocumentoActivity.class, null);
        // With no documents the list is GONE and a message is shown in its place.
        assertEquals(View.GONE, contas.findViewById(R.id.lvDocumentos).getVisibility());
        assertEquals(ctx.getString(R.string.msgNenhumClienteAdicionado), texto(contas, R.id.lbMensagemSemConta));
        clicaNoTexto(contas, contas.getString(R.string.btAdicionarConta));
        tela(contas, LoginActivity.class);

        logaComUc("10000011");
        contas = abre(ListagemDocumentoActivity.class, null);
        // Tapping the person already logged, here on the second text line, keeps its selected UC
        // and still opens the UC list.
        linha(contas.findViewById(R.id.lvDocumentos), CPF).findViewById(R.id.tvLinha2NomeCliente).performClick();
        assertEquals("10000011", prefs().getString("ucSelecionada", ""));
        tela(contas, ListagemUcsApelidoActivity.class);
    }

    // ---------- remover conta

    @Test
    public void removerContaApagaOsDadosLocaisEDesvinculaNoServidor() throws Exception {
        loga(CNPJ, "CNPJ", SENHA_CNPJ);
        logaComUc("10000011");
        Aparelho a = new Aparelho();
        a.setToken("token-aparelho-exemplo");
        a.setAtualizado("S");
        a.setAparelhoId("1"); // o aparelho "1" esta vinculado ao CPF nos dados do servidor
        // Device data saved locally so removal can ask the server to unlink device "1".
        ControleAplicativo.getInstance().salvarDadosAparelho(ctx, a);
        // aparelhosDoCpf gives the first server document's device array as JSON text; matching the
        // quoted "1" leaves out ids such as "10", whose text is "\"10\"".
        assertTrue(aparelhosDoCpf().contains("\"1\""));
        ListView lv = abre(ListagemDocumentoActivity.class, null).findViewById(R.id.lvDocumentos);

        linha(lv, CPF).findViewById(R.id.btnRemoverDocumento).performClick();
        // The question is shown on the click itself, so the latest dialog is read without waiting.
        AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Deseja remover o documento " + CPF + " deste aparelho?", texto(dlg));
        clica(dlg, DialogInterface.BUTTON_POSITIVE);

        // Yes removes the document, its UCs in UCDao, the selection and the row from the open
        // list.
        List<Pessoa> docs = ControleAplicativo.getInstance().listarDocumentos(ctx);
        assertEquals(1, docs.size());
        assertEquals(CNPJ, docs.get(0).getNumeroDocumento());
        List<UC> ucs = new UCDao(ctx).listByDoc(CPF);
        assertTrue(ucs == null || ucs.isEmpty());
        assertEquals("", prefs().getString("pessoaSelecionada", ""));
        assertEquals(1, lv.getAdapter().getCount());
        // The server unlink runs in the background, so the test waits for the id to leave the
        // CPF's devices.
        espera(() -> !aparelhosDoCpf().contains("\"1\""));
    }

    @Test
    public void naoMantemAContaEServidorForaNaoImpedeARemocaoLocal() throws Exception {
        loga(CNPJ, "CNPJ", SENHA_CNPJ);
        ListagemDocumentoActivity contas = abre(ListagemDocumentoActivity.class, null);
        ListView lv = contas.findViewById(R.id.lvDocumentos);
        linha(lv, CNPJ).findViewById(R.id.btnRemoverDocumento).performClick();
        // No keeps the document.
        clica((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, ControleAplicativo.getInstance().listarDocumentos(ctx).size());

        // With the server stopped, removal still clears the local data: the list becomes null, the
        // ListView is GONE and the screen stays open.
        ServidorMbl.parar();
        linha(lv, CNPJ).findViewById(R.id.btnRemoverDocumento).performClick();
        clica((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertNull(ControleAplicativo.getInstance().listarDocumentos(ctx));
        assertEquals(View.GONE, lv.getVisibility());
        assertFalse(contas.isFinishing());
    }

    // ---------- UCs

    @Test
    public void servicoSemUcAbreAListaEApelidoESeguePeloServicoEscolhido() throws Exception {
        loga(CPF, "CPF", SENHA_CPF);
        aceitaTermo();
        NovaMainActivity main = abrePrincipal(null);
        // Position 3 with no UC selected sends the user to the UC list and keeps the chosen
        // service in metodoSelecionado.
        main.onItemClick(null, null, 3, 0); // consultar debitos
        Intent iu = tela(main, ListagemUcsApelidoActivity.class);
        assertNotNull(CestaServicoController.metodoSelecionado);

        ListagemUcsApelidoActivity ucs = abre(ListagemUcsApelidoActivity.class, iu);
        ListView lv = ucs.findViewById(R.id.lvUcsApelido);
        // The adapter is set only when the background load ends.
        espera(() -> lv.getAdapter() != null);
        // The server has three UCs for the CPF.
        assertEquals(3, lv.getAdapter().getCount());
        // The row is found by UC id rather than a fixed position, so any order from the server
        // works.
        int pos = ids(lv).indexOf("10000022");
        // The click uses a freshly built row view with its position.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, 0);

        Intent ia = tela(ucs, ApelidoUCActivity.class);
        ApelidoUCActivity apelido = abre(ApelidoUCActivity.class, ia);
        assertEquals("10000022", texto(apelido, R.id.edNumeroUnidadeConsumidora));
        assertEquals("AVENIDA DO BATEL, 1500 - BATEL", texto(apelido, R.id.edEnderecoUnidadeConsumidora));
        ((EditText) apelido.findViewById(R.id.edApelidoUnidadeConsumidora)).setText("Loja");
        // Continuing saves the apelido, selects the UC and closes with result 200.
        clicaNoTexto(apelido, apelido.getString(R.string.btContinuar));
        assertTrue(apelido.isFinishing());
        assertEquals(200, shadowOf(apelido).getResultCode());
        assertEquals("10000022", prefs().getString("ucSelecionada", ""));
        assertEquals("Loja", new UCDao(ctx).load("10000022").getTag());

        // Results are passed back by hand: the apelido screen's to the UC list, then the UC list's
        // to the main screen.
        shadowOf(ucs).receiveResult(ia, 200, null);
        assertTrue(ucs.isFinishing());
        shadowOf(main).receiveResult(iu, 200, null);
        principal.pause().resume(); // o servico adiado roda ao voltar
        // After the resume the deferred service opens ConsultaDebitosActivity and
        // metodoSelecionado is cleared.
        tela(main, ConsultaDebitosActivity.class);
        assertNull(CestaServicoController.metodoSelecionado);
        assertEquals("Apelido: Loja", textoCab(main, R.id.textViewMenuUcSelecionadaApelido));
        assertEquals("UC: 10000022", textoCab(main, R.id.textViewMenuUcSelecionadaNumero));
    }

    @Test
    public void acaoSemCodigoNoApelidoNaoDerrubaATelaEConcluirGrava() throws Exception {
        logaComUc("10000011");
        UC uc = new UC();
        uc.setId("10000022");
        // Built with a UC that carries only an id, passed as the extra "uc".
        ApelidoUCActivity apelido = abre(ApelidoUCActivity.class, new Intent(ctx, ApelidoUCActivity.class).putExtra("uc", uc));
        EditText campo = apelido.findViewById(R.id.edApelidoUnidadeConsumidora);
        campo.setText("Loja");
        // acao do teclado que nao e o "concluido" (sem codigo, IME_NULL): fica com o campo
        campo.onEditorAction(EditorInfo.IME_NULL);
        // DONE saves the apelido for that UC.
        campo.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Loja", new UCDao(ctx).load("10000022").getTag());
    }

    @Test
    public void puxarAListaRecarregaAsUcsDoServidor() throws Exception {
        Pessoa p = loga(CPF, "CPF", SENHA_CPF);
        UCDao dao = new UCDao(ctx);
        // Two UCs the server does not list are stored locally for the CPF.
        dao.inserirUC("99990001", CPF, null, "RUA ANTIGA, 1", "LIGADA");
        dao.inserirUC("99990002", CPF, null, "RUA ANTIGA, 2", "LIGADA");
        // A synchronized document makes the list load from the local database, hence two rows.
        ControleAplicativo.getInstance().alterarDocumentoParaSincronizado(ctx, p, true);

        ListagemUcsApelidoActivity ucs = abre(ListagemUcsApelidoActivity.class, null);
        ListView lv = ucs.findViewById(R.id.lvUcsApelido);
        espera(() -> lv.getAdapter() != null);
        assertEquals(2, lv.getAdapter().getCount()); // sincronizado: vem do banco

        // gesto de puxar para baixo sobre o SwipeRefreshLayout
        final ListAdapter antes = lv.getAdapter();
        View sw = ucs.findViewById(R.id.swipe_container);
        // 300 dp in pixels; at density 2, d is 600 and the finger goes from y 5 to 305 and then to
        // 605.
        float d = 300 * sw.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // Down, move and up on the container make the pull that starts the refresh.
        sw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 5, 0));
        sw.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 20, 5 + d / 2, 0));
        sw.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 20, 5 + d, 0));
        // A refresh installs a new adapter, which is what the wait compares against.
        espera(() -> lv.getAdapter() != antes);
        assertEquals(3, lv.getAdapter().getCount());
        // After the refresh the list has the server's three UCs, the old local ones are gone and
        // the document is synchronized again.
        assertNull(dao.load("99990001"));
        assertTrue(ControleAplicativo.getInstance().loadPessoaLogada(ctx).isSincronizado());
    }

    @Test
    public void ucSelecionadaQueASincronizacaoRemoveNaoDerrubaALista() throws Exception {
        loga(CPF, "CPF", SENHA_CPF);
        // The selected UC exists only locally and the document is not synchronized, so the list
        // loads from the server, which does not have it.
        new UCDao(ctx).inserirUC("99990001", CPF, null, "RUA ANTIGA, 1", "LIGADA");
        selecionaUc("99990001");
        ListagemUcsApelidoActivity ucs = abre(ListagemUcsApelidoActivity.class, null);
        ListView lv = ucs.findViewById(R.id.lvUcsApelido);
        espera(() -> lv.getAdapter() != null);
        // The list still shows the server's three UCs.
        assertEquals(3, lv.getAdapter().getCount());
    }

    @Test
    public void semEscolherUcOServicoAdiadoNaoRodaESemPessoaLogadaVaiAsContas() throws Exception {
        loga(CPF, "CPF", SENHA_CPF);
        aceitaTermo();
        NovaMainActivity main = abrePrincipal(null);
        // Position 4 also needs a UC, so it opens the UC list and sets metodoSelecionado.
        main.onItemClick(null, null, 4, 0); // historico
        tela(main, ListagemUcsApelidoActivity.class);
        assertNotNull(CestaServicoController.metodoSelecionado);
        principal.pause().resume(); // voltou sem escolher
        // Resuming without a chosen UC starts nothing and clears the deferred service.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(CestaServicoController.metodoSelecionado);

        ControleAplicativo.getInstance().selecionarPessoaLogada(ctx, null);
        // With nobody logged in, the UC list sends the user to the account list.
        tela(abre(ListagemUcsApelidoActivity.class, null), ListagemDocumentoActivity.class);
    }

    // ---------- auxiliares

    private NovaMainActivity abrePrincipal(Intent i) {
        // setup() runs the screen up to resumed; the controller is kept for later pause().resume()
        // calls.
        principal = Robolectric.buildActivity(NovaMainActivity.class, i).setup();
        return principal.get();
    }

    /** Proxima tela iniciada, conferida a classe. */
    private static Intent tela(Activity act, Class<?> c) {
        Intent i = proxima(act);
        // getNextStartedActivity removes the start it returns, so each call checks the next one in
        // order.
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    private static Intent esperaTela(Activity act, Class<?> c) {
        // For starts made after background work; peek does not remove the start that tela then
        // reads.
        espera(() -> shadowOf(act).peekNextStartedActivity() != null);
        return tela(act, c);
    }

    /**
     * Builds the password screen from the Intent the login started, types the password and taps
     * the Entrar label; waiting for the outcome is left to the caller.
     */
    private LoginSenhaAtivaActivity autentica(Intent ia, String senha) {
        LoginSenhaAtivaActivity ativa = abre(LoginSenhaAtivaActivity.class, ia);
        ((EditText) ativa.findViewById(R.id.edSenhaAtiva)).setText(senha);
        clicaNoTexto(ativa, ativa.getString(R.string.btEntrar));
        return ativa;
    }

    /** Digita o documento, pede a identificacao e devolve a mensagem de erro (dialogo fechado). */
    private static String identifica(LoginActivity login, int campo, String doc) {
        ((EditText) login.findViewById(campo)).setText(doc);
        // The latest dialog is noted before the tap, so only a dialog opened by this attempt is
        // read.
        AlertDialog dlg = dialogoApos(() -> clicaNoTexto(login, login.getString(R.string.btContinuar)));
        String msg = texto(dlg);
        // Closing the message leaves the login ready for the next attempt.
        clica(dlg, DialogInterface.BUTTON_NEUTRAL);
        return msg;
    }

    private static NavigationView gaveta(Activity main) {
        return main.findViewById(R.id.nav_view);
    }

    private static View cabecalho(Activity main, int id) {
        // The header is the drawer's first header view.
        return gaveta(main).getHeaderView(0).findViewById(id);
    }

    private static String textoCab(Activity main, int id) {
        return ((TextView) cabecalho(main, id)).getText().toString();
    }

    private static void clicaNoTexto(Activity act, String rotulo) {
        clicaNoTexto(act.getWindow().getDecorView(), rotulo);
    }

    private static void clicaNoTexto(View raiz, String rotulo) {
        // Depth-first search from the root; the first view whose text equals the label exactly is
        // clicked, and a missing one fails with the label in the message.
        View v = procura(raiz, rotulo);
        assertNotNull("sem botao " + rotulo, v);
        v.performClick();
        // Idling the main looper runs work the click posted before the test goes on.
        ShadowLooper.idleMainLooper();
    }

    private static View procura(View v, String rotulo) {
        // Any TextView counts, buttons included, as long as its whole text matches.
        if (v instanceof TextView && rotulo.equals(((TextView) v).getText().toString())) {
            return v;
        }
        // Children are searched in order only when the view is a ViewGroup; null means no match
        // anywhere below.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View achou = procura(((ViewGroup) v).getChildAt(i), rotulo);
            if (achou != null) {
                return achou;
            }
        }
        return null;
    }

    /** Linha da lista de contas do documento, como o adapter a monta. */
    private static View linha(ListView lv, String documento) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (documento.equals(((Pessoa) lv.getAdapter().getItem(i)).getNumeroDocumento())) {
                // The row is built fresh with no recycled view, so a click on it acts as the
                // adapter set it up without the list being laid out.
                return lv.getAdapter().getView(i, null, lv);
            }
        }
        // No row for the document fails the test.
        throw new AssertionError("sem linha " + documento);
    }

    private static List<String> ids(ListView lv) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // UC ids in adapter order.
            l.add(((UC) lv.getAdapter().getItem(i)).getId());
        }
        return l;
    }

    private static boolean visivel13(NovaMainActivity main) {
        GridView grade = main.findViewById(R.id.gridView1);
        // Position 13 is built fresh, so its visibility reflects the menus known at this moment.
        return grade.getAdapter().getView(13, null, grade).getVisibility() == View.VISIBLE;
    }

    private SharedPreferences prefs() {
        // Preferences file holding the selection, token and migration keys the tests read.
        return ctx.getSharedPreferences("configAppMirinixMobile", Context.MODE_PRIVATE);
    }

    /** Documento do cadastro antigo (PrefsControllerDocumentoUnico). */
    private void documentoAntigo(String senha) {
        // commit writes synchronously, so the keys are there before the next screen reads them.
        prefs().edit().putString("tipoDocumento", "CPF").putString("numeroDocumento", CPF)
                .putString("nomePessoa", "MARIA").putString("senha", senha).commit();
    }

    /** O Firebase troca o token e inicia o servico que avisa a troca. */
    private void renovaToken(String token) {
        // Writes the new token under the firebase_iid preferences, then creates the service and
        // starts it as the system would on a token change.
        ctx.getSharedPreferences("firebase_iid", Context.MODE_PRIVATE).edit().putString("token", token).commit();
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
    }

    private boolean sincronizado() {
        try {
            return ControleAplicativo.getInstance().loadPessoaLogada(ctx).isSincronizado();
        } catch (Exception e) {
            // A failed load counts as still synchronized, so the wait keeps going instead of
            // failing.
            return true;
        }
    }

    private static TermoDeUso termoLocal() {
        try {
            return TermoDeUsoController.getInstance().getTermo();
        } catch (Exception e) {
            // A failed read yields an empty term, so the version and date checks simply keep
            // waiting.
            return new TermoDeUso();
        }
    }

    /** A etapa do token na abertura terminou (com sucesso ou erro). */
    private static boolean tokenAssentado(NovaMainActivity main) {
        try {
            // Reads the private flag by name; a renamed field fails with AssertionError.
            Field f = NovaMainActivity.class.getDeclaredField("verificacoesTokenOnCreateOK");
            f.setAccessible(true);
            return f.getBoolean(main);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Dados em memoria do substituto do servico web. */
    private static JsonObject servidor() {
        try {
            Field inst = ServidorMbl.class.getDeclaredField("instancia");
            inst.setAccessible(true);
            Field dados = ServidorMbl.class.getDeclaredField("dados");
            dados.setAccessible(true);
            // The static instancia holds the running server, and its dados field is the server's
            // in-memory JSON.
            return (JsonObject) dados.get(inst.get(null));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String aparelhoNoServidor(String id) {
        // The aparelhos object maps a device id to its token.
        return servidor().getAsJsonObject("aparelhos").get(id).getAsString();
    }

    private static String aparelhosDoCpf() {
        // Takes the first entry of documentos as the CPF's.
        return servidor().getAsJsonArray("documentos").get(0).getAsJsonObject().get("aparelhos").toString();
    }
}
