/*
 * Persists login state, the selected person document, the selected UC, the migration flag and the
 * cached device token in the private SharedPreferences file named by PREFS_NAME.
 * PrefsControllerDocumentoUnico writes to the same file under different keys. Every setter opens
 * an editor, stores its values and calls commit. Every getter reads with an empty-string or false
 * default, so reads made before any write give "" or false rather than null. Logging out through
 * setIsLogado also clears the selected person and UC in that same commit.
 */
package com.mirinix.mbl.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirinix.mbl.entity.Aparelho;
import com.mirinix.mbl.util.MblUtil;

/**
 * 
 * Armazena dados no SharedPreferences
 * 
 */
public class PrefsController {

	/** Nome das preferencias */
	private static final String PREFS_NAME = "configAppMirinixMobile";
	/**
	 * Keys for login state and the two home selections; setIsLogado(false) blanks both selection
	 * keys together with the login flag.
	 */
	private static final String IS_LOGADO = "isLogado";
	private static final String PESSOA_SELECIONADA = "pessoaSelecionada";
	private static final String UC_SELECIONADA = "ucSelecionada";

	/**
	 * Keys for the four Aparelho fields, always written as a group by setAparelhoToken and read as
	 * a group by getAparelhoToken.
	 */
	private static final String APARELHO_TOKEN = "token";
	private static final String APARELHO_ATUALIZADO = "atualizado";
	private static final String APARELHO_SO = "so";
	
	/**
	 * Holds "S" once setDocumentoMigrado has run; no method in this class resets it.
	 */
	private static final String DOCUMENTO_MIGRADO = "docMigrado";

	/**
	 * {@link Aparelho} associado ao token
	 */
	private static final String APARELHO_ID = "aparelhoId";

	public static Boolean getIsLogado(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

		// A key that was never written reads as false, so a fresh install counts as logged out.
		return settings.getBoolean(IS_LOGADO, false);
	}

	public static void setIsLogado(Context ctx, Boolean isLogado) {
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		editor.putBoolean(IS_LOGADO, isLogado);

		// On logout the person and UC selections are blanked, so the next login does not start
		// with the previous selection.
		if (!isLogado) {
			editor.putString(PESSOA_SELECIONADA, "");
			editor.putString(UC_SELECIONADA, "");
		}

		// commit writes synchronously before returning, so a getter called right afterwards sees
		// the new values.
		editor.commit();
	}

	/**
	 * Obtem o parametro que indica que o documento ja foi migrado
	 */
	public boolean isDocumentoMigrado(Context ctx) {

		SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Only the exact value "S" counts as migrated; an absent key reads as "" and gives false.
		return "S".equals(MblUtil.ifNull(settings.getString(DOCUMENTO_MIGRADO, ""), ""));
	}

	public void setDocumentoMigrado(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(DOCUMENTO_MIGRADO, "S");
		editor.commit();
	}

	public String getUcSelecionadaPreferences(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

		return MblUtil.ifNull(settings.getString(UC_SELECIONADA, ""), "");
	}

	public void setUcSelecionada(Context ctx, String ucId) {
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		// A null ucId is stored through MblUtil.ifNull with an empty default, the same value
		// getUcSelecionadaPreferences returns when nothing is selected.
		editor.putString(UC_SELECIONADA, MblUtil.ifNull(ucId, ""));
		editor.commit();
	}

	/**
	 * Seleciona uma pessoa da home
	 * 
	 * @param documentoPessoa
	 *            - Se for null, deseleciona a pessoa
	 */
	public void selecionarPessoa(Context ctx, String documentoPessoa) {

		SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		// A null document is stored with an empty default, which is also what
		// getDocumentoPessoaSelecionada returns when no person is selected.
		editor.putString(PESSOA_SELECIONADA, MblUtil.ifNull(documentoPessoa, ""));
		editor.commit();
	}

	/**
	 * Retorna o documento da pessoa selecionada
	 * 
	 * @return String vazia caso nao exista
	 */
	public String getDocumentoPessoaSelecionada(Context ctx) {

		SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

		return MblUtil.ifNull(settings.getString(PESSOA_SELECIONADA, ""), "");
	}

	/**
	 * Cachea o token e o aparelho associado
	 */
	public void setAparelhoToken(Context ctx, Aparelho ap) {

		SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		// ap must not be null. Each null field is stored as "", so a save followed by
		// getAparelhoToken turns null fields into empty strings.
		editor.putString(APARELHO_TOKEN, MblUtil.ifNull(ap.getToken(), ""));
		editor.putString(APARELHO_ATUALIZADO, MblUtil.ifNull(ap.getAtualizado(), ""));
		editor.putString(APARELHO_SO, MblUtil.ifNull(ap.getSo(), ""));
		editor.putString(APARELHO_ID, MblUtil.ifNull(ap.getAparelhoId(), ""));
		editor.commit();
	}

	/**
	 * Obtem o token e o aparelho associado
	 */
	public Aparelho getAparelhoToken(Context ctx) {

		SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

		// Missing keys read as "". The returned Aparelho is therefore never null and has no null
		// fields, even before any token has been saved.
		String token = MblUtil.ifNull(settings.getString(APARELHO_TOKEN, ""), "");
		String atualizado = MblUtil.ifNull(settings.getString(APARELHO_ATUALIZADO, ""), "");
		String so = MblUtil.ifNull(settings.getString(APARELHO_SO, ""), "");
		String aparelhoId = MblUtil.ifNull(settings.getString(APARELHO_ID, ""), "");

		Aparelho ap = new Aparelho();
		ap.setAparelhoId(aparelhoId);
		ap.setToken(token);
		ap.setAtualizado(atualizado);
		ap.setSo(so);
		return ap;

	}

}
