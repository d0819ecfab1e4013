/*
 * Holds the result of reporting a power outage: a protocol, a message and whether another attempt
 * is allowed.
 */
package com.mirinix.mbl.entity;

/**
 * Entidade do resultado da comunicacao de falta de luz.
 */
public class SemLuz {

	private String protocolo;
	private String mensagem;
	/**
	 * Defaults to false until set.
	 */
	private boolean permitirNovaTentativa;

	public void setProtocolo(String protocolo) {
		this.protocolo = protocolo;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	public void setPermitirNovaTentativa(boolean permitirNovaTentativa) {
		this.permitirNovaTentativa = permitirNovaTentativa;
	}

}
