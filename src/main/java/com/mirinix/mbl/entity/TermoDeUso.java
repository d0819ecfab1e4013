/*
 * Holds one terms record: title, text and version as strings, plus two Date values. Two derived
 * checks read the fields on each call and are never stored: isAceito looks only at the acceptance
 * date, and isNil looks only at title and text. Every field can be changed freely through its
 * setter, and nothing is validated.
 */
package com.mirinix.mbl.entity;

import java.util.Date;

public class TermoDeUso {
	private String titulo;
	private String texto;
	private String versao;
	private Date dataDeAceite;
	private Date dataDaVerificacaoDeUpdate;

	/**
	 * True exactly when dataDeAceite is non-null; the date's value is never compared with
	 * anything, so any Date makes this true and setting null makes it false again.
	 */
	public boolean isAceito() {
		return dataDeAceite != null;
	}

	/**
	 * True only when both titulo and texto are null or empty; e.g. titulo "" with texto null gives
	 * true, but titulo " " gives false because whitespace is not trimmed. versao and both dates
	 * play no part.
	 */
	public boolean isNil() {
		return (titulo==null || "".equals(titulo)) && (texto==null || "".equals(texto));
	}

	
	/**
	 * Leaves every field null, so a new instance reports isAceito() false and isNil() true.
	 */
	public TermoDeUso() {
		
	}
	/**
	 * Assigns each argument directly, including the two Date references, so later changes made
	 * through those references show up here.
	 */
	public TermoDeUso(String titulo, String texto, String versao, Date dataDeAceite, Date dataDaVerificacaoDeUpdate) {
		this.titulo = titulo;
		this.texto = texto;
		this.versao = versao;
		this.dataDeAceite = dataDeAceite;
		this.dataDaVerificacaoDeUpdate = dataDaVerificacaoDeUpdate;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getTexto() {
		return texto;
	}

	public void setTexto(String texto) {
		this.texto = texto;
	}

	public String getVersao() {
		return versao;
	}

	public void setVersao(String versao) {
		this.versao = versao;
	}

	public Date getDataDeAceite() {
		return dataDeAceite;
	}

	public void setDataDeAceite(Date dataDeAceite) {
		this.dataDeAceite = dataDeAceite;
	}

	public Date getDataDaVerificacaoDeUpdate() {
		return dataDaVerificacaoDeUpdate;
	}

	public void setDataDaVerificacaoDeUpdate(Date dataDaVerificacaoDeUpdate) {
		this.dataDaVerificacaoDeUpdate = dataDaVerificacaoDeUpdate;
	}

}
