package com.mirinix.mbl.entity;

/**
 * Entidade do resultado da remocao de um documento do aparelho.
 */
public class RemoveDocumento {

	private String mensagem;

	/**
	 * Stores the server message. It stays null until this is called.
	 */
	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

}
