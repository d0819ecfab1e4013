package com.mirinix.mbl.entity;

/**
 * Entidade do resultado do descadastro da fatura digital.
 */
public class DescadastraFaturaDigital {

	private String mensagem;

	/**
	 * FaturaDigitalActivity shows this text after a descadastro and then reloads the screen.
	 */
	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

}
