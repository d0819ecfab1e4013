package com.mirinix.mbl.entity;

/**
 * Entidade da identificacao do acesso.
 */
public class IdentificaAcesso {

	/**
	 * A one-letter code (N, I, P, E, A) that callers switch on, so it must not be null.
	 */
	private String situacao;
	private String mensagem;

	public String getSituacao() {
		return situacao;
	}

	/**
	 * A null value here makes the callers' switch throw NullPointerException, so store one of the
	 * codes.
	 */
	public void setSituacao(String situacao) {
		this.situacao = situacao;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

}
