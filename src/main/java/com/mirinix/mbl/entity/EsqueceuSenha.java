package com.mirinix.mbl.entity;

/**
 * Entidade do resultado do esqueceu a senha.
 */
public class EsqueceuSenha {

	private String mensagem;
	/**
	 * Stays false until setIsSucesso is called.
	 */
	private boolean isSucesso;

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	public void setIsSucesso(boolean isSucesso) {
		this.isSucesso = isSucesso;
	}

}
