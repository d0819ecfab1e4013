/*
 * Exercises the screens reached from the side menu under Robolectric. principal builds the main
 * screen for a chosen login state. linha opens the drawer through the toolbar icon, fires one menu
 * item and returns the Intent that item started, and each test opens that Intent as its screen.
 * The dialog helpers link a click or a screen load to the AlertDialog it brings up, check its text
 * and, for closing dialogs, press the neutral button and require the screen to finish. After each
 * screen action, the tests read the saved data back through the controllers, so they cover both
 * what is shown and what was stored.
 */
package com.mirinix.mbl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Toolbar;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.mirinix.mbl.controller.CadastroUCController;
import com.mirinix.mbl.controller.CestaServicoController;
import com.mirinix.mbl.controller.ClienteController;
import com.mirinix.mbl.controller.ConsultaDebitosController;
import com.mirinix.mbl.controller.ControleAplicativo;
import com.mirinix.mbl.entity.Cliente;
import com.mirinix.mbl.facade.ServicosMirinixFacade;
import com.mirinix.mbl.gui.AboutActivity;
import com.mirinix.mbl.gui.AlterarTelefoneEmailActivity;
import com.mirinix.mbl.gui.AtendimentoClienteActivity;
import com.mirinix.mbl.gui.CadastroAlterarLembreteActivity;
import com.mirinix.mbl.gui.CadastroAlterarSenhaActivity;
import com.mirinix.mbl.gui.CadastroNotificacoesActivity;
import com.mirinix.mbl.gui.ConsultaSolicitacaoServicoActivity;
import com.mirinix.mbl.gui.LocaisAtendimentoActivity;
import com.mirinix.mbl.gui.NovaMainActivity;
import com.mirinix.mbl.gui.TermoDeUsoActivity;
import com.mirinix.mbl.gui.uc.ListagemUcsApelidoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/**
 * Telas abertas pelo menu lateral: dados cadastrais, senha, lembrete,
 * notificacoes, atendimento, solicitacoes de servico e sobre.
 */
public class MenuLateralTest extends BaseTeste {

    /**
     * Controller of the last main screen built by principal; tests keep it so they can pause and
     * resume that screen, which the solicitation test needs to continue a consultation after a UC
     * is chosen.
     */
    private ActivityController<NovaMainActivity> principal;

    /** Tela principal com o CPF logado e a UC escolhida (uc "" = logado sem UC, null = visitante). */
    private NovaMainActivity principal(String uc) throws Exception {
        // The term is accepted before anything else, and the login happens before the activity is
        // built, so the main screen starts already past the term and in the requested state.
        aceitaTermo();
        if (uc != null) {
            logaComUc(uc);
        }
        // setup() runs the full create, start and resume cycle, so any screen the main activity
        // opens on its own is started during this call.
        principal = Robolectric.buildActivity(NovaMainActivity.class).setup();
        NovaMainActivity main = principal.get();
        // getNextStartedActivity removes one Intent from Robolectric's queue each call, so the
        // empty loop drains every Intent started during setup; afterwards the next Intent read
        // from main is the one the menu line starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        return main;
    }

    /** Escolhe a linha do menu lateral e devolve a tela que ela abriu. */
    /** Abre a gaveta pelo icone da Toolbar e toca a linha; a gaveta fecha e a tela da linha abre. */
    private static Intent linha(NovaMainActivity main, int item) {
        // The drawer is opened the way a user does it, not through the DrawerLayout API, so the
        // toolbar's navigation toggle is part of what is checked.
        DrawerLayout gaveta = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        Toolbar barra = (Toolbar) main.findViewById(R.id.toolbar);
        ArrayList<View> icone = new ArrayList<>();
        // The navigation icon has no id, so it is found by matching its content description;
        // get(0) requires at least one match and throws if the toolbar has none.
        barra.findViewsWithText(icone, barra.getNavigationContentDescription(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        icone.get(0).performClick();
        // The drawer must be open before the item is fired, and closed right after, so both halves
        // of the menu behaviour are asserted around the action.
        assertTrue(gaveta.isDrawerOpen(GravityCompat.START));
        NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
        // performIdentifierAction calls the item's selection listener as a tap would, with flags
        // 0.
        nav.getMenu().performIdentifierAction(item, 0);
        assertFalse(gaveta.isDrawerOpen(GravityCompat.START));
        return proxima(main);
    }

    /** Clica no botao e devolve o texto do dialogo que aparece. */
    private static String clicaEEspera(Activity act, int botao) {
        // The click runs inside dialogoApos, so the dialog returned is the one that appears
        // because of this click and not one left over from an earlier step.
        return texto(dialogoApos(() -> act.findViewById(botao).performClick()));
    }

    /** Dialogo final da tela: mostra a mensagem e o OK fecha a tela. */
    private static void confirmaEFecha(Activity act, AlertDialog d, String mensagem) {
        // For a closing dialog, the message must match exactly, the neutral button is the one that
        // confirms, and the screen has to be finishing afterwards; a screen that stays open fails
        // here.
        assertEquals(mensagem, texto(d));
        clica(d, AlertDialog.BUTTON_NEUTRAL);
        assertTrue(act.isFinishing());
    }

    private static void confirmaEFecha(Activity act, int botao, String mensagem) {
        // Same check as above, with the dialog produced by clicking the given button.
        confirmaEFecha(act, dialogoApos(() -> act.findViewById(botao).performClick()), mensagem);
    }

    /** Abre a tela cuja carga termina num dialogo que a fecha. */
    private static <T extends Activity> void abreEFecha(Class<T> classe, Intent i, String mensagem) {
        // A one-element array holds the opened screen because a lambda can only assign to an
        // effectively final local through a container; the screen is needed after the dialog has
        // been captured.
        Activity[] tela = new Activity[1];
        // The screen is opened inside dialogoApos because its loading step, not a click, is what
        // brings up the dialog.
        AlertDialog d = dialogoApos(() -> tela[0] = abre(classe, i));
        confirmaEFecha(tela[0], d, mensagem);
    }

    private CheckBox caixa(Activity act, int id) {
        // Plain cast with no null check: an id missing from the layout fails at the first
        // isChecked or setChecked call.
        return (CheckBox) act.findViewById(id);
    }

    // ---------------------------------------------------------------- telefone e e-mail

    @Test
    public void alteraTelefoneEEmail() throws Exception {
        // UC 10000011 is selected at login, so the screen loads that UC's contact data.
        AlterarTelefoneEmailActivity tela = abre(AlterarTelefoneEmailActivity.class,
                linha(principal("10000011"), R.id.nav_alterar_dados_cadastrais));
        // Contact data arrives after the screen opens; waiting for a non-empty main e-mail ensures
        // the fields are filled before they are read or overwritten.
        espera(() -> texto(tela, R.id.tvEmailAlterarTelefoneEmail).length() > 0);
        assertEquals("maria.silva@exemplo.com.br", texto(tela, R.id.tvEmailAlterarTelefoneEmail));
        assertEquals("maria@trabalho.com.br", texto(tela, R.id.tvEmailAlterarAlternativoTelefoneEmail));
        assertEquals("999990001", texto(tela, R.id.tvCelularNumeroAlterarTelefoneEmail));

        // Fields are given as id and text pairs: the mobile number is replaced and the alternative
        // e-mail is cleared.
        escreve(tela, R.id.tvCelularNumeroAlterarTelefoneEmail, "988887777", R.id.tvEmailAlterarAlternativoTelefoneEmail, "");
        confirmaEFecha(tela, R.id.btGravarAlteracaoTelefoneEmail, "Dados alterados com sucesso");

        // The customer is read back for the selected UC, so the check uses stored data and not the
        // screen fields.
        Cliente c = ClienteController.loadCliente(CestaServicoController.getInstance().getUcSelecionada());
        assertEquals("988887777", c.getCelularNumero());
        // getEmail holds the main and alternative addresses joined by ';' (see the check further
        // down); with the alternative cleared, only the main address is left.
        assertEquals("maria.silva@exemplo.com.br", c.getEmail());
    }

    @Test
    public void telefoneEEmailRecusados() throws Exception {
        AlterarTelefoneEmailActivity tela = abre(AlterarTelefoneEmailActivity.class,
                linha(principal("10000011"), R.id.nav_alterar_dados_cadastrais));
        // Same wait as above, so the invalid address is typed over loaded data rather than before
        // the load fills it.
        espera(() -> texto(tela, R.id.tvEmailAlterarTelefoneEmail).length() > 0);
        // e-mail invalido: mensagem do servidor, a tela segue aberta
        escreve(tela, R.id.tvEmailAlterarAlternativoTelefoneEmail, "maria@");
        // The text ends with the rejected value, so the message is the server's own and not a
        // local string resource.
        assertEquals("E-mail inválido: maria@", clicaEEspera(tela, R.id.btGravarAlteracaoTelefoneEmail));
        assertFalse(tela.isFinishing());
        // Stored e-mails are unchanged: the main and the alternative address joined by ';', as
        // they were before the rejected save.
        assertEquals("maria.silva@exemplo.com.br;maria@trabalho.com.br",
                ClienteController.loadCliente(CestaServicoController.getInstance().getUcSelecionada()).getEmail());

        // carga recusada (senha trocada em outro canal): erro e a tela fecha
        ControleAplicativo.getInstance().alterarSenhaDocumento(ctx, CPF, "outra999");
        // The Intent is built directly instead of through the menu; the screen opens with the
        // password held in the app, which no longer matches, so the load fails and the dialog
        // closes the screen.
        abreEFecha(AlterarTelefoneEmailActivity.class, new Intent(ctx, AlterarTelefoneEmailActivity.class), "Senha inválida");
    }

    @Test
    public void concluirNumCampoDeTelefoneNaoDerrubaATela() throws Exception {
        AlterarTelefoneEmailActivity tela = abre(AlterarTelefoneEmailActivity.class,
                linha(principal("10000011"), R.id.nav_alterar_dados_cadastrais));
        // The DONE action is sent only after loading ends, so it meets a fully filled form.
        espera(() -> texto(tela, R.id.tvEmailAlterarTelefoneEmail).length() > 0);
        // o teclado manda "concluido" no DDD do telefone
        ((TextView) tela.findViewById(R.id.tvTelefoneDddAlterarTelefoneEmail)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // DONE on the area-code field must neither save nor close the screen; a screen that
        // finishes fails the test.
        assertFalse(tela.isFinishing());
    }

    // ---------------------------------------------------------------- senha

    @Test
    public void alteraSenhaEServicoDaUcUsaANova() throws Exception {
        // The main screen is built first so the selected UC is set before the menu is used.
        NovaMainActivity main = principal("10000011");
        CestaServicoController.getInstance().getUcSelecionada(); // UC guardada em memoria
        CadastroAlterarSenhaActivity tela = abre(CadastroAlterarSenhaActivity.class, linha(main, R.id.nav_alterar_Senha));
        // The new password has 8 characters, inside the 4 to 20 range the server enforces, and the
        // confirmation matches it.
        escreve(tela, R.id.edSenhaAtual, SENHA_CPF, R.id.edNovaSenha, "nova2026", R.id.edConfirmeNovaSenha, "nova2026");
        confirmaEFecha(tela, R.id.btAlterarSenha, "Senha alterada com sucesso");

        // The stored logged person now carries the new password, so later calls made on that
        // person's behalf send it.
        assertEquals("nova2026", ControleAplicativo.getInstance().loadPessoaLogada(ctx).getSenha());
        // o servico da UC manda a senha nova e o servidor aceita
        assertFalse(ConsultaDebitosController.listarDebitosUc(CestaServicoController.getInstance().getUcSelecionada()).isEmpty());
    }

    @Test
    public void senhaRecusada() throws Exception {
        CadastroAlterarSenhaActivity tela = abre(CadastroAlterarSenhaActivity.class,
                linha(principal("10000011"), R.id.nav_alterar_Senha));
        // conferencias da tela
        escreve(tela, R.id.edSenhaAtual, "", R.id.edNovaSenha, "nova2026", R.id.edConfirmeNovaSenha, "nova2026");
        assertEquals(ctx.getString(R.string.msgSenhaAtualObrigatoria), clicaEEspera(tela, R.id.btAlterarSenha));
        // The confirmation keeps nova2026 from the previous step, so only the empty new password
        // is wrong here.
        escreve(tela, R.id.edSenhaAtual, SENHA_CPF, R.id.edNovaSenha, "");
        assertEquals(ctx.getString(R.string.msgNovaSenhaObrigatoria), clicaEEspera(tela, R.id.btAlterarSenha));
        // The current password and new password are both valid now; only the confirmation differs,
        // by one digit.
        escreve(tela, R.id.edNovaSenha, "nova2026", R.id.edConfirmeNovaSenha, "nova2027");
        assertEquals(ctx.getString(R.string.msgNovaSenhaNaoConfere), clicaEEspera(tela, R.id.btAlterarSenha));
        // recusas do servidor
        escreve(tela, R.id.edSenhaAtual, "errada1", R.id.edConfirmeNovaSenha, "nova2026");
        assertEquals("Senha inválida", clicaEEspera(tela, R.id.btAlterarSenha));
        // abc is 3 characters, one short of the lower bound, and it passes every local check
        // because it matches its confirmation.
        escreve(tela, R.id.edSenhaAtual, SENHA_CPF, R.id.edNovaSenha, "abc", R.id.edConfirmeNovaSenha, "abc");
        assertEquals("A senha deve ter de 4 a 20 caracteres", clicaEEspera(tela, R.id.btAlterarSenha));

        // None of the five rejections closes the screen, and the stored password is still the
        // original.
        assertFalse(tela.isFinishing());
        assertEquals(SENHA_CPF, ControleAplicativo.getInstance().loadPessoaLogada(ctx).getSenha());
    }

    // ---------------------------------------------------------------- lembrete

    @Test
    public void alteraLembrete() throws Exception {
        CadastroAlterarLembreteActivity tela = abre(CadastroAlterarLembreteActivity.class,
                linha(principal("10000011"), R.id.nav_alterar_lembrete));
        // The current password is right and the reminder text is not empty, so both local checks
        // pass.
        escreve(tela, R.id.edSenhaAtual, SENHA_CPF, R.id.edLembreteSenha, "Nome do cachorro");
        confirmaEFecha(tela, R.id.btAlterarLembrete, "Lembrete alterado com sucesso");
        // exibirLembrete is called with the CPF document and the literal type CPF, the same pair
        // used for login.
        assertEquals("Nome do cachorro", CadastroUCController.getInstance().exibirLembrete(CPF, "CPF").getLembrete());
    }

    @Test
    public void lembreteRecusado() throws Exception {
        CadastroAlterarLembreteActivity tela = abre(CadastroAlterarLembreteActivity.class,
                linha(principal("10000011"), R.id.nav_alterar_lembrete));
        // Local checks come first: empty current password, then empty reminder, then the server
        // with a wrong password.
        escreve(tela, R.id.edSenhaAtual, "", R.id.edLembreteSenha, "Nome do cachorro");
        assertEquals(ctx.getString(R.string.msgSenhaAtualObrigatoria), clicaEEspera(tela, R.id.btAlterarLembrete));
        escreve(tela, R.id.edSenhaAtual, SENHA_CPF, R.id.edLembreteSenha, "");
        assertEquals(ctx.getString(R.string.msgNovoLembreteObrigatorio), clicaEEspera(tela, R.id.btAlterarLembrete));
        escreve(tela, R.id.edSenhaAtual, "errada1", R.id.edLembreteSenha, "Nome do cachorro");
        assertEquals("Senha inválida", clicaEEspera(tela, R.id.btAlterarLembrete));
        assertFalse(tela.isFinishing());
        // The reminder keeps the value it had before, so none of the three attempts reached
        // storage.
        assertEquals("Nome da gata", CadastroUCController.getInstance().exibirLembrete(CPF, "CPF").getLembrete());
    }

    // ---------------------------------------------------------------- notificacoes

    /** Escolhas que o aparelho gravou antes para a UC selecionada (DES, DEB, DEM). */
    private void escolhasGravadas(String des, String deb, String dem) throws Exception {
        // The device token identifies this device to the server, so the choices are stored for
        // this device and the selected UC.
        String token = ControleAplicativo.getInstance().obterDadosAparelho(ctx).getToken();
        // The fourth argument is always A here; the three flags are S or N and set, in order, the
        // DES, DEB and DEM choices.
        ServicosMirinixFacade.getInstance().registraPushUc(CestaServicoController.getInstance().getUcSelecionada(), token, "A", des, deb, dem);
    }

    @Test
    public void notificacoesCarregaEGravaAsEscolhasDaUc() throws Exception {
        NovaMainActivity main = principal("10000011");
        // Here DES is off and the other two are on, so after loading only the scheduled-shutdown
        // box should be unchecked.
        escolhasGravadas("N", "S", "S");
        CadastroNotificacoesActivity tela = abre(CadastroNotificacoesActivity.class, linha(main, R.id.nav_notificacoes));
        // The payment box is on only after the server choices are applied, so it is the signal
        // that loading is over.
        espera(() -> caixa(tela, R.id.cbNotificacaoPagamento).isChecked());
        assertFalse(caixa(tela, R.id.cbNotificacaoDesligamentoProgramado).isChecked());
        assertTrue(caixa(tela, R.id.cbNotificacaoDesligamentoEmergencial).isChecked());

        // The two flipped boxes give DES on and DEM off, while payment stays on, so the saved set
        // differs from the seeded one in two places.
        caixa(tela, R.id.cbNotificacaoDesligamentoProgramado).setChecked(true);
        caixa(tela, R.id.cbNotificacaoDesligamentoEmergencial).setChecked(false);
        confirmaEFecha(tela, R.id.btSalvarNotificacao, "Notificações registradas");

        // nova carga mostra o que foi gravado
        CadastroNotificacoesActivity outra = abre(CadastroNotificacoesActivity.class, linha(main, R.id.nav_notificacoes));
        // The second screen is a new activity loaded from the server, so its boxes show what was
        // saved and not screen state.
        espera(() -> caixa(outra, R.id.cbNotificacaoDesligamentoProgramado).isChecked());
        assertTrue(caixa(outra, R.id.cbNotificacaoPagamento).isChecked());
        assertFalse(caixa(outra, R.id.cbNotificacaoDesligamentoEmergencial).isChecked());
    }

    @Test
    public void notificacoesNaoEncontradasOuRecusadas() throws Exception {
        NovaMainActivity main = principal("10000011");
        // All three choices are seeded on for 10000011 only.
        escolhasGravadas("S", "S", "S");
        // UC sem notificacoes para este aparelho: aviso e a tela fecha
        ControleAplicativo.getInstance().selecionarUCLogada(ctx, "10000022");
        // linha runs before abreEFecha, so the menu Intent is built while the main screen is
        // current, and the screen is then opened from it.
        abreEFecha(CadastroNotificacoesActivity.class, linha(main, R.id.nav_notificacoes), ctx.getString(R.string.msgErroConsultarPush));

        // gravacao recusada pelo servidor: mensagem, a tela segue aberta
        ControleAplicativo.getInstance().selecionarUCLogada(ctx, "10000011");
        CadastroNotificacoesActivity outra = abre(CadastroNotificacoesActivity.class, linha(main, R.id.nav_notificacoes));
        // The boxes are loaded before the password changes, so only the save meets the wrong
        // password.
        espera(() -> caixa(outra, R.id.cbNotificacaoPagamento).isChecked());
        // The password is changed straight through the controller, so the app keeps the old one
        // and sends it when saving.
        CadastroUCController.getInstance().alterarSenha(CPF, "CPF", SENHA_CPF, "outra999", "outra999"); // em outro canal
        assertEquals("Senha inválida", clicaEEspera(outra, R.id.btSalvarNotificacao));
        assertFalse(outra.isFinishing());

        // carga recusada: mensagem do servidor e a tela fecha
        abreEFecha(CadastroNotificacoesActivity.class, linha(main, R.id.nav_notificacoes), "Senha inválida");
    }

    // ---------------------------------------------------------------- atendimento

    @Test
    public void atendimentoAoClienteMostraHorarioEAbreLocais() throws Exception {
        AtendimentoClienteActivity tela = abre(AtendimentoClienteActivity.class,
                linha(principal(null), R.id.nav_atendimento_cliente));
        // The ouvidoria button shows a dialog with the schedule text from the string resources;
        // this works for a visitor, as principal(null) logs nobody in.
        assertEquals(ctx.getString(R.string.lbHorarioAtendimentoOuvidoria), clicaEEspera(tela, R.id.btOuvidoria));
        tela.findViewById(R.id.imageLocaisAtendimento).performClick();
        // The locations image leads to the service locations screen.
        assertEquals(LocaisAtendimentoActivity.class.getName(), proxima(tela).getComponent().getClassName());
    }

    // ---------------------------------------------------------------- solicitacoes de servico

    @Test
    public void solicitacoesDaUcEscolhidaDepoisDoMenu() throws Exception {
        // The main screen is built with a UC, and then the selection is cleared to test the path
        // that has no UC.
        NovaMainActivity main = principal("10000011");
        // sem UC a linha abre a lista de UCs e a consulta segue depois da escolha
        ControleAplicativo.getInstance().selecionarUCLogada(ctx, "");
        // With an empty selection, the menu line sends the user to the UC list first instead of
        // the consultation.
        assertEquals(ListagemUcsApelidoActivity.class.getName(),
                linha(main, R.id.nav_consulta_solicitacao).getComponent().getClassName());
        ControleAplicativo.getInstance().selecionarUCLogada(ctx, "10000011");
        // Pausing and resuming the main screen, as happens when the list screen returns, lets it
        // go on to the consultation once a UC is selected.
        principal.pause().resume();
        // proxima(main) now returns the consultation Intent started during the resume.
        ConsultaSolicitacaoServicoActivity tela = abre(ConsultaSolicitacaoServicoActivity.class, proxima(main));

        ListView lista = (ListView) tela.findViewById(R.id.lvConsultaSolicitacaoServico);
        // The list adapter is set only after the server replies, so its presence marks the end of
        // loading.
        espera(() -> lista.getAdapter() != null);
        assertEquals(2, lista.getAdapter().getCount());
        // Row index 1 is the second of the two solicitations; tvLinha1 holds its number.
        TextView linha1 = (TextView) lista.getAdapter().getView(1, null, lista).findViewById(R.id.tvLinha1);
        assertEquals("500102", linha1.getText().toString());
    }

    @Test
    public void solicitacoesUcSemPedidos() throws Exception {
        // 10000022 has no service requests, so loading brings up a message that names the UC and
        // closes the screen.
        abreEFecha(ConsultaSolicitacaoServicoActivity.class, linha(principal("10000022"), R.id.nav_consulta_solicitacao),
                "Nenhuma solicitação de serviço encontrada para 10000022");
    }

    // ---------------------------------------------------------------- sobre

    @Test
    public void sobreMostraVersaoAmbienteTokenEAbreTermo() throws Exception {
        // A visitor reaches the about screen; no login is needed.
        AboutActivity tela = abre(AboutActivity.class, linha(principal(null), R.id.nav_sobre));
        ListView lista = (ListView) tela.findViewById(R.id.lvAbout);
        android.content.pm.PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        TextView versao = (TextView) lista.getAdapter().getView(0, null, lista).findViewById(R.id.tvLinha2);
        // Row 0 shows the version as versionName, the literal LOCAL and versionCode in brackets; a
        // name 1.0 and code 5 would read "1.0 - LOCAL - (5)".
        assertEquals(pi.versionName + " - LOCAL - (" + pi.versionCode + ")", versao.getText().toString());
        TextView token = (TextView) lista.getAdapter().getView(2, null, lista).findViewById(R.id.tvLinha2);
        // Row 2 shows the same device token that the notification registration uses.
        assertEquals(ControleAplicativo.getInstance().obterDadosAparelho(ctx).getToken(), token.getText().toString());

        // A click on row 1 (position 1, id 1) opens the terms of use; no view is passed.
        lista.performItemClick(null, 1, 1);
        assertEquals(TermoDeUsoActivity.class.getName(), proxima(tela).getComponent().getClassName());
    }
}
