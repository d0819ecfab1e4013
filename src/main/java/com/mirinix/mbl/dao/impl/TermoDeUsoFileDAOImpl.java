package com.mirinix.mbl.dao.impl;

import android.content.Context;

import com.mirinix.mbl.dao.TermoDeUsoDAO;
import com.mirinix.mbl.entity.TermoDeUso;
import com.mirinix.mbl.util.Ctx;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;

/**
 * Implementacao de acesso a dados para o termo de uso na memoria fixa do celular
 * 
 */
public class TermoDeUsoFileDAOImpl implements TermoDeUsoDAO{
	private static final String KEY_VERSAO = "versao";
	private static final String KEY_TITULO = "titulo";
	private static final String KEY_TEXTO = "texto";
	private static final String KEY_DATADEACEITE = "dataDeAceite";
	private static final String KEY_DATADAVERIFICACAODEUPDATE = "dataDaVerificacaoaDeUpdate";
	/**
	 * The only file this DAO ever reads or writes; create, update, remove and exist all use this
	 * one name.
	 */
	private static final String NOME_ARQUIVO_TERMO_DE_USO = "termodeuso.mbl";

	
	/**
	 * The context comes from the Ctx singleton, which must be set before any file call here.
	 */
	protected static Context getContext() {
		return Ctx.getInstance().getContext();
	}

	/**
	 * Grava um objeto do tipo Termo de uso no arquivo
	 * 
	 * @param t
	 *            objeto do tipo Termo de uso
	 * @return objeto do tipo Termo de uso
	 */
	public TermoDeUso create(TermoDeUso t) throws Exception {
		// Writes the whole term as a properties file and replaces any earlier file, so only one
		// term is kept at a time.
		Properties prop = new Properties();
		moveObjectToProperties(t, prop);
		FileOutputStream fos = null;
		try {
			// Open file
			fos = getContext().openFileOutput(getFileName(),Context.MODE_PRIVATE);
			// MODE_PRIVATE replaces the file's content and keeps it private to the app, so a later
			// write never leaves old keys behind.
			prop.store(fos, null);

		} finally {
			// The check is needed because openFileOutput can throw before fos is set.
			if (fos != null)
				fos.close(); // Close file
		}
		return t;
	}

	/*
	 * Metodo para mover os campos da classe principal para o arquivo
	 */
	private void moveObjectToProperties(TermoDeUso t, Properties prop) {
		// setProperty rejects null values, so versao, titulo and texto must all be non-null or the
		// write fails before the file is opened.
		prop.setProperty(KEY_VERSAO, t.getVersao());
		prop.setProperty(KEY_TITULO, t.getTitulo());
		prop.setProperty(KEY_TEXTO, t.getTexto());
		if (t.getDataDeAceite() != null) {
			prop.setProperty(KEY_DATADEACEITE,
					Long.toString(t.getDataDeAceite().getTime()));
		} else {
			// A null date is stored as "0", and restore reads "0" back as null, so a real date at
			// epoch millisecond 0 also comes back as null.
			prop.setProperty(KEY_DATADEACEITE, "0");
		}
		if (t.getDataDaVerificacaoDeUpdate() != null) {
			prop.setProperty(KEY_DATADAVERIFICACAODEUPDATE,
					Long.toString(t.getDataDaVerificacaoDeUpdate().getTime()));
		} else {
			prop.setProperty(KEY_DATADAVERIFICACAODEUPDATE, "0");
		}
	}

	/*
	 * Metodo para mover os campos do arquivo para a classe princial
	 */
	private void movePropertiesToObject(Properties prop, TermoDeUso t) {
		// Keys missing from the file come back as null for the three text fields.
		t.setVersao(prop.getProperty(KEY_VERSAO));
		t.setTitulo(prop.getProperty(KEY_TITULO));
		t.setTexto(prop.getProperty(KEY_TEXTO));
		// A missing date key throws NullPointerException here, so the file must always have been
		// written by moveObjectToProperties.
		if (prop.getProperty(KEY_DATADEACEITE).equals("0")) {
			t.setDataDeAceite(null);
		} else {
			// The stored value is epoch milliseconds, for example "1000" gives one second after
			// the epoch.
			t.setDataDeAceite(new Date(Long.parseLong(prop.getProperty(
					KEY_DATADEACEITE))));

		}
		if (prop.getProperty(KEY_DATADAVERIFICACAODEUPDATE).equals("0")) {
			t.setDataDaVerificacaoDeUpdate(null);
		} else {
			t.setDataDaVerificacaoDeUpdate(new Date(Long
					.parseLong(prop.getProperty(KEY_DATADAVERIFICACAODEUPDATE))));
		}
	}

	/**
	 * Retorna o objeto mais recente gravo no sistema (versao)
	 * 
	 * @return objeto do tipo Termo de uso
	 */
	public TermoDeUso restore() throws Exception{
		// A missing file makes openFileInput throw, so callers should check exist first; a read
		// that fails yields no object.
		Properties prop = new Properties();
		FileInputStream fis = null;
		TermoDeUso t = null;
		try {
			fis = getContext().openFileInput(getFileName());
			prop.load(fis);
			t = new TermoDeUso();
			movePropertiesToObject(prop, t);
		} finally {
			if (fis != null)
				fis.close(); // Close file
		}
		return t;
	}

	public TermoDeUso update(TermoDeUso t) throws Exception {
		// Update is the same as create because each write replaces the whole file.
		return create(t);
	}

	public void remove() {
		getContext().deleteFile(getFileName());
		
	}

	public boolean exist() {
        // fileList gives no order, so it is sorted first because binarySearch only works on a
        // sorted array.
        String[] lista = getContext().fileList();
        Arrays.sort(lista);
        return (Arrays.binarySearch(lista, getFileName()) >= 0);
	}
	
	private String getFileName(){
		return NOME_ARQUIVO_TERMO_DE_USO;
	}

}
