/*
 * Drives the password screens of the login against the ServidorMbl server that BaseTeste starts
 * before each test: first access for a document without a password, the exchange of a provisional
 * password, the forgot-password dialogs and the password reminder. A screen is reached either
 * through identifica, which fills LoginActivity and follows the Intent it starts, or built
 * directly by tela with the extras the login would pass. Success cases check the Pessoa left
 * logged in. Refusal cases compare each dialog text in turn and end with nadaGravado. Dialogs are
 * awaited with dialogoApos, so each check sees only the dialog its own click opened.
 */
package com.mirinix.mbl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.mirinix.mbl.controller.CadastroUCController;
import com.mirinix.mbl.controller.ControleAplicativo;
import com.mirinix.mbl.entity.Pessoa;
import com.mirinix.mbl.gui.login.LoginActivity;
import com.mirinix.mbl.gui.login.LoginSenhaAtivaActivity;
import com.mirinix.mbl.gui.login.LoginSenhaNovaActivity;
import com.mirinix.mbl.gui.login.LoginSenhaPotencialActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Primeiro acesso, senha provisoria, esqueci a senha e lembrete.
 */
public class AcessoSenhaTest extends BaseTeste {

    /**
     * The server treats this document as having no password yet: first access succeeds for it,
     * forgot-password is refused, and the reminder typed during first access can be read back
     * afterwards.
     */
    private static final String CPF_NOVO = "11144477735";
    /**
     * Document whose server record holds a provisional password, so identifying it leads to
     * LoginSenhaPotencialActivity; it has no reminder registered.
     */
    private static final String CNPJ_PROVISORIO = "12345678000195";

    /** Identifica o documento na tela de login e abre a tela que a situacao dele pede. */
    private static <T extends Activity> T identifica(String documento, boolean cpf, Class<T> esperada) {
        // The radio button and the field are both chosen by the cpf flag, so the number lands in
        // the field of the checked type.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((RadioButton) login.findViewById(cpf ? R.id.rbCPF : R.id.rbCNPJ)).setChecked(true);
        ((EditText) login.findViewById(cpf ? R.id.edNumDocumentoCPF : R.id.edNumDocumentoCNPJ)).setText(documento);
        // The identification asks the server off the main thread, so espera idles the looper until
        // a start is recorded; peek leaves the Intent queued for proxima, and abre asserts its
        // target class before building the screen.
        login.clickIdentificaAcesso(null);
        espera(() -> shadowOf(login).peekNextStartedActivity() != null);
        return abre(esperada, proxima(login));
    }

    /** Tela aberta direto com os extras que o login passa. */
    private static <T extends Activity> T tela(Class<T> classe, String documento, String tipo) {
        // The extras use the same keys the login puts in its Intent, and the component is set to
        // the screen class, so the screen gets an Intent shaped like one the login started.
        Intent i = new Intent().putExtra("numeroDocumento", documento).putExtra("tipoDocumento", tipo);
        return Robolectric.buildActivity(classe, i.setClassName("com.mirinix.mbl", classe.getName())).setup().get();
    }

    /**
     * A refused attempt must leave the screen open and no document stored; listarDocumentos can
     * answer null when nothing was saved, so both null and an empty list pass.
     */
    private void nadaGravado(Activity act) throws Exception {
        assertFalse(act.isFinishing());
        List<Pessoa> gravados = ControleAplicativo.getInstance().listarDocumentos(ctx);
        assertTrue(gravados == null || gravados.isEmpty());
    }

    // ---------------------------------------------------------------- primeiro acesso

    @Test
    public void primeiroAcessoCadastraSenhaELoga() throws Exception {
        LoginSenhaNovaActivity tela = identifica(CPF_NOVO, true, LoginSenhaNovaActivity.class);
        // Fields go in id and text pairs; here the month is typed without a leading zero, while
        // the refusal test types it with one.
        escreve(tela, R.id.edDataNascimentoDia, "20", R.id.edDataNascimentoMes, "7", R.id.edDataNascimentoAno, "1992",
                R.id.edSenhaNova, "joao2026", R.id.edConfirmarSenhaNova, "joao2026", R.id.edLembreteSenhaNova, "Time",
                R.id.edEmailUsuario, "joao@exemplo.com.br");
        tela.clickAcessoNovo(null);
        espera(tela::isFinishing);

        // 100 is the result code this test expects from a finished first access; the login tests
        // expect the same code from the password screen.
        assertEquals(100, shadowOf(tela).getResultCode());
        Pessoa p = ControleAplicativo.getInstance().loadPessoaLogada(ctx);
        assertEquals(CPF_NOVO, p.getNumeroDocumento());
        assertEquals("joao2026", p.getSenha());
        // The test never types a name; the one asserted comes from the server record for the
        // document.
        assertEquals("JOÃO PEREIRA", p.getNome());
        // The reminder typed in the form is read back through CadastroUCController.exibirLembrete
        // for the same document and type.
        assertEquals("Time", CadastroUCController.getInstance().exibirLembrete(CPF_NOVO, "CPF").getLembrete());
    }

    @Test
    public void primeiroAcessoRecusaDataInvalida() throws Exception {
        LoginSenhaNovaActivity tela = tela(LoginSenhaNovaActivity.class, CPF_NOVO, "CPF");
        // Each case is day, month, year and the name of the string resource with the expected
        // message; only one field is out of range per case, for example the third types a
        // three-digit year and expects msgAnoInvalido4digitos.
        String[][] casos = { { "32", "7", "1992", "msgDiaInvalido" }, { "20", "13", "1992", "msgMesInvalido" },
                { "20", "7", "992", "msgAnoInvalido4digitos" }, { "20", "7", "2030", "msgAnoInvalido" } };
        for (String[] c : casos) {
            escreve(tela, R.id.edDataNascimentoDia, c[0], R.id.edDataNascimentoMes, c[1], R.id.edDataNascimentoAno, c[2]);
            // dialogoApos notes the latest dialog before the click, and the dialog of the previous
            // case is dismissed at the end of its round, so it is never returned again.
            AlertDialog d = dialogoApos(() -> tela.clickAcessoNovo(null));
            int id = ctx.getResources().getIdentifier(c[3], "string", ctx.getPackageName());
            assertEquals(ctx.getString(id), texto(d));
            d.dismiss();
        }
        nadaGravado(tela);
    }

    @Test
    public void primeiroAcessoRecusadoPeloServidor() throws Exception {
        LoginSenhaNovaActivity tela = tela(LoginSenhaNovaActivity.class, CPF_NOVO, "CPF");
        // Three checks run in order: a mismatched confirmation, then empty passwords, then a birth
        // date that differs from the record.
        escreve(tela, R.id.edDataNascimentoDia, "20", R.id.edDataNascimentoMes, "07", R.id.edDataNascimentoAno, "1992",
                R.id.edSenhaNova, "joao2026", R.id.edConfirmarSenhaNova, "joao2027");
        assertEquals("A confirmação não confere com a nova senha", texto(dialogoApos(() -> tela.clickAcessoNovo(null))));
        escreve(tela, R.id.edSenhaNova, "", R.id.edConfirmarSenhaNova, "");
        assertEquals("A senha deve ter de 4 a 20 caracteres", texto(dialogoApos(() -> tela.clickAcessoNovo(null))));
        // Only the day changes, from 20 to 21, with month and year kept, so every form rule passes
        // and the refusal concerns the record itself.
        escreve(tela, R.id.edDataNascimentoDia, "21", R.id.edSenhaNova, "joao2026", R.id.edConfirmarSenhaNova, "joao2026");
        assertEquals("A data de nascimento não confere com o cadastro", texto(dialogoApos(() -> tela.clickAcessoNovo(null))));
        nadaGravado(tela);
    }

    // ---------------------------------------------------------------- senha provisoria

    @Test
    public void senhaProvisoriaTrocadaELoga() throws Exception {
        LoginSenhaPotencialActivity tela = identifica(CNPJ_PROVISORIO, false, LoginSenhaPotencialActivity.class);
        // The current provisional password goes first, then the new one twice.
        escreve(tela, R.id.edSenhaAtualPotencial, "prov2026", R.id.edSenhaNovaPotencial, "oficina99", R.id.edConfirmarSenhaPotencial, "oficina99");
        tela.clickAcessoNovoPotencial(null);
        espera(tela::isFinishing);

        // Same result code as first access; the saved Pessoa keeps the CNPJ type and the new
        // password, with the name from the server record.
        assertEquals(100, shadowOf(tela).getResultCode());
        Pessoa p = ControleAplicativo.getInstance().loadPessoaLogada(ctx);
        assertEquals(CNPJ_PROVISORIO, p.getNumeroDocumento());
        assertEquals("CNPJ", p.getTipoDocumento());
        assertEquals("oficina99", p.getSenha());
        assertEquals("OFICINA AUTO CENTRO LTDA", p.getNome());
    }

    @Test
    public void senhaProvisoriaRecusada() throws Exception {
        LoginSenhaPotencialActivity tela = tela(LoginSenhaPotencialActivity.class, CNPJ_PROVISORIO, "CNPJ");
        // Same order as first access: confirmation mismatch, empty passwords, then a wrong
        // provisional password.
        escreve(tela, R.id.edSenhaAtualPotencial, "prov2026", R.id.edSenhaNovaPotencial, "oficina99", R.id.edConfirmarSenhaPotencial, "oficina98");
        assertEquals("A confirmação não confere com a nova senha", texto(dialogoApos(() -> tela.clickAcessoNovoPotencial(null))));
        escreve(tela, R.id.edSenhaNovaPotencial, "", R.id.edConfirmarSenhaPotencial, "");
        assertEquals("A senha deve ter de 4 a 20 caracteres", texto(dialogoApos(() -> tela.clickAcessoNovoPotencial(null))));
        escreve(tela, R.id.edSenhaAtualPotencial, "errada1", R.id.edSenhaNovaPotencial, "oficina99", R.id.edConfirmarSenhaPotencial, "oficina99");
        assertEquals("Senha provisória inválida", texto(dialogoApos(() -> tela.clickAcessoNovoPotencial(null))));
        nadaGravado(tela);
    }

    // ---------------------------------------------------------------- esqueci a senha

    @Test
    public void esqueciASenhaPerguntaEEnvia() throws Exception {
        // Both password screens offer forgot-password; each document is expected to show its own
        // masked address in both dialogs.
        LoginSenhaAtivaActivity ativa = tela(LoginSenhaAtivaActivity.class, CPF, "CPF");
        LoginSenhaPotencialActivity potencial = tela(LoginSenhaPotencialActivity.class, CNPJ_PROVISORIO, "CNPJ");
        Activity[] telas = { ativa, potencial };
        Runnable[] cliques = { () -> ativa.clickEsqueceuSenha(null), () -> potencial.clickEsqueceuSenha(null) };
        String[] emails = { "m***@exemplo.com.br", "o***@exemplo.com.br" };
        for (int k = 0; k < 2; k++) {
            AlertDialog pergunta = dialogoApos(cliques[k]);
            assertEquals("Enviaremos a sua senha para o e-mail " + emails[k] + ". Deseja continuar?", texto(pergunta));
            // clica runs the click and idles the looper; dialogoApos then waits for a dialog other
            // than the question, which is the confirmation shown after the server answers.
            AlertDialog enviado = dialogoApos(() -> clica(pergunta, AlertDialog.BUTTON_POSITIVE));
            assertEquals("Senha enviada para o e-mail " + emails[k], texto(enviado));
            clica(enviado, AlertDialog.BUTTON_NEUTRAL);
            assertTrue(telas[k].isFinishing());
        }
    }

    @Test
    public void esqueciASenhaDesistenciaERecusa() throws Exception {
        // "nao": nada e enviado e a tela segue aberta
        LoginSenhaAtivaActivity tela = tela(LoginSenhaAtivaActivity.class, CPF, "CPF");
        AlertDialog pergunta = dialogoApos(() -> tela.clickEsqueceuSenha(null));
        clica(pergunta, AlertDialog.BUTTON_NEGATIVE);
        espera(() -> !pergunta.isShowing());
        // getLatestDialog also counts progress dialogs, so it still being the question shows no
        // other dialog, progress included, appeared after the negative answer.
        assertSame(pergunta, ShadowDialog.getLatestDialog());
        assertFalse(tela.isFinishing());
        // documento sem senha cadastrada: recusa do servidor
        LoginSenhaAtivaActivity semSenha = tela(LoginSenhaAtivaActivity.class, CPF_NOVO, "CPF");
        assertEquals("Documento sem senha cadastrada: faça o primeiro acesso", texto(dialogoApos(() -> semSenha.clickEsqueceuSenha(null))));
    }

    // ---------------------------------------------------------------- lembrete

    @Test
    public void mostraOLembrete() throws Exception {
        LoginSenhaAtivaActivity tela = tela(LoginSenhaAtivaActivity.class, CPF, "CPF");
        // The reminder text comes from the server data for the CPF, and the dialog title is the
        // lbLembreteSenha string.
        AlertDialog d = dialogoApos(() -> tela.clickExibirLembrete(null));
        assertEquals("Nome da gata", texto(d));
        assertEquals(ctx.getString(R.string.lbLembreteSenha), shadowOf(d).getTitle().toString());
        // documento sem lembrete
        LoginSenhaAtivaActivity semLembrete = tela(LoginSenhaAtivaActivity.class, CNPJ_PROVISORIO, "CNPJ");
        // CNPJ_PROVISORIO has no reminder, so the screen shows this message instead of an empty
        // reminder.
        assertEquals("Nenhum lembrete de senha cadastrado", texto(dialogoApos(() -> semLembrete.clickExibirLembrete(null))));
    }
}
