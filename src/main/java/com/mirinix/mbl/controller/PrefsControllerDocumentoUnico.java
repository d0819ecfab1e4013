/*
 * Keeps one saved login document (type, number, name and password) in the same preferences file as
 * PrefsController, under its own keys. Each private getter opens the file and reads one key; each
 * private setter writes and commits one key. obterDocumentoCadastrado builds a Pessoa from the
 * four values, and removerDocumentoCadastrado blanks them. A partly filled record counts as absent
 * and is wiped when it is read.
 */
package com.mirinix.mbl.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirinix.mbl.entity.Pessoa;
import com.mirinix.mbl.util.MblUtil;

public class PrefsControllerDocumentoUnico {
	
	/** Nome das preferencias */
	private static final String PREFS_NAME = "configAppMirinixMobile";
	/**
	 * These keys differ from the ones in PrefsController because both classes share the file named
	 * by PREFS_NAME.
	 */
	private static final String TIPO_DOCUMENTO_PESSOA = "tipoDocumento";
	private static final String DOCUMENTO_PESSOA = "numeroDocumento";
	private static final String NOME_PESSOA = "nomePessoa";
	private static final String SENHA = "senha";
	
	/**
	 * Each getter returns "" for a missing key, and obterDocumentoCadastrado uses "" as its "not
	 * set" marker.
	 */
	private static String getTipoDocumentoPessoa(Context ctx){
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return MblUtil.ifNull( settings.getString(TIPO_DOCUMENTO_PESSOA, ""), "");
	}
	private static void setTipoDocumentoPessoa(Context ctx, String tipoDocumento){
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(TIPO_DOCUMENTO_PESSOA, MblUtil.ifNull(tipoDocumento, ""));
		editor.commit();
	}
	
	private static String getDocumentoPessoa(Context ctx){
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return MblUtil.ifNull( settings.getString(DOCUMENTO_PESSOA, ""), "");
	}
	private static void setDocumentoPessoa(Context ctx, String documento){
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(DOCUMENTO_PESSOA, MblUtil.ifNull(documento, ""));
		editor.commit();
	}
	
	private static String getNomePessoa(Context ctx){
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return MblUtil.ifNull( settings.getString(NOME_PESSOA, ""), "");
	}
	private static void setNomePessoa(Context ctx, String nome){
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(NOME_PESSOA, MblUtil.ifNull(nome, ""));
		editor.commit();
	}
	
	private static String getSenha(Context ctx){
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return MblUtil.ifNull( settings.getString(SENHA, ""), "");
	}
	private static void setSenha(Context ctx, String senha){
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(SENHA, MblUtil.ifNull(senha, ""));
		editor.commit();
	}
	
	/**
	 * Retorna o unico documento existente salvo. Caso nao haja,
	 * retorna null
	 */
	public static Pessoa obterDocumentoCadastrado(Context ctx){
		String tipoDocumentoPessoa = getTipoDocumentoPessoa(ctx);
		String documentoPessoa = getDocumentoPessoa(ctx);
		String nomePessoa = getNomePessoa(ctx);
		String senha = getSenha(ctx);
		
		// The name may be empty, but type, number and password may not. If any of those three is
		// "", all four keys are cleared and null is returned. Example: type and number "123" are
		// set but the password is "", so every field is blanked and the caller gets null.
		if("".equals(tipoDocumentoPessoa) || "".equals(documentoPessoa) || "".equals(senha)) {
			removerDocumentoCadastrado(ctx);
			return null;
		}
		
		Pessoa p = new Pessoa();
		p.setNumeroDocumento(documentoPessoa);
		p.setTipoDocumento(tipoDocumentoPessoa);
		p.setNome(nomePessoa);
		p.setSenha(senha);
		
		return p;
	}
	
	/**
	 * Remove o unico documento existente 
	 */
	public static boolean removerDocumentoCadastrado(Context ctx){
		// Each setter commits on its own, so the four keys are written one after another, not in
		// one batch. A partly blanked record still reads as absent, because
		// obterDocumentoCadastrado rejects any empty required field.
		setDocumentoPessoa(ctx,"");
		setNomePessoa(ctx,"");
		setSenha(ctx,"");
		setTipoDocumentoPessoa(ctx,"");
		// Always returns true; this method has no failure path.
		return true;
	}

}
