/*
 * Result carrier with a message, a success flag, nomeAgencia and token, all set and read through
 * plain accessors.
 */
package com.mirinix.mbl.entity.da;

public class RetornoDebitoAutomaticoValida {
	/*
	 mensagem, sucesso, nomeAgencia, token.
	 */
	private String mensagem;
	/**
	 * Defaults to false until set. As a bean property it is exposed under the name "sucesso".
	 */
	private boolean isSucesso;
	private String nomeAgencia;
	private String token;
	
	public String getMensagem() {
		return mensagem;
	}
	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}
	public boolean isSucesso() {
		return isSucesso;
	}
	public void setSucesso(boolean isSucesso) {
		this.isSucesso = isSucesso;
	}
	public String getNomeAgencia() {
		return nomeAgencia;
	}
	public void setNomeAgencia(String nomeAgencia) {
		this.nomeAgencia = nomeAgencia;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	
}
