package com.mirinix.mbl.entity;

/**
 * Entidade do resultado do cadastro da fatura digital.
 */
public class CadastraFaturaDigital {

	private String mensagem;

	/**
	 * FaturaDigitalActivity shows this text in its info dialog after a cadastro.
	 */
	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

}
