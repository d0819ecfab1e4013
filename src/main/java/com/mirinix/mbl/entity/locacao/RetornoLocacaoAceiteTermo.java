/*
 * Minimal result carrier pairing a success flag, false by default, with a message string.
 */
package com.mirinix.mbl.entity.locacao;

public class RetornoLocacaoAceiteTermo {
	private boolean isSucesso;
	private String mensagem;
	
	public boolean isSucesso() {
		return isSucesso;
	}
	public void setSucesso(boolean isSucesso) {
		this.isSucesso = isSucesso;
	}
	public String getMensagem() {
		return mensagem;
	}
	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}
	
}
