/*
 * Result carrier holding a message, a success flag, a protocolo string and a second message,
 * mensagemInfoHtml. Each value is set and read through plain accessors, with no checks.
 */
package com.mirinix.mbl.entity.da;

public class RetonoDebitoAutomaticoCadastro {
	private String mensagem;
	/**
	 * Starts false until setSucesso is called. It is reached through isSucesso()/setSucesso, so
	 * the JavaBeans property name is "sucesso".
	 */
	private boolean isSucesso;
	private String protocolo;
	private String mensagemInfoHtml;
	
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
	public String getProtocolo() {
		return protocolo;
	}
	public void setProtocolo(String protocolo) {
		this.protocolo = protocolo;
	}
	public String getMensagemInfoHtml() {
		return mensagemInfoHtml;
	}
	public void setMensagemInfoHtml(String mensagemInfoHtml) {
		this.mensagemInfoHtml = mensagemInfoHtml;
	}
	
	
}
