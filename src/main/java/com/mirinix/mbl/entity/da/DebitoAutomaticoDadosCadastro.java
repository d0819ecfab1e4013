/*
 * Holds the bank, branch, account and token entered for an automatic-debit registration, all as
 * strings, so the whole form can be serialized between screens.
 */
package com.mirinix.mbl.entity.da;

import java.io.Serializable;

/**
 * Form data of an automatic-debit registration.
 *
 * Serializable: it travels in an Intent.
 */
public class DebitoAutomaticoDadosCadastro implements Serializable {

	/**
	 * Identifies the serialized form; it should change if the fields change incompatibly.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Codes are strings, so any leading zeros stay as given.
	 */
	private String codBanco;
	private String nomeBanco;
	private String codAgencia;
	private String nomeAgencia;
	private String conta;
	private String token;

	public String getCodBanco() {
		return codBanco;
	}

	public void setCodBanco(String codBanco) {
		this.codBanco = codBanco;
	}

	public String getNomeBanco() {
		return nomeBanco;
	}

	public void setNomeBanco(String nomeBanco) {
		this.nomeBanco = nomeBanco;
	}

	public String getCodAgencia() {
		return codAgencia;
	}

	public void setCodAgencia(String codAgencia) {
		this.codAgencia = codAgencia;
	}

	public void setNomeAgencia(String nomeAgencia) {
		this.nomeAgencia = nomeAgencia;
	}

	public String getConta() {
		return conta;
	}

	public void setConta(String conta) {
		this.conta = conta;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
