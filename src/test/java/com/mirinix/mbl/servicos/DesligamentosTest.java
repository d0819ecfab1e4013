/*
 * Robolectric tests of the scheduled and emergency power-cut screens. The screens are reached
 * through block 1 of the main screen or built directly, then filter by period, follow into the
 * details pager, and show how each screen reacts when the local server is stopped with
 * ServidorMbl.parar. The UC tab runs inside its own embedded window, so abaUc and listaUc search
 * from that window and not from the outer activity. esperaContagem polls until the list adapter
 * holds an exact count, because the lists fill in after the screen is built. The @Before step
 * replaces the SDK sandbox feature flags with a fake before any activity is created. Tests that
 * stop the server do so only after their normal checks.
 */
package com.mirinix.mbl.servicos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Fragment;
import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mirinix.mbl.BaseTeste;
import com.mirinix.mbl.R;
import com.mirinix.mbl.controller.CadastroUCController;
import com.mirinix.mbl.controller.CestaServicoController;
import com.mirinix.mbl.entity.Aviso;
import com.mirinix.mbl.entity.AvisoEmergencial;
import com.mirinix.mbl.entity.Municipio;
import com.mirinix.mbl.gui.AdapterDesligamentoEmergencialAviso;
import com.mirinix.mbl.gui.DesligamentosEmergenciaisTabActivity;
import com.mirinix.mbl.gui.DesligamentosProgramadosActivity;
import com.mirinix.mbl.gui.DesligamentosProgramadosPagerDetalhesActivity;
import com.mirinix.mbl.gui.NovaMainActivity;
import com.mirinix.mbl.gui.desligamentos.DesligamentosEmergencialFragment;
import com.mirinix.mbl.gui.desligamentos.DesligamentosProgramadosEnderecoFragment;
import com.mirinix.mbl.servidor.ServidorMbl;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

/** Desligamentos programados por UC e por endereco, e emergenciais da UC. */
public class DesligamentosTest extends BaseTeste {

    /**
     * O LocalActivityManager inicia a aba da UC pelo ActivityThread, que no Android 15 consulta o
     * sandbox de SDKs, servico que o Robolectric nao tem: a consulta fica desligada.
     */
    @Before
    public void semSandboxDeSdk() {
        // FakeFeatureFlagsImpl lets a single flag be set by hand. Installing it in the static
        // FEATURE_FLAGS field makes Flags read the fake with the SDK-based context flag off. This
        // must happen before an activity is built, and @Before runs before each test body.
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
    }

    /** Bloco 1 da tela principal; sem UC responde "nao" a pergunta de selecionar uma. */
    private DesligamentosProgramadosActivity pelaPrincipal(boolean temUc) throws Exception {
        // With no UC selected, block 1 first asks whether to pick one. The negative button
        // declines, so the flow continues by address.
        NovaMainActivity main = bloco(1);
        if (!temUc) {
            clica(dialogo(), DialogInterface.BUTTON_NEGATIVE);
        }
        // proxima gives the Intent the main screen fired. The default passed to getBooleanExtra is
        // the opposite of temUc, so a missing extra fails the check in both cases instead of
        // passing by accident.
        Intent i = proxima(main);
        assertEquals(temUc, i.getBooleanExtra("temUC", !temUc));
        // setup() drives the activity through create, start and resume, so its tabs exist before
        // the helpers look them up.
        return Robolectric.buildActivity(DesligamentosProgramadosActivity.class, i).setup().get();
    }

    /** Janela da DesligamentosProgramadosTabUCActivity na aba da UC (raiz propria: a busca por id para nela). */
    private static View abaUc(DesligamentosProgramadosActivity act) {
        return ((ViewGroup) act.findViewById(R.id.flAbaDesligamentosUC)).getChildAt(0);
    }

    private static ListView listaUc(DesligamentosProgramadosActivity act) {
        // The framework list id is searched inside the tab window; searching from the outer
        // activity would not reach it.
        return abaUc(act).findViewById(android.R.id.list);
    }

    private static void esperaContagem(ListView lista, int n) {
        // The null check covers the time before the tab attaches an adapter. Waiting for an exact
        // count, not just any adapter, keeps a period change from being read before the list is
        // rebuilt.
        espera(() -> lista.getAdapter() != null && lista.getAdapter().getCount() == n);
    }

    /**
     * Assumes the view with that id is a TextView; a missing id or another view type throws.
     */
    private static String texto(View raiz, int id) {
        return ((TextView) raiz.findViewById(id)).getText().toString();
    }

    @Test
    public void porUcHojeSeteDiasTodosEDetalhes() throws Exception {
        // UC 10000011 has three scheduled notices in the default seven-day window, and one of them
        // (D101) falls today.
        logaComUc("10000011");
        DesligamentosProgramadosActivity act = pelaPrincipal(true);
        ListView lista = listaUc(act);
        // padrao: 7 dias
        esperaContagem(lista, 3);
        View aba = abaUc(act);
        // Each period radio button reloads the list, so the count is awaited again before any item
        // is read.
        aba.findViewById(R.id.rbHojeDesligamentoProgramado).performClick();
        esperaContagem(lista, 1);
        assertEquals("D101", ((Aviso) lista.getAdapter().getItem(0)).getDescricao());
        aba.findViewById(R.id.rbTodosDiasDesligamentoProgramadoUC).performClick();
        esperaContagem(lista, 3);

        // Clicking position 1 opens the details pager on the second notice, hence "Aviso 2 de 3".
        // That notice shows the cancelled label, while the first one has it hidden.
        lista.performItemClick(null, 1, 1);
        Intent i = proxima(act);
        // The details activity is built from the Intent the list fired, so it receives whatever
        // the list passed for the clicked position.
        DesligamentosProgramadosPagerDetalhesActivity det = Robolectric.buildActivity(DesligamentosProgramadosPagerDetalhesActivity.class, i).setup().get();
        ViewPager vp = det.findViewById(R.id.viewPager);
        assertEquals("Aviso 2 de 3", texto(det, R.id.textViewHeader));
        assertEquals("Substituição de poste", texto(vp, R.id.motivo));
        assertEquals(View.VISIBLE, vp.findViewById(R.id.tvAvisoCancelado).getVisibility());
        // Jumping to index 2 and then back to 0 shows that the header follows the current index
        // plus one, out of three.
        vp.setCurrentItem(2);
        assertEquals("Aviso 3 de 3", texto(det, R.id.textViewHeader));
        assertEquals("Troca de transformador", texto(vp, R.id.motivo));
        vp.setCurrentItem(0);
        assertEquals("Aviso 1 de 3", texto(det, R.id.textViewHeader));
        assertEquals(View.GONE, vp.findViewById(R.id.tvAvisoCancelado).getVisibility());
    }

    @Test
    public void porUcSemAvisosNoPeriodoEServidorFora() throws Exception {
        loga(CNPJ, "CNPJ", SENHA_CNPJ);
        // The CNPJ login followed by listing its UCs through the controller comes before 20000022
        // is selected.
        CadastroUCController.getInstance().listarUcsPorDocumentoNovo(CNPJ, "CNPJ", SENHA_CNPJ, false);
        selecionaUc("20000022");
        DesligamentosProgramadosActivity act = pelaPrincipal(true);
        ListView lista = listaUc(act);
        // o aviso desta UC e daqui a 10 dias: nada em 7 dias, um em "todos"
        espera(() -> !texto(abaUc(act), R.id.tvDesligamentoRodape).isEmpty());
        assertEquals(0, lista.getAdapter().getCount());
        abaUc(act).findViewById(R.id.rbTodosDiasDesligamentoProgramadoUC).performClick();
        esperaContagem(lista, 1);

        // With the server stopped, a new activity built with temUC true loads the UC tab again.
        // The tab shows the communication error in tvMensagem and leaves its list empty.
        ServidorMbl.parar();
        DesligamentosProgramadosActivity fora = Robolectric.buildActivity(DesligamentosProgramadosActivity.class,
                new Intent().putExtra("temUC", true)).setup().get();
        View aba = abaUc(fora);
        espera(() -> texto(aba, R.id.tvMensagem).startsWith("Falha na comunicação"));
        assertEquals(0, listaUc(fora).getAdapter().getCount());
    }

    @Test
    public void ucComEmergencialAbreAAbaEmergencial() throws Exception {
        // UC 10000033 has emergency cuts, so the screen switches to the emergency tab by itself;
        // the test waits for that radio button to become checked.
        logaComUc("10000033");
        DesligamentosProgramadosActivity act = pelaPrincipal(true);
        espera(() -> ((RadioButton) act.findViewById(R.id.rbAbaDesligamentosEmergenciais)).isChecked());
        // The emergency list belongs to the fragment in flAbaDesligamentosEmergenciais and is
        // searched from that frame.
        ListView lista = act.findViewById(R.id.flAbaDesligamentosEmergenciais).findViewById(R.id.listDesligEmerg);
        esperaContagem(lista, 2);
        assertEquals("ESTRADA DO LIMOEIRO, KM 0-10", ((AvisoEmergencial) lista.getAdapter().getItem(0)).getEndereco());

        // de volta a aba da UC: a activity da aba e retomada e carrega os programados da UC
        act.findViewById(R.id.rbAbaDesligamentosUC).performClick();
        // Back on the UC tab, this UC has a single scheduled notice, D104.
        esperaContagem(listaUc(act), 1);
        assertEquals("D104", ((Aviso) listaUc(act).getAdapter().getItem(0)).getDescricao());
    }

    @Test
    public void emergencialPuxarParaAtualizar() throws Exception {
        logaComUc("10000011");
        DesligamentosProgramadosActivity act = pelaPrincipal(true);
        // Waiting for the three UC notices first makes sure the scheduled load has finished before
        // switching tabs.
        esperaContagem(listaUc(act), 3);
        act.findViewById(R.id.rbAbaDesligamentosEmergenciais).performClick();
        // The emergency fragment is attached after the tab click, so the test waits until the
        // fragment manager returns it.
        espera(() -> act.getSupportFragmentManager().findFragmentById(R.id.flAbaDesligamentosEmergenciais) != null);
        DesligamentosEmergencialFragment frag = (DesligamentosEmergencialFragment) act.getSupportFragmentManager()
                .findFragmentById(R.id.flAbaDesligamentosEmergenciais);
        View emerg = act.findViewById(R.id.flAbaDesligamentosEmergenciais);
        ListView lista = emerg.findViewById(R.id.listDesligEmerg);
        // sem desligamento: uma linha com a mensagem
        espera(() -> lista.getAdapter() != null && lista.getAdapter().getCount() == 1 && lista.getAdapter().getItem(0) instanceof String);
        assertEquals(ctx.getString(R.string.msgDesEmerNenhumDesligamentoEmergencial), lista.getAdapter().getItem(0));

        // outra UC selecionada (com 2 desligamentos); o fragment le a UC so ao montar a view
        selecionaUc("10000033");
        // Reflection writes the newly selected UC into the private ucLocal field. Without it,
        // onRefresh would query 10000011 again.
        Field uc = DesligamentosEmergencialFragment.class.getDeclaredField("ucLocal");
        uc.setAccessible(true);
        uc.set(frag, CestaServicoController.getInstance().getUcSelecionada());
        frag.onRefresh();
        // The adapter type changes from the message ArrayAdapter to
        // AdapterDesligamentoEmergencialAviso, which holds the two cuts of 10000033.
        espera(() -> lista.getAdapter() instanceof AdapterDesligamentoEmergencialAviso && lista.getAdapter().getCount() == 2);
        assertTrue(texto(emerg, R.id.tvDesligamentoRodape).startsWith(ctx.getString(R.string.lbDesEmerUltimaAtualizacao)));

        // servidor fora: erro em dialogo e na tela, lista vazia
        ServidorMbl.parar();
        // A refresh with the server down shows the failure in a dialog, empties the list and makes
        // tvMensagem visible.
        frag.onRefresh();
        assertTrue(texto(dialogo()).startsWith("Falha na comunicação"));
        assertEquals(0, lista.getAdapter().getCount());
        assertEquals(View.VISIBLE, emerg.findViewById(R.id.tvMensagem).getVisibility());
    }

    @Test
    public void emergencialFalhaAposNenhumDesligamentoEsvaziaALista() throws Exception {
        logaComUc("10000011");
        DesligamentosProgramadosActivity act = pelaPrincipal(true);
        esperaContagem(listaUc(act), 3);
        act.findViewById(R.id.rbAbaDesligamentosEmergenciais).performClick();
        View emerg = act.findViewById(R.id.flAbaDesligamentosEmergenciais);
        // The list view does not exist until the fragment builds its view, hence the null check
        // before the adapter type. The ArrayAdapter here is the single "no cut" message row.
        espera(() -> emerg.findViewById(R.id.listDesligEmerg) != null
                && ((ListView) emerg.findViewById(R.id.listDesligEmerg)).getAdapter() instanceof ArrayAdapter);
        ServidorMbl.parar();
        ((DesligamentosEmergencialFragment) act.getSupportFragmentManager().findFragmentById(R.id.flAbaDesligamentosEmergenciais)).onRefresh();
        // The error dialog is fetched but not checked here; the point of this test is the list
        // count after the failure.
        dialogo();
        // sem a linha "nenhum desligamento" ao lado do erro
        assertEquals(0, ((ListView) emerg.findViewById(R.id.listDesligEmerg)).getAdapter().getCount());
    }

    @Test
    public void emergencialNaTelaDeAbaMostraOsDesligamentosAposNenhum() throws Exception {
        logaComUc("10000011");
        // This activity shows the emergency list directly through getListView, with no tabs and no
        // fragment.
        DesligamentosEmergenciaisTabActivity act = Robolectric.buildActivity(DesligamentosEmergenciaisTabActivity.class).setup().get();
        ListView lista = act.getListView();
        espera(() -> lista.getAdapter() instanceof ArrayAdapter);
        // outra UC (com 2 desligamentos), como no teste do fragment
        selecionaUc("10000033");
        // ReflectionHelpers sets the same private ucLocal field that the fragment test sets with
        // Field, so onRefresh queries 10000033.
        ReflectionHelpers.setField(act, "ucLocal", CestaServicoController.getInstance().getUcSelecionada());
        act.onRefresh();
        espera(() -> lista.getAdapter() instanceof AdapterDesligamentoEmergencialAviso && lista.getAdapter().getCount() == 2);
    }

    /** Recriados pelo sistema (construtor vazio), os fragments usam a activity a que se ligam. */
    @Test
    public void fragmentsRecriadosPeloSistemaConsultam() throws Exception {
        logaComUc("10000033");
        // Built with no temUC extra, and the UC was set only through the login.
        DesligamentosProgramadosActivity act = Robolectric.buildActivity(DesligamentosProgramadosActivity.class).setup().get();
        // Fragment.instantiate uses the empty constructor, as when the system recreates fragments,
        // so they receive nothing from the test. add fills the empty emergency frame, and replace
        // swaps out whatever the activity had put in the address frame. commitNow applies the
        // transaction at once, so the views exist before the waits.
        act.getSupportFragmentManager().beginTransaction()
                .add(R.id.flAbaDesligamentosEmergenciais, Fragment.instantiate(act, DesligamentosEmergencialFragment.class.getName()))
                .replace(R.id.flAbaDesligamentosEndereco, Fragment.instantiate(act, DesligamentosProgramadosEnderecoFragment.class.getName()))
                .commitNow();
        // Both fragments query on their own: two emergency cuts for 10000033, and two
        // municipalities for the default period.
        esperaContagem(act.findViewById(R.id.flAbaDesligamentosEmergenciais).findViewById(R.id.listDesligEmerg), 2);
        esperaContagem(act.findViewById(R.id.listMunDesligamento), 2);
    }

    @Test
    public void porEnderecoPeriodosPesquisaEDetalhes() throws Exception {
        // Without a UC, the UC tab button is hidden and the address tab lists municipalities: 2 in
        // the default period, 1 today (Curitiba) and 3 over 15 days.
        DesligamentosProgramadosActivity act = pelaPrincipal(false);
        assertEquals(View.GONE, act.findViewById(R.id.rbAbaDesligamentosUC).getVisibility());
        ListView lista = act.findViewById(R.id.listMunDesligamento);
        esperaContagem(lista, 2);
        act.findViewById(R.id.rbHojeDesligamentoProgramado).performClick();
        esperaContagem(lista, 1);
        assertEquals("Curitiba", ((Municipio) lista.getAdapter().getItem(0)).getNome());
        act.findViewById(R.id.rb15DiasDesligamentoProgramado).performClick();
        esperaContagem(lista, 3);

        // pesquisa sem acentos nem caixa
        ((EditText) act.findViewById(R.id.edPesquisa)).setText("pônta");
        // The search filters the three municipalities of the 15-day period down to one.
        esperaContagem(lista, 1);
        assertEquals("Ponta Grossa", ((Municipio) lista.getAdapter().getItem(0)).getNome());

        lista.performItemClick(null, 0, 0);
        Intent i = proxima(act);
        // The details Intent carries the municipality name and the chosen period of 15 rather than
        // the default. The details screen then queries that municipality itself, which is why the
        // test waits for the header.
        assertEquals("Ponta Grossa", i.getStringExtra("municipio"));
        assertEquals(15, i.getIntExtra("dias", 0));
        DesligamentosProgramadosPagerDetalhesActivity det = Robolectric.buildActivity(DesligamentosProgramadosPagerDetalhesActivity.class, i).setup().get();
        espera(() -> "Aviso 1 de 1".equals(texto(det, R.id.textViewHeader)));
        assertEquals("Manutenção de religador", texto(det.findViewById(R.id.viewPager), R.id.motivo));
    }

    @Test
    public void porEnderecoSemAvisosEServidorFora() throws Exception {
        // municipio sem aviso no periodo
        Intent i = new Intent().putExtra("municipio", "Maringá").putExtra("dias", 7);
        // Maringá has no notice within seven days, so the details screen shows the no-notice
        // message in a dialog. The same Intent is reused below with the server stopped.
        Robolectric.buildActivity(DesligamentosProgramadosPagerDetalhesActivity.class, i).setup();
        assertEquals(ctx.getString(R.string.msgNenhumAvisoDesligamentosProgramados), texto(dialogo()));

        ServidorMbl.parar();
        // With the server stopped, the address tab shows the failure both in a dialog and in
        // tvCarregandoMun.
        DesligamentosProgramadosActivity act = Robolectric.buildActivity(DesligamentosProgramadosActivity.class).setup().get();
        assertTrue(texto(dialogo()).startsWith("Falha na comunicação"));
        espera(() -> texto(act, R.id.tvCarregandoMun).startsWith("Falha na comunicação"));

        // With the server down, the details screen shows its error dialog, and the neutral button
        // finishes the activity.
        DesligamentosProgramadosPagerDetalhesActivity det = Robolectric.buildActivity(DesligamentosProgramadosPagerDetalhesActivity.class, i).setup().get();
        AlertDialog dlg = dialogo();
        assertTrue(texto(dlg).startsWith("Falha na comunicação"));
        clica(dlg, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(det.isFinishing());
    }
}
