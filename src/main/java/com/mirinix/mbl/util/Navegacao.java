/*
 * Opens each app screen through static helpers. Each helper builds an explicit Intent for one
 * activity class, attaches that screen's inputs as extras under fixed string keys, and starts it
 * from the given Activity. No state is kept: the only contract between caller and target is the
 * key names and value types, so a key renamed here must also be renamed where the target screen
 * reads it. Every helper except vaiParaLocaisAtendimentoDetalhes uses startActivityForResult with
 * request code 0, so a caller's onActivityResult cannot tell by request code alone which of these
 * screens returned.
 */
package com.mirinix.mbl.util;

import android.app.Activity;
import android.content.Intent;

import com.mirinix.mbl.entity.Aviso;
import com.mirinix.mbl.entity.Debito;
import com.mirinix.mbl.entity.Leitura;
import com.mirinix.mbl.entity.LocalAtendimento;
import com.mirinix.mbl.entity.UC;
import com.mirinix.mbl.entity.da.DebitoAutomaticoDadosCadastro;
import com.mirinix.mbl.entity.locacao.RetornoValidaLocacao;
import com.mirinix.mbl.gui.AboutActivity;
import com.mirinix.mbl.gui.AlterarTelefoneEmailActivity;
import com.mirinix.mbl.gui.AlterarVencimentoActivity;
import com.mirinix.mbl.gui.AtendimentoClienteActivity;
import com.mirinix.mbl.gui.AutoLeituraMultiplasActivity;
import com.mirinix.mbl.gui.AutoLeituraMultiplasConfirmaActivity;
import com.mirinix.mbl.gui.CadastroAlterarLembreteActivity;
import com.mirinix.mbl.gui.CadastroAlterarSenhaActivity;
import com.mirinix.mbl.gui.CadastroNotificacoesActivity;
import com.mirinix.mbl.gui.ConsultaDebitosActivity;
import com.mirinix.mbl.gui.ConsultaDebitosDetalhesActivity;
import com.mirinix.mbl.gui.ConsultaSolicitacaoServicoActivity;
import com.mirinix.mbl.gui.DesligamentosProgramadosActivity;
import com.mirinix.mbl.gui.DesligamentosProgramadosMunicipiosActivity;
import com.mirinix.mbl.gui.DesligamentosProgramadosPagerDetalhesActivity;
import com.mirinix.mbl.gui.HistoricoConsumoActivity;
import com.mirinix.mbl.gui.IluminacaoPublicaActivity;
import com.mirinix.mbl.gui.IluminacaoPublicaCusteioActivity;
import com.mirinix.mbl.gui.IluminacaoPublicaInformacaoActivity;
import com.mirinix.mbl.gui.LocaisAgenciasDetalhesActivity;
import com.mirinix.mbl.gui.LocaisAtendimentoActivity;
import com.mirinix.mbl.gui.LocaisMunicipiosActivity;
import com.mirinix.mbl.gui.SegundaViaActivity;
import com.mirinix.mbl.gui.TermoDeUsoActivity;
import com.mirinix.mbl.gui.da.DebitoAutomaticoActivity;
import com.mirinix.mbl.gui.da.DebitoAutomaticoConfirmacaoActivity;
import com.mirinix.mbl.gui.digital.FaturaDigitalActivity;
import com.mirinix.mbl.gui.documento.ListagemDocumentoActivity;
import com.mirinix.mbl.gui.locacao.LocacaoAndamentoActivity;
import com.mirinix.mbl.gui.locacao.LocacaoRequisitosActivity;
import com.mirinix.mbl.gui.locacao.LocacaoReservasActivity;
import com.mirinix.mbl.gui.locacao.LocacaoTermoUsoActivity;
import com.mirinix.mbl.gui.login.LoginActivity;
import com.mirinix.mbl.gui.login.LoginSenhaAtivaActivity;
import com.mirinix.mbl.gui.login.LoginSenhaNovaActivity;
import com.mirinix.mbl.gui.login.LoginSenhaPotencialActivity;
import com.mirinix.mbl.gui.uc.ApelidoUCActivity;
import com.mirinix.mbl.gui.uc.ListagemUcsApelidoActivity;

import java.util.ArrayList;

/**
 * Possui métodos que abstraem a forma como se vai para uma tela.
 * 
 */
public class Navegacao {
	
	/**
	 * temUC travels as a primitive boolean extra, so the receiving screen reads it with a boolean
	 * getter and supplies its own default for when the key is absent.
	 */
	public static void vaiParaDesligamentosProgramadosComFragment(Activity act, boolean temUC) {
		Intent intent = new Intent(act, DesligamentosProgramadosActivity.class);
		intent.putExtra("temUC", temUC);
		act.startActivityForResult(intent, 0);
	}
	
	public static void vaiParaDesligamentosProgramadosApenasPorEndereco(Activity act) {
		Intent intent = new Intent(act, DesligamentosProgramadosMunicipiosActivity.class);
		// The flag is the String "S", not a boolean, so the receiving screen has to compare text.
		// A getBooleanExtra on this key finds a String, not a boolean, and falls back to its
		// default value.
		intent.putExtra("mostrarCabecalho", "S");
		act.startActivityForResult(intent, 0);
	}
	
	/**
	 * Opens the pager with a ready list of avisos and the position to show first.
	 */
	public static void vaiParaDesligamentosProgramadosPagerDetalhes(Activity act, ArrayList<Aviso> listaAvisos, Integer selecionado) {
		Intent intent = new Intent(act, DesligamentosProgramadosPagerDetalhesActivity.class);
		// The list is keyed by Aviso.class.getName(), the fully qualified class name, rather than
		// by a literal. ArrayList has no overload of its own, so Java picks putExtra(String,
		// Serializable) and the whole list is written into the Intent.
		intent.putExtra(Aviso.class.getName(), listaAvisos);
		// Integer is itself Serializable, so overload resolution picks putExtra(String,
		// Serializable) before any unboxing is tried. A null selecionado is therefore stored as a
		// null extra instead of throwing a NullPointerException.
		intent.putExtra("selecionado", selecionado);
		act.startActivityForResult(intent, 0);
	}
	
	/**
	 * Opens the same pager activity from a municipio and bairro instead of a list. A target that
	 * handles both entry points can tell them apart by which keys are present.
	 */
	public static void vaiParaDesligamentosProgramadosPagerDetalhes(Activity act, String municipio, String bairro, Integer selecionado) {
		Intent intent = new Intent(act, DesligamentosProgramadosPagerDetalhesActivity.class);
		intent.putExtra("municipio", municipio);
		intent.putExtra("bairro", bairro);
		// Here the Integer reaches the screen under the key "dias", not "selecionado" as in the
		// list overload, so the receiver must read each case under its own key.
		intent.putExtra("dias", selecionado);
		act.startActivityForResult(intent, 0);
	}
	
	public static void vaiParaConsultaDebitos(Activity act) {
		Intent intent = new Intent(act, ConsultaDebitosActivity.class);
		act.startActivityForResult(intent, 0);
	}
	
	public static void vaiParaConsultaDebitosDetalhes(Activity act, Debito debito) {
		Intent intent = new Intent(act, ConsultaDebitosDetalhesActivity.class);
		// As with the aviso list, the Debito is keyed by its class's fully qualified name; the
		// putExtra overload used depends on the declared type of Debito.
		intent.putExtra(Debito.class.getName(), debito);
		act.startActivityForResult(intent, 0);
	}
	
	public static void vaiParaAlterarVencimento(Activity act) {
		Intent intent = new Intent(act, AlterarVencimentoActivity.class);
		act.startActivityForResult(intent, 0);
	}
	
	public static void vaiParaAlterarTelefoneEmail(Activity act) {
		Intent intent = new Intent(act, AlterarTelefoneEmailActivity.class);
		act.startActivityForResult(intent, 0);
	}
	
	public static void vaiParaLocaisAtendimentoListaMunicipios(Activity act) {
		Intent intent = new Intent(act, LocaisMunicipiosActivity.class);
		act.startActivityForResult(intent, 0);
	}
	
	public static void vaiParaLocaisAtendimentoDetalhes(Activity act, LocalAtendimento local) {
		Intent intent = new Intent(act, LocaisAgenciasDetalhesActivity.class);
		// The receiving screen looks this LocalAtendimento up under the plain key "local".
		intent.putExtra("local", local);
		// This is the only helper that uses startActivity. The caller's onActivityResult is never
		// called back when the details screen closes.
		act.startActivity(intent);
	}
	
	public static void vaiParaMapaAgencias(Activity act) {
		Intent intent = new Intent(act, LocaisAtendimentoActivity.class);
		act.startActivityForResult(intent, 0);
	}
	
	public static void vaiParaLocalizarAgencias(Activity act) {
		// A pure alias: both names open LocaisAtendimentoActivity the same way, so changing
		// vaiParaMapaAgencias changes this one too.
		Navegacao.vaiParaMapaAgencias(act);
	}
	
	public static void vaiParaListaDocumento(Activity act) {
		Intent intent = new Intent(act, ListagemDocumentoActivity.class);
		act.startActivityForResult(intent, 0);
	}
	
	public static void vaiParaTermoDeUso(Activity act) {
		Intent intent = new Intent(act, TermoDeUsoActivity.class);
		act.startActivityForResult(intent, 0);
	}
	
	public static void vaiParaAbout(Activity act) {
		Intent intent = new Intent(act, AboutActivity.class);
		act.startActivityForResult(intent, 0);
	}
	
	public static void vaiParaAutoLeitura(Activity act) {
		Intent intent = new Intent(act, AutoLeituraMultiplasActivity.class);
		act.startActivityForResult(intent, 0);
	}
	
	public static void vaiParaAutoLeituraConfirma(Activity act, Leitura leitura) {
		Intent intent = new Intent(act, AutoLeituraMultiplasConfirmaActivity.class);
		// A single Leitura is sent under the plural key "leituras"; the confirmation screen must
		// read one object under that name, not a list.
		intent.putExtra("leituras", leitura);
		act.startActivityForResult(intent, 0);
	}
	
	public static void vaiParaHistoricoConsumo(Activity act) {
		Intent intent = new Intent(act, HistoricoConsumoActivity.class);
		act.startActivityForResult(intent, 0);
	}
	
	public static void vaiParaConsultaSolicitacaoServico(Activity act) {
		Intent intent = new Intent(act, ConsultaSolicitacaoServicoActivity.class);
		act.startActivityForResult(intent, 0);
	}
	
	public static void vaiParaAlterarSenha(Activity act) {
		Intent intent = new Intent(act, CadastroAlterarSenhaActivity.class);
		act.startActivityForResult(intent, 0);
	}
	
	public static void vaiParaAlterarLembrete(Activity act) {
		Intent intent = new Intent(act, CadastroAlterarLembreteActivity.class);
		act.startActivityForResult(intent, 0);
	}
	
	public static void vaiParaAtendimentoCliente(Activity act) {
		Intent intent = new Intent(act, AtendimentoClienteActivity.class);
		act.startActivityForResult(intent, 0);
	}
	
	public static void vaiParaNotificacoes(Activity act) {
		Intent intent = new Intent(act, CadastroNotificacoesActivity.class);
		act.startActivityForResult(intent, 0);
	}
	
	public static void vaiParaIluminacaoPublica(Activity act) {
		Intent intent = new Intent(act, IluminacaoPublicaActivity.class);
		act.startActivityForResult(intent, 0);
	}
	
	public static void vaiParaFaturaDigital(Activity act) {
		Intent intent = new Intent(act, FaturaDigitalActivity.class);
		act.startActivityForResult(intent, 0);
	}
	
	public static void vaiParaIluminacaoPublicaInformacao(Activity act) {
		Intent intent = new Intent(act, IluminacaoPublicaInformacaoActivity.class);
		act.startActivityForResult(intent, 0);
	}
	
	public static void vaiParaIluminacaoPublicaCusteio(Activity act) {
		Intent intent = new Intent(act, IluminacaoPublicaCusteioActivity.class);
		act.startActivityForResult(intent, 0);
	}
	
	public static void vaiParaSegundaVia(Activity act, String codCPU, String numSeqOper) {
		Intent intent = new Intent(act, SegundaViaActivity.class);
		// Both identifiers are passed as Strings exactly as given. A null is stored as a null
		// extra and reaches the screen as null rather than being rejected here.
		intent.putExtra("codCPU", codCPU);
		intent.putExtra("numSeqOper", numSeqOper);
		act.startActivityForResult(intent, 0);
	}
	
	/**
	 * Opens the login screen with no extras, so any getStringExtra there for the document keys
	 * returns null.
	 */
	public static void vaiParaLogin(Activity act) {
		Intent intent = new Intent(act, LoginActivity.class);
		act.startActivityForResult(intent, 0);
	}
	
	/**
	 * These keys are the same as in the LoginSenha* methods below, so those screens can pass them
	 * back to LoginActivity unchanged.
	 */
	public static void vaiParaLoginPreenchido(Activity act, String numeroDocumento, String tipoDocumento) {
		// Same LoginActivity as vaiParaLogin, but with both document fields set; the screen can
		// prefill only when these extras are non-null.
		Intent intent = new Intent(act, LoginActivity.class);
		intent.putExtra("numeroDocumento", numeroDocumento);
		intent.putExtra("tipoDocumento", tipoDocumento);
		act.startActivityForResult(intent, 0);
	}
	
	public static void vaiParaDebitoAutomatico(Activity act) {
		Intent intent = new Intent(act, DebitoAutomaticoActivity.class);
		act.startActivityForResult(intent, 0);
	}
	
	public static void vaiParaDebitoAutomaticoConfirmacao(Activity act, DebitoAutomaticoDadosCadastro dadosDA) {
		Intent intent = new Intent(act, DebitoAutomaticoConfirmacaoActivity.class);
		// The DebitoAutomaticoDadosCadastro collected on the previous step is carried whole under
		// "dadosDA".
		intent.putExtra("dadosDA", dadosDA);
		act.startActivityForResult(intent, 0);
	}
	
	/**
	 * The potencial variant below uses the same three keys.
	 */
	public static void vaiParaLoginSenhaAtiva(Activity act, String numeroDocumento, String tipoDocumento, boolean modoNovaSenha) {
		Intent intent = new Intent(act, LoginSenhaAtivaActivity.class);
		intent.putExtra("numeroDocumento", numeroDocumento);
		intent.putExtra("tipoDocumento", tipoDocumento);
		// modoNovaSenha is a primitive boolean, so unlike the Integer in the pager helper it
		// always arrives with a value.
		intent.putExtra("modoNovaSenha", modoNovaSenha);
		act.startActivityForResult(intent, 0);
	}
	
	public static void vaiParaLoginSenhaNova(Activity act, String numeroDocumento, String tipoDocumento) {
		// Only the two document keys are sent. modoNovaSenha is absent, so a read of it in
		// LoginSenhaNovaActivity gets its default.
		Intent intent = new Intent(act, LoginSenhaNovaActivity.class);
		intent.putExtra("numeroDocumento", numeroDocumento);
		intent.putExtra("tipoDocumento", tipoDocumento);
		act.startActivityForResult(intent, 0);
	}
	
	public static void vaiParaLoginSenhaPotencial(Activity act, String numeroDocumento, String tipoDocumento, boolean modoNovaSenha) {
		Intent intent = new Intent(act, LoginSenhaPotencialActivity.class);
		intent.putExtra("numeroDocumento", numeroDocumento);
		intent.putExtra("tipoDocumento", tipoDocumento);
		intent.putExtra("modoNovaSenha", modoNovaSenha);
		act.startActivityForResult(intent, 0);
	}
	
	public static void vaiParaListaUCsApelido(Activity act) {
		Intent intent = new Intent(act, ListagemUcsApelidoActivity.class);
		act.startActivityForResult(intent, 0);
	}
	
	public static void vaiParaApelidoUC(Activity act, UC uc) {
		Intent intent = new Intent(act, ApelidoUCActivity.class);
		// The UC is sent under the plain key "uc" for the nickname screen to read.
		intent.putExtra("uc", uc);
		act.startActivityForResult(intent, 0);
	}
	
	public static void vaiParaLocacaoRequisitos(Activity act, RetornoValidaLocacao requisitos) {
		// All four locacao helpers put the same RetornoValidaLocacao under the key
		// "validaLocacao". Each screen in that flow can therefore hand the object it received to
		// the next one unchanged under that key.
		Intent intent = new Intent(act, LocacaoRequisitosActivity.class);
		intent.putExtra("validaLocacao", requisitos);
		act.startActivityForResult(intent, 0);
	}
	
	public static void vaiParaLocacaoReservas(Activity act, RetornoValidaLocacao requisitos) {
		Intent intent = new Intent(act, LocacaoReservasActivity.class);
		intent.putExtra("validaLocacao", requisitos);
		act.startActivityForResult(intent, 0);
	}
	
	public static void vaiParaLocacaoTermo(Activity act, RetornoValidaLocacao requisitos) {
		Intent intent = new Intent(act, LocacaoTermoUsoActivity.class);
		intent.putExtra("validaLocacao", requisitos);
		act.startActivityForResult(intent, 0);
	}
	
	public static void vaiParaLocacaoAndamento(Activity act, RetornoValidaLocacao requisitos) {
		Intent intent = new Intent(act, LocacaoAndamentoActivity.class);
		intent.putExtra("validaLocacao", requisitos);
		act.startActivityForResult(intent, 0);
	}
}
