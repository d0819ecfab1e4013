package com.mirinix.mbl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mirinix.mbl.controller.CestaServicoController;
import com.mirinix.mbl.controller.ControleAplicativo;
import com.mirinix.mbl.controller.PrefsController;
import com.mirinix.mbl.controller.TermoDeUsoController;
import com.mirinix.mbl.dao.bd.UCDao;
import com.mirinix.mbl.entity.Aparelho;
import com.mirinix.mbl.entity.Pessoa;
import com.mirinix.mbl.entity.UC;
import com.mirinix.mbl.gui.ConsultaDebitosActivity;
import com.mirinix.mbl.gui.NovaMainActivity;
import com.mirinix.mbl.gui.documento.ListagemDocumentoActivity;
import com.mirinix.mbl.gui.login.LoginActivity;
import com.mirinix.mbl.gui.login.LoginSenhaAtivaActivity;
import com.mirinix.mbl.gui.uc.ApelidoUCActivity;
import com.mirinix.mbl.gui.uc.ListagemUcsApelidoActivity;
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

/** J8 login, J13 novo login apos troca de senha, J14/J15 contas, J16 UCs. */
public class ContasEUcsTest extends BaseTeste {

    private ActivityController<NovaMainActivity> principal;

    /** Sem consulta do termo ao servidor nestes testes (data estatica de agora). */
    @Before
    public void fixaVerificacaoDoTermo() throws Exception {
        Field f = TermoDeUsoController.class.getDeclaredField("dataDaVerificacaoDeUpdateDoTermo");
        f.setAccessible(true);
        f.set(null, new Date());
        aceitaTermo();
    }

    // ---------- J8 login

    @Test
    public void loginPorCpfGravaODocumentoELoga() throws Exception {
        NovaMainActivity main = abrePrincipal();
        clicaNoTexto(gaveta(main), main.getString(R.string.btAdicionarConta));
        Intent il = proxima(main);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, il).setup().get();
        EditText cpf = login.findViewById(R.id.edNumDocumentoCPF);
        cpf.setText(CPF);
        assertEquals("529.982.247-25", cpf.getText().toString());
        clicaNoTexto(login, login.getString(R.string.btContinuar));

        Intent ia = esperaTela(login);
        assertEquals(LoginSenhaAtivaActivity.class.getName(), ia.getComponent().getClassName());
        assertEquals(CPF, ia.getStringExtra("numeroDocumento"));
        assertEquals("CPF", ia.getStringExtra("tipoDocumento"));
        assertFalse(ia.getBooleanExtra("modoNovaSenha", true));
        LoginSenhaAtivaActivity ativa = autentica(ia, SENHA_CPF);
        espera(ativa::isFinishing);
        assertEquals(100, shadowOf(ativa).getResultCode());

        Pessoa p = ControleAplicativo.getInstance().loadPessoaLogada(ctx);
        assertEquals(CPF, p.getNumeroDocumento());
        assertEquals("MARIA DA CONCEIÇÃO SILVA", p.getNome());
        assertEquals(SENHA_CPF, p.getSenha());
        shadowOf(login).receiveResult(ia, 100, null);
        assertTrue(login.isFinishing());
        principal.pause().resume();
        assertEquals("CPF: " + CPF, textoCab(main, R.id.textViewMenuDocumento));
        assertEquals("MARIA DA CONCEIÇÃO SILVA", textoCab(main, R.id.textViewMenuNomeCliente));
    }

    @Test
    public void cnpjComSenhaErradaOuJaGravadoERecusado() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((RadioButton) login.findViewById(R.id.rbCNPJ)).performClick();
        assertEquals(View.GONE, login.findViewById(R.id.edNumDocumentoCPF).getVisibility());
        EditText cnpj = login.findViewById(R.id.edNumDocumentoCNPJ);
        cnpj.setText(CNPJ);
        assertEquals("11.222.333/0001-81", cnpj.getText().toString());
        clicaNoTexto(login, login.getString(R.string.btContinuar));
        Intent ia = esperaTela(login);
        assertEquals("CNPJ", ia.getStringExtra("tipoDocumento"));
        assertEquals(CNPJ, ia.getStringExtra("numeroDocumento"));

        LoginSenhaAtivaActivity[] ativa = new LoginSenhaAtivaActivity[1];
        assertEquals("Senha inválida", texto(dialogoDe(() -> ativa[0] = autentica(ia, "errada"))));
        assertFalse(ativa[0].isFinishing());
        assertNull(ControleAplicativo.getInstance().listarDocumentos(ctx));

        // o documento ja esta no aparelho
        loga(CNPJ, "CNPJ", SENHA_CNPJ);
        assertEquals(ctx.getString(R.string.msgErroContaJaExiste), texto(dialogoDe(() -> ativa[0] = autentica(ia, SENHA_CNPJ))));
        assertFalse(ativa[0].isFinishing());
        assertEquals(1, ControleAplicativo.getInstance().listarDocumentos(ctx).size());
    }

    @Test
    public void documentoVazioCurtoOuInativoERecusadoNoLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // vazio e curto: recusados antes do pedido, com a mensagem da propria tela
        assertEquals("Número do documento CPF/CNPJ não pode ser vazio", identifica(login, R.id.edNumDocumentoCPF, ""));
        assertEquals("CPF inválido", identifica(login, R.id.edNumDocumentoCPF, "529982247"));
        ((RadioButton) login.findViewById(R.id.rbCNPJ)).performClick();
        assertEquals("CNPJ inválido", identifica(login, R.id.edNumDocumentoCNPJ, "1122233300018"));
        // inativo: mensagem do servidor
        ((RadioButton) login.findViewById(R.id.rbCPF)).performClick();
        assertEquals("Cadastro inativo. Procure uma agência de atendimento.", identifica(login, R.id.edNumDocumentoCPF, "98765432100"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    // ---------- J13 senha trocada em outro canal

    @Test
    public void senhaTrocadaForaLevaAoLoginPreenchidoETrocaASenhaGravada() throws Exception {
        loga(CPF, "CPF", "senha-antiga");
        NovaMainActivity main = abrePrincipal();
        clicaNoTexto(gaveta(main), main.getString(R.string.btTrocarUc));
        Intent iu = proxima(main);
        ActivityController<ListagemUcsApelidoActivity> cu = Robolectric.buildActivity(ListagemUcsApelidoActivity.class, iu);
        AlertDialog dlg = dialogoDe(cu::setup);
        ListagemUcsApelidoActivity ucs = cu.get();
        assertEquals(ctx.getString(R.string.msgSenhaAlteradaOutroCanal), texto(dlg));
        clica(dlg, DialogInterface.BUTTON_NEUTRAL);

        Intent il = proxima(ucs);
        assertEquals(LoginActivity.class.getName(), il.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, il).setup().get();
        assertEquals("529.982.247-25", texto(login, R.id.edNumDocumentoCPF));
        assertTrue(((RadioButton) login.findViewById(R.id.rbCPF)).isChecked());
        clicaNoTexto(login, login.getString(R.string.btContinuar));
        Intent ia = esperaTela(login);
        assertTrue(ia.getBooleanExtra("modoNovaSenha", false));

        LoginSenhaAtivaActivity ativa = autentica(ia, SENHA_CPF);
        espera(ativa::isFinishing);
        assertEquals(100, shadowOf(ativa).getResultCode());
        assertEquals(SENHA_CPF, ControleAplicativo.getInstance().loadPessoaLogada(ctx).getSenha());
        assertEquals(1, ControleAplicativo.getInstance().listarDocumentos(ctx).size());
        shadowOf(login).receiveResult(ia, 100, null);
        assertTrue(login.isFinishing());
        shadowOf(ucs).receiveResult(il, Activity.RESULT_CANCELED, null);
        assertTrue(ucs.isFinishing());
    }

    @Test
    public void outraRecusaNaListaDeUcsSoMostraAMensagem() throws Exception {
        loga("11144477735", "CPF", "qualquer"); // primeiro acesso ainda nao feito no servidor
        ActivityController<ListagemUcsApelidoActivity> cu = Robolectric.buildActivity(ListagemUcsApelidoActivity.class);
        AlertDialog dlg = dialogoDe(cu::setup);
        ListagemUcsApelidoActivity ucs = cu.get();
        assertEquals("Primeiro acesso: cadastre a sua senha", texto(dlg));
        clica(dlg, DialogInterface.BUTTON_NEUTRAL);
        assertNull(shadowOf(ucs).getNextStartedActivity());
        assertEquals("qualquer", ControleAplicativo.getInstance().loadPessoaLogada(ctx).getSenha());
    }

    // ---------- J14 lista de contas e troca de conta

    @Test
    public void gerenciarContasTrocaAPessoaLogada() throws Exception {
        loga(CNPJ, "CNPJ", SENHA_CNPJ);
        logaComUc("10000011");
        NovaMainActivity main = abrePrincipal();
        clicaNoTexto(gaveta(main), main.getString(R.string.btGerenciarContas));
        Intent ic = proxima(main);
        assertEquals(ListagemDocumentoActivity.class.getName(), ic.getComponent().getClassName());
        ListagemDocumentoActivity contas = Robolectric.buildActivity(ListagemDocumentoActivity.class, ic).setup().get();

        ListView lv = contas.findViewById(R.id.lvDocumentos);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals(View.VISIBLE, linha(lv, CPF).findViewById(R.id.imgDocumentoSelecionado).getVisibility());
        View cnpj = linha(lv, CNPJ);
        assertEquals(View.INVISIBLE, cnpj.findViewById(R.id.imgDocumentoSelecionado).getVisibility());
        assertEquals("CNPJ: " + CNPJ, ((TextView) cnpj.findViewById(R.id.tvLinha1Documento)).getText().toString());
        cnpj.findViewById(R.id.tvLinha1Documento).performClick();

        assertEquals(CNPJ, new PrefsController().getDocumentoPessoaSelecionada(ctx));
        assertEquals("", new PrefsController().getUcSelecionadaPreferences(ctx));
        Intent iu = proxima(contas);
        assertEquals(ListagemUcsApelidoActivity.class.getName(), iu.getComponent().getClassName());
        shadowOf(contas).receiveResult(iu, 200, null);
        assertTrue(contas.isFinishing());
    }

    @Test
    public void semContasOfereceAdicionarEAMesmaPessoaMantemAUc() throws Exception {
        ListagemDocumentoActivity contas = Robolectric.buildActivity(ListagemDocumentoActivity.class).setup().get();
        assertEquals(View.GONE, contas.findViewById(R.id.lvDocumentos).getVisibility());
        assertEquals(ctx.getString(R.string.msgNenhumClienteAdicionado), texto(contas, R.id.lbMensagemSemConta));
        clicaNoTexto(contas, contas.getString(R.string.btAdicionarConta));
        assertEquals(LoginActivity.class.getName(), proxima(contas).getComponent().getClassName());

        logaComUc("10000011");
        contas = Robolectric.buildActivity(ListagemDocumentoActivity.class).setup().get();
        linha(contas.findViewById(R.id.lvDocumentos), CPF).findViewById(R.id.tvLinha2NomeCliente).performClick();
        assertEquals("10000011", new PrefsController().getUcSelecionadaPreferences(ctx));
        assertEquals(ListagemUcsApelidoActivity.class.getName(), proxima(contas).getComponent().getClassName());
    }

    // ---------- J15 remover conta

    @Test
    public void removerContaApagaOsDadosLocaisEDesvinculaNoServidor() throws Exception {
        loga(CNPJ, "CNPJ", SENHA_CNPJ);
        logaComUc("10000011");
        aparelho("1"); // o aparelho "1" esta vinculado ao CPF nos dados do servidor
        assertTrue(aparelhosNoServidor(CPF).contains("1"));
        ListagemDocumentoActivity contas = Robolectric.buildActivity(ListagemDocumentoActivity.class).setup().get();
        ListView lv = contas.findViewById(R.id.lvDocumentos);

        linha(lv, CPF).findViewById(R.id.btnRemoverDocumento).performClick();
        AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Deseja remover o documento " + CPF + " deste aparelho?", texto(dlg));
        clica(dlg, DialogInterface.BUTTON_POSITIVE);

        List<Pessoa> docs = ControleAplicativo.getInstance().listarDocumentos(ctx);
        assertEquals(1, docs.size());
        assertEquals(CNPJ, docs.get(0).getNumeroDocumento());
        List<UC> restantes = new UCDao(ctx).listByDoc(CPF);
        assertTrue(restantes == null || restantes.isEmpty());
        assertEquals("", new PrefsController().getDocumentoPessoaSelecionada(ctx));
        assertEquals("", new PrefsController().getUcSelecionadaPreferences(ctx));
        assertEquals(1, lv.getAdapter().getCount());
        espera(() -> !aparelhosNoServidor(CPF).contains("1"));
    }

    @Test
    public void naoMantemAContaEServidorForaNaoImpedeARemocaoLocal() throws Exception {
        loga(CNPJ, "CNPJ", SENHA_CNPJ);
        ListagemDocumentoActivity contas = Robolectric.buildActivity(ListagemDocumentoActivity.class).setup().get();
        ListView lv = contas.findViewById(R.id.lvDocumentos);
        linha(lv, CNPJ).findViewById(R.id.btnRemoverDocumento).performClick();
        clica((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, ControleAplicativo.getInstance().listarDocumentos(ctx).size());

        ServidorMbl.parar();
        linha(lv, CNPJ).findViewById(R.id.btnRemoverDocumento).performClick();
        clica((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertNull(ControleAplicativo.getInstance().listarDocumentos(ctx));
        assertEquals(View.GONE, lv.getVisibility());
        assertFalse(contas.isFinishing());
    }

    // ---------- J16 UCs

    @Test
    public void servicoSemUcAbreAListaEApelidoESeguePeloServicoEscolhido() throws Exception {
        loga(CPF, "CPF", SENHA_CPF);
        NovaMainActivity main = abrePrincipal();
        main.onItemClick(null, null, 3, 0); // consultar debitos
        Intent iu = proxima(main);
        assertEquals(ListagemUcsApelidoActivity.class.getName(), iu.getComponent().getClassName());
        assertNotNull(CestaServicoController.metodoSelecionado);

        ListagemUcsApelidoActivity ucs = Robolectric.buildActivity(ListagemUcsApelidoActivity.class, iu).setup().get();
        ListView lv = ucs.findViewById(R.id.lvUcsApelido);
        espera(() -> lv.getAdapter() != null);
        assertEquals(3, lv.getAdapter().getCount());
        int pos = ids(lv).indexOf("10000022");
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, 0);

        Intent ia = proxima(ucs);
        assertEquals(ApelidoUCActivity.class.getName(), ia.getComponent().getClassName());
        ApelidoUCActivity apelido = Robolectric.buildActivity(ApelidoUCActivity.class, ia).setup().get();
        assertEquals("10000022", texto(apelido, R.id.edNumeroUnidadeConsumidora));
        assertEquals("AVENIDA DO BATEL, 1500 - BATEL", texto(apelido, R.id.edEnderecoUnidadeConsumidora));
        assertEquals("DESLIGADA", texto(apelido, R.id.edSituacaoUnidadeConsumidora));
        ((EditText) apelido.findViewById(R.id.edApelidoUnidadeConsumidora)).setText("Loja");
        clicaNoTexto(apelido, apelido.getString(R.string.btContinuar));
        assertTrue(apelido.isFinishing());
        assertEquals(200, shadowOf(apelido).getResultCode());
        assertEquals("10000022", new PrefsController().getUcSelecionadaPreferences(ctx));
        assertEquals("Loja", new UCDao(ctx).load("10000022").getTag());

        shadowOf(ucs).receiveResult(ia, 200, null);
        assertTrue(ucs.isFinishing());
        assertEquals(200, shadowOf(ucs).getResultCode());
        shadowOf(main).receiveResult(iu, 200, null);
        principal.pause().resume();
        // o servico adiado roda ao voltar
        assertEquals(ConsultaDebitosActivity.class.getName(), proxima(main).getComponent().getClassName());
        assertNull(CestaServicoController.metodoSelecionado);
        assertEquals("Apelido: Loja", textoCab(main, R.id.textViewMenuUcSelecionadaApelido));
        assertEquals("UC: 10000022", textoCab(main, R.id.textViewMenuUcSelecionadaNumero));
    }

    @Test
    public void puxarAListaRecarregaAsUcsDoServidor() throws Exception {
        Pessoa p = loga(CPF, "CPF", SENHA_CPF);
        UCDao dao = new UCDao(ctx);
        dao.inserirUC("99990001", CPF, null, "RUA ANTIGA, 1", "LIGADA");
        dao.inserirUC("99990002", CPF, null, "RUA ANTIGA, 2", "LIGADA");
        ControleAplicativo.getInstance().alterarDocumentoParaSincronizado(ctx, p, true);

        ListagemUcsApelidoActivity ucs = Robolectric.buildActivity(ListagemUcsApelidoActivity.class).setup().get();
        ListView lv = ucs.findViewById(R.id.lvUcsApelido);
        espera(() -> lv.getAdapter() != null);
        assertEquals(2, lv.getAdapter().getCount()); // sincronizado: vem do banco

        final ListAdapter antes = lv.getAdapter();
        puxa(ucs.findViewById(R.id.swipe_container));
        espera(() -> lv.getAdapter() != antes);
        List<String> ids = ids(lv);
        assertEquals(3, ids.size());
        assertTrue(ids.contains("10000011"));
        assertNull(dao.load("99990001"));
        assertTrue(ControleAplicativo.getInstance().loadPessoaLogada(ctx).isSincronizado());
    }

    @Test
    public void semEscolherUcOServicoAdiadoNaoRodaESemPessoaLogadaVaiAsContas() throws Exception {
        loga(CPF, "CPF", SENHA_CPF);
        NovaMainActivity main = abrePrincipal();
        main.onItemClick(null, null, 4, 0); // historico
        proxima(main);
        assertNotNull(CestaServicoController.metodoSelecionado);
        principal.pause().resume(); // voltou sem escolher
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(CestaServicoController.metodoSelecionado);

        ControleAplicativo.getInstance().selecionarPessoaLogada(ctx, null);
        ListagemUcsApelidoActivity ucs = Robolectric.buildActivity(ListagemUcsApelidoActivity.class).setup().get();
        assertEquals(ListagemDocumentoActivity.class.getName(), proxima(ucs).getComponent().getClassName());
    }

    // ---------- auxiliares

    private NovaMainActivity abrePrincipal() {
        principal = Robolectric.buildActivity(NovaMainActivity.class).setup();
        return principal.get();
    }

    private LoginSenhaAtivaActivity autentica(Intent ia, String senha) {
        LoginSenhaAtivaActivity ativa = Robolectric.buildActivity(LoginSenhaAtivaActivity.class, ia).setup().get();
        ((EditText) ativa.findViewById(R.id.edSenhaAtiva)).setText(senha);
        clicaNoTexto(ativa, ativa.getString(R.string.btEntrar));
        return ativa;
    }

    /** Digita o documento, pede a identificacao e devolve a mensagem de erro (dialogo fechado). */
    private static String identifica(LoginActivity login, int campo, String doc) {
        ((EditText) login.findViewById(campo)).setText(doc);
        AlertDialog dlg = dialogoDe(() -> clicaNoTexto(login, login.getString(R.string.btContinuar)));
        String msg = texto(dlg);
        clica(dlg, DialogInterface.BUTTON_NEUTRAL);
        return msg;
    }

    /** Roda a acao e espera o dialogo (que nao o de progresso) que ela abre. */
    private static AlertDialog dialogoDe(Runnable acao) {
        Dialog anterior = ShadowDialog.getLatestDialog();
        acao.run();
        espera(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != anterior && d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing();
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static Intent esperaTela(Activity act) {
        espera(() -> shadowOf(act).peekNextStartedActivity() != null);
        return proxima(act);
    }

    private static NavigationView gaveta(Activity main) {
        return main.findViewById(R.id.nav_view);
    }

    private static String textoCab(Activity main, int id) {
        return ((TextView) gaveta(main).getHeaderView(0).findViewById(id)).getText().toString();
    }

    private static void clicaNoTexto(Activity act, String rotulo) {
        clicaNoTexto(act.getWindow().getDecorView(), rotulo);
    }

    private static void clicaNoTexto(View raiz, String rotulo) {
        View v = procura(raiz, rotulo);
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

    /** Linha da lista de contas do documento, como o adapter a monta. */
    private static View linha(ListView lv, String documento) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (documento.equals(((Pessoa) lv.getAdapter().getItem(i)).getNumeroDocumento())) {
                return lv.getAdapter().getView(i, null, lv);
            }
        }
        throw new AssertionError("sem linha " + documento);
    }

    private static List<String> ids(ListView lv) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            l.add(((UC) lv.getAdapter().getItem(i)).getId());
        }
        return l;
    }

    /** Gesto de puxar para baixo sobre o SwipeRefreshLayout. */
    private static void puxa(SwipeRefreshLayout sw) {
        float d = 300 * sw.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        sw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 5, 0));
        sw.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 20, 5 + d / 2, 0));
        sw.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 20, 5 + d, 0));
    }

    private void aparelho(String id) {
        Aparelho a = new Aparelho();
        a.setToken("token-aparelho-exemplo");
        a.setSo("A");
        a.setAtualizado("S");
        a.setAparelhoId(id);
        ControleAplicativo.getInstance().salvarDadosAparelho(ctx, a);
    }

    /** Aparelhos vinculados ao documento nos dados em memoria do substituto do servico web. */
    private static List<String> aparelhosNoServidor(String documento) {
        try {
            Field inst = ServidorMbl.class.getDeclaredField("instancia");
            inst.setAccessible(true);
            Field dados = ServidorMbl.class.getDeclaredField("dados");
            dados.setAccessible(true);
            List<String> l = new ArrayList<>();
            for (JsonElement d : ((JsonObject) dados.get(inst.get(null))).getAsJsonArray("documentos")) {
                if (documento.equals(d.getAsJsonObject().get("numero").getAsString())) {
                    d.getAsJsonObject().getAsJsonArray("aparelhos").forEach(a -> l.add(a.getAsString()));
                }
            }
            return l;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
