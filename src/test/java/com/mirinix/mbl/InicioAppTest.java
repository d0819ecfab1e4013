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
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mirinix.mbl.controller.ControleAplicativo;
import com.mirinix.mbl.controller.TermoDeUsoController;
import com.mirinix.mbl.entity.Pessoa;
import com.mirinix.mbl.entity.TermoDeUso;
import com.mirinix.mbl.entity.UC;
import com.mirinix.mbl.gui.AboutActivity;
import com.mirinix.mbl.gui.NovaMainActivity;
import com.mirinix.mbl.gui.SplashActivity;
import com.mirinix.mbl.gui.TermoDeUsoActivity;
import com.mirinix.mbl.gui.documento.ListagemDocumentoActivity;
import com.mirinix.mbl.gui.login.LoginActivity;
import com.mirinix.mbl.push.MyFirebaseInstanceIDService;
import com.mirinix.mbl.servidor.ServidorMbl;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;

/** J1-J7: abertura, termo de uso, primeiro acesso, documento antigo, token do aparelho e menus. */
public class InicioAppTest extends BaseTeste {

    private ActivityController<NovaMainActivity> principal;

    /** A verificacao do termo no servidor fica feita (data estatica de agora); so o J3 a reabre. */
    @Before
    public void fixaVerificacaoDoTermo() throws Exception {
        estaticoDoTermo("dataDaVerificacaoDeUpdateDoTermo", new Date());
        estaticoDoTermo("tentativasDeVerificarUpdateDoTermo", 0);
    }

    // ---------- J1 abertura

    @Test
    public void splashAbreAPrincipalComServicosEMenuDeVisitante() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent i = esperaTela(splash);
        assertTrue(splash.isFinishing());
        assertEquals(NovaMainActivity.class.getName(), i.getComponent().getClassName());

        NovaMainActivity main = abrePrincipal(i);
        GridView grade = main.findViewById(R.id.gridView1);
        assertEquals(14, grade.getAdapter().getCount());
        assertEquals(main.getString(R.string.aces_home_fatura_digital),
                grade.getAdapter().getView(0, null, grade).getContentDescription());
        assertEquals(main.getString(R.string.msgOlaVisitante), textoCab(main, R.id.textViewMenuDocumento));
        assertEquals(View.GONE, cabecalho(main, R.id.textViewMenuNomeCliente).getVisibility());
        assertEquals(View.GONE, cabecalho(main, R.id.llMenuDadosUC).getVisibility());
        Menu menu = gaveta(main).getMenu();
        assertNotNull(menu.findItem(R.id.nav_sobre));
        assertNull(menu.findItem(R.id.nav_alterar_Senha));
    }

    @Test
    public void menuLateralDePessoaLogadaComUcESemPessoaLogada() throws Exception {
        logaComUc("10000011");
        UC uc = new UC();
        uc.setId("10000011");
        uc.setTag("Casa");
        ControleAplicativo.getInstance().alterarApelidoUC(ctx, uc);
        aceitaTermo();

        NovaMainActivity main = abrePrincipal(null);
        assertEquals("CPF: " + CPF, textoCab(main, R.id.textViewMenuDocumento));
        assertEquals("Cliente", textoCab(main, R.id.textViewMenuNomeCliente));
        assertEquals("Apelido: Casa", textoCab(main, R.id.textViewMenuUcSelecionadaApelido));
        assertEquals("UC: 10000011", textoCab(main, R.id.textViewMenuUcSelecionadaNumero));
        assertNotNull(gaveta(main).getMenu().findItem(R.id.nav_alterar_Senha));
        assertNotNull(gaveta(main).getMenu().findItem(R.id.nav_alterar_dados_cadastrais));
        // logado: nem termo nem primeiro acesso
        assertNull(shadowOf(main).getNextStartedActivity());

        // documento gravado, ninguem logado
        ControleAplicativo.getInstance().selecionarPessoaLogada(ctx, null);
        principal.pause().resume();
        assertEquals(main.getString(R.string.msgNenhumDocumentoSelecionado),
                textoCab(main, R.id.textViewMenuNomeCliente));
        assertEquals(View.GONE, cabecalho(main, R.id.llMenuDadosUC).getVisibility());
        assertNull(gaveta(main).getMenu().findItem(R.id.nav_alterar_Senha));
    }

    // ---------- J2 termo de uso

    @Test
    public void termoPendenteAbreOTermoEOAceiteFicaGravadoEVisivelNoSobre() throws Exception {
        NovaMainActivity main = abrePrincipal(null);
        Intent it = proxima(main);
        assertEquals(TermoDeUsoActivity.class.getName(), it.getComponent().getClassName());

        TermoDeUsoActivity termo = Robolectric.buildActivity(TermoDeUsoActivity.class, it).setup().get();
        assertEquals(View.GONE, termo.findViewById(R.id.btFecharAceitoTermoDeUso).getVisibility());
        clicaNoTexto(termo, termo.getString(R.string.btAceito));
        assertTrue(termo.isFinishing());
        assertTrue(TermoDeUsoController.getInstance().getTermo().isAceito());
        principal.pause().resume();
        assertNull(shadowOf(main).getNextStartedActivity());

        // Sobre, linha 1: o termo aceito, so com "Fechar"
        main.onNavigationItemSelected(gaveta(main).getMenu().findItem(R.id.nav_sobre));
        AboutActivity sobre = Robolectric.buildActivity(AboutActivity.class, proxima(main)).setup().get();
        sobre.onItemClick(null, null, 1, 1);
        TermoDeUsoActivity visto = Robolectric.buildActivity(TermoDeUsoActivity.class, proxima(sobre)).setup().get();
        assertEquals(View.GONE, visto.findViewById(R.id.btAceitoTermoDeUso).getVisibility());
        assertEquals(View.GONE, visto.findViewById(R.id.btNaoAceitoTermoDeUso).getVisibility());
        assertEquals(View.VISIBLE, visto.findViewById(R.id.btFecharAceitoTermoDeUso).getVisibility());
        WebView wv = visto.findViewById(R.id.wvTextoTermo);
        assertEquals(ctx.getString(R.string.textoTermoDeUsoInicial), shadowOf(wv).getLastLoadDataWithBaseURL().data);
        clicaNoTexto(visto, visto.getString(R.string.btFechar));
        assertTrue(visto.isFinishing());
    }

    @Test
    public void recusarOTermoPerguntaESoOSimFechaOApp() throws Exception {
        NovaMainActivity main = abrePrincipal(null);
        TermoDeUsoActivity termo = Robolectric.buildActivity(TermoDeUsoActivity.class, proxima(main)).setup().get();

        clicaNoTexto(termo, termo.getString(R.string.btNaoAceito));
        AlertDialog dlg = ultimoDialogo();
        assertEquals(ctx.getString(R.string.msgObrigatoriedadeDeAceite), texto(dlg));
        clica(dlg, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(termo.isFinishing());

        clicaNoTexto(termo, termo.getString(R.string.btNaoAceito));
        clica(ultimoDialogo(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(termo.isFinishing());
        assertFalse(TermoDeUsoController.getInstance().getTermo().isAceito());
        principal.pause().resume();
        assertTrue(main.isFinishing());
    }

    // ---------- J3 atualizacao do termo

    @Test
    public void termoNovoDoServidorEGravadoEPedeNovoAceite() throws Exception {
        aceitaTermo(); // versao inicial "0" aceita; o servidor tem a "2"
        estaticoDoTermo("dataDaVerificacaoDeUpdateDoTermo", null);
        NovaMainActivity main = abrePrincipal(null);
        espera(() -> "2".equals(termoLocal().getVersao()));

        TermoDeUso t = TermoDeUsoController.getInstance().getTermo();
        assertFalse(t.isAceito());
        assertEquals("Termo de Uso do Aplicativo", t.getTitulo());
        assertTrue(t.getTexto().contains("você concorda em manter seus dados"));
        assertNotNull(t.getDataDaVerificacaoDeUpdate());

        while (shadowOf(main).getNextStartedActivity() != null) {
            // descarta o que a primeira volta abriu
        }
        principal.pause().resume();
        assertEquals(TermoDeUsoActivity.class.getName(), proxima(main).getComponent().getClassName());
    }

    @Test
    public void termoDaMesmaVersaoMantemOAceite() throws Exception {
        aceitaTermo();
        TermoDeUso local = TermoDeUsoController.getInstance().getTermo();
        local.setVersao("2");
        TermoDeUsoController.getInstance().storeTermo(local, true);
        estaticoDoTermo("dataDaVerificacaoDeUpdateDoTermo", null);

        abrePrincipal(null);
        espera(() -> termoLocal().getDataDaVerificacaoDeUpdate() != null);
        TermoDeUso t = TermoDeUsoController.getInstance().getTermo();
        assertTrue(t.isAceito());
        assertEquals(ctx.getString(R.string.tituloTermoDeUsoInicial), t.getTitulo());
    }

    // ---------- J4 primeiro acesso

    @Test
    public void semDocumentoPerguntaSeEntraAgoraEOSimAbreOLogin() throws Exception {
        aceitaTermo();
        NovaMainActivity main = abrePrincipal(null);
        AlertDialog dlg = ultimoDialogo();
        assertTrue(dlg.isShowing());
        assertEquals(ctx.getString(R.string.msgSemDocLogado), texto(dlg));
        clica(dlg, DialogInterface.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class.getName(), proxima(main).getComponent().getClassName());

        // so na primeira volta
        principal.pause().resume();
        assertSame(dlg, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void documentosSemPessoaLogadaAbremAListaDeContas() throws Exception {
        Pessoa p = new Pessoa();
        p.setNumeroDocumento(CNPJ);
        p.setTipoDocumento("CNPJ");
        p.setSenha(SENHA_CNPJ);
        p.setNome("Padaria");
        ControleAplicativo.getInstance().adicionarDocumento(ctx, p);
        aceitaTermo();
        NovaMainActivity main = abrePrincipal(null);
        assertEquals(ListagemDocumentoActivity.class.getName(), proxima(main).getComponent().getClassName());
    }

    // ---------- J5 documento antigo

    @Test
    public void documentoDoCadastroAntigoPassaParaOsDocumentos() throws Exception {
        prefs().edit().putString("tipoDocumento", "CPF").putString("numeroDocumento", CPF)
                .putString("nomePessoa", "MARIA").putString("senha", SENHA_CPF).commit();
        aceitaTermo();
        NovaMainActivity main = abrePrincipal(null);

        List<Pessoa> docs = ControleAplicativo.getInstance().listarDocumentos(ctx);
        assertEquals(1, docs.size());
        assertEquals(CPF, docs.get(0).getNumeroDocumento());
        assertEquals("MARIA", docs.get(0).getNome());
        assertEquals(SENHA_CPF, docs.get(0).getSenha());
        assertEquals("S", prefs().getString("docMigrado", ""));
        // gravado e ninguem logado: o primeiro acesso leva as contas
        assertEquals(ListagemDocumentoActivity.class.getName(), proxima(main).getComponent().getClassName());
    }

    @Test
    public void documentoAntigoIncompletoOuJaMigradoNaoEntra() throws Exception {
        aceitaTermo();
        prefs().edit().putString("tipoDocumento", "CPF").putString("numeroDocumento", CPF).commit(); // sem senha
        abrePrincipal(null);
        assertNull(ControleAplicativo.getInstance().listarDocumentos(ctx));
        assertEquals("", prefs().getString("numeroDocumento", ""));
        assertEquals("S", prefs().getString("docMigrado", ""));

        prefs().edit().putString("tipoDocumento", "CPF").putString("numeroDocumento", CPF)
                .putString("nomePessoa", "MARIA").putString("senha", SENHA_CPF).commit();
        abrePrincipal(null);
        assertNull(ControleAplicativo.getInstance().listarDocumentos(ctx));
    }

    // ---------- J6 token do aparelho

    @Test
    public void tokenERegistradoNaAberturaERenovadoPeloServico() throws Exception {
        Pessoa p = loga(CPF, "CPF", SENHA_CPF);
        ControleAplicativo.getInstance().alterarDocumentoParaSincronizado(ctx, p, true);
        aceitaTermo();
        NovaMainActivity main = abrePrincipal(null);
        // registrado: os documentos voltam a nao sincronizados
        espera(() -> "S".equals(prefs().getString("atualizado", "")) && !sincronizado());

        String token = com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken();
        String id = prefs().getString("aparelhoId", "");
        assertEquals(token, prefs().getString("token", ""));
        assertEquals("A", prefs().getString("so", ""));
        assertFalse(id.isEmpty());
        assertEquals(token, servidor().getAsJsonObject("aparelhos").get(id).getAsString());
        assertTrue(tokenAssentado(main));

        // o Firebase troca o token e avisa o servico
        trocaTokenDoFirebase("token-renovado");
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        espera(() -> "token-renovado".equals(prefs().getString("token", "")) && "S".equals(prefs().getString("atualizado", "")));
        assertEquals("token-renovado", servidor().getAsJsonObject("aparelhos").get(prefs().getString("aparelhoId", "")).getAsString());
    }

    @Test
    public void registroQueFalhaFicaPendenteEVaiNoProximoToken() throws Exception {
        aceitaTermo();
        ServidorMbl.parar();
        NovaMainActivity main = abrePrincipal(null);
        espera(() -> tokenAssentado(main));
        assertEquals("N", prefs().getString("atualizado", ""));
        assertEquals("", prefs().getString("aparelhoId", ""));

        ServidorMbl.iniciar();
        trocaTokenDoFirebase("token-depois-da-falha");
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        espera(() -> "S".equals(prefs().getString("atualizado", "")));
        assertEquals("token-depois-da-falha", prefs().getString("token", ""));
        assertFalse(prefs().getString("aparelhoId", "").isEmpty());
    }

    // ---------- J7 menus do servidor

    @Test
    public void menuDeLocacaoDoServidorMostraOServico13() throws Exception {
        aceitaTermo();
        NovaMainActivity main = abrePrincipal(null);
        espera(() -> visivel13(main));
    }

    @Test
    public void semRespostaDosMenusOServico13FicaOcultoAteAProximaVolta() throws Exception {
        aceitaTermo();
        ServidorMbl.parar();
        NovaMainActivity main = abrePrincipal(null);
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertFalse(visivel13(main));

        ServidorMbl.iniciar();
        principal.pause().resume();
        espera(() -> visivel13(main));
    }

    // ---------- auxiliares

    private NovaMainActivity abrePrincipal(Intent i) {
        principal = Robolectric.buildActivity(NovaMainActivity.class, i).setup();
        return principal.get();
    }

    private static Intent esperaTela(Activity act) {
        espera(() -> shadowOf(act).peekNextStartedActivity() != null);
        return proxima(act);
    }

    private static NavigationView gaveta(Activity main) {
        return main.findViewById(R.id.nav_view);
    }

    private static View cabecalho(Activity main, int id) {
        return gaveta(main).getHeaderView(0).findViewById(id);
    }

    private static String textoCab(Activity main, int id) {
        return ((TextView) cabecalho(main, id)).getText().toString();
    }

    private static AlertDialog ultimoDialogo() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void clicaNoTexto(Activity act, String rotulo) {
        View v = procura(act.getWindow().getDecorView(), rotulo);
        assertNotNull("sem botao " + rotulo, v);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View procura(View v, String rotulo) {
        if (v instanceof TextView && rotulo.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View achou = procura(((ViewGroup) v).getChildAt(i), rotulo);
                if (achou != null) {
                    return achou;
                }
            }
        }
        return null;
    }

    private static boolean visivel13(NovaMainActivity main) {
        GridView grade = main.findViewById(R.id.gridView1);
        return grade.getAdapter().getView(13, null, grade).getVisibility() == View.VISIBLE;
    }

    private SharedPreferences prefs() {
        return ctx.getSharedPreferences("configAppMirinixMobile", Context.MODE_PRIVATE);
    }

    private void trocaTokenDoFirebase(String token) {
        ctx.getSharedPreferences("firebase_iid", Context.MODE_PRIVATE).edit().putString("token", token).commit();
    }

    private static TermoDeUso termoLocal() {
        try {
            return TermoDeUsoController.getInstance().getTermo();
        } catch (Exception e) {
            return new TermoDeUso();
        }
    }

    private static void estaticoDoTermo(String campo, Object valor) throws Exception {
        Field f = TermoDeUsoController.class.getDeclaredField(campo);
        f.setAccessible(true);
        f.set(null, valor);
    }

    private boolean sincronizado() {
        try {
            return ControleAplicativo.getInstance().loadPessoaLogada(ctx).isSincronizado();
        } catch (Exception e) {
            return true;
        }
    }

    /** A etapa do token na abertura terminou (com sucesso ou erro). */
    private static boolean tokenAssentado(NovaMainActivity main) {
        try {
            Field f = NovaMainActivity.class.getDeclaredField("verificacoesTokenOnCreateOK");
            f.setAccessible(true);
            return f.getBoolean(main);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Dados em memoria do substituto do servico web. */
    private static JsonObject servidor() throws Exception {
        Field inst = ServidorMbl.class.getDeclaredField("instancia");
        inst.setAccessible(true);
        Field dados = ServidorMbl.class.getDeclaredField("dados");
        dados.setAccessible(true);
        return (JsonObject) dados.get(inst.get(null));
    }
}
