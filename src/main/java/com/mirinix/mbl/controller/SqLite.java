/*
 * Opens the local SQLite database file mbl.db through Android's SQLiteOpenHelper. On first
 * creation it builds two tables, documentos and ucs, each keyed by a text numero column. The
 * public constants give other code the table and column names for building queries.
 */
package com.mirinix.mbl.controller;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * <p/>
 * Controle de acesso ao SQLite do dispositivo movel.
 * 
 */
public class SqLite extends SQLiteOpenHelper {

	private static final String TAG = "SqLite";

	private static final String NOME_BANCO = "mbl.db";

	/**
	 * Android calls onUpgrade when this number is higher than the version stored in the database
	 * file. onUpgrade here only logs and alters no table.
	 */
	private static final int VERSAO = 1;

	public static final String TB_DOCS = "documentos";
	public static final String TB_DOCS_NUMERO = "numero";
	public static final String TB_DOCS_TIPO = "tipo";
	public static final String TB_DOCS_SENHA = "senha";
	public static final String TB_DOCS_NOME = "nome";
	public static final String TB_DOCS_SYNC = "sincronizado";
	
	public static final String TB_UCS = "ucs";
	public static final String TB_UCS_NUMERO = "numero";
	public static final String TB_UCS_APELIDO = "apelido";
	public static final String TB_UCS_ENDERECO = "endereco";
	/**
	 * This column is plain text with no foreign key, so the link to documentos is not enforced by
	 * the database.
	 */
	public static final String TB_UCS_DOCUMENTO = "documento";
	public static final String TB_UCS_SITUACAO = "situacao";

	public SqLite(Context contexto) {
		super(contexto, NOME_BANCO, null, VERSAO);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// cria a estrutura do banco.
		Log.i(TAG, "criando tabelas");
		// Because numero is the primary key, inserting a second row with the same number violates
		// the constraint. Every column is text, including sincronizado.
		db.execSQL("CREATE TABLE " + TB_DOCS + "(" + TB_DOCS_NUMERO + " text primary key," + TB_DOCS_TIPO + " text," + TB_DOCS_NOME + " text," + TB_DOCS_SENHA + " text, " + TB_DOCS_SYNC + " text)");
		Log.i(TAG, "tabela documentos criada");
		db.execSQL("CREATE TABLE " + TB_UCS + "(" + TB_UCS_NUMERO + " text primary key," + TB_UCS_APELIDO + " text," + TB_UCS_ENDERECO + " text," + TB_UCS_DOCUMENTO + " text," + TB_UCS_SITUACAO + " text)");
		Log.i(TAG, "tabela ucs criada");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i(TAG, "onUpgrade banco de dados..");
	}

}
