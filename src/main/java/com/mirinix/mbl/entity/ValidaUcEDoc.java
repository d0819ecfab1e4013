/*
 * Mutable holder for two strings, mensagem and primeiroAcesso, with plain getters and setters and
 * no validation.
 */
package com.mirinix.mbl.entity;

public class ValidaUcEDoc {

	private String mensagem;
	/**
	 * Kept as a String, not a boolean, so callers must compare its text.
	 */
	private String primeiroAcesso;
	
	
	public String getPrimeiroAcesso() {
		return primeiroAcesso;
	}

	public void setPrimeiroAcesso(String primeiroAcesso) {
		this.primeiroAcesso = primeiroAcesso;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

}
