/*
 * Holds a person whose document is kept on the device: name, document number and type, password
 * and a synchronization flag, each with a plain getter and setter.
 */
package com.mirinix.mbl.entity;

/**
 * Entidade da pessoa (documento guardado no aparelho).
 */
public class Pessoa {

	private String nome;
	private String numeroDocumento;
	/**
	 * The text "CPF" or "CNPJ".
	 */
	private String tipoDocumento;
	private String senha;
	/**
	 * Stored as "S"/"N" in the database.
	 */
	private boolean sincronizado;

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public String getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(String tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	/**
	 * A new Pessoa reads as not synchronized until setSincronizado(true) is called, because the
	 * field defaults to false.
	 */
	public boolean isSincronizado() {
		return sincronizado;
	}

	public void setSincronizado(boolean sincronizado) {
		this.sincronizado = sincronizado;
	}

}
