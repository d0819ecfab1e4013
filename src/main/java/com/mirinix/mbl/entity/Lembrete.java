/*
 * Holds a password-reminder result: the reminder text and an accompanying message.
 */
package com.mirinix.mbl.entity;

/**
 * Entidade do lembrete da senha.
 */
public class Lembrete {

	private String lembrete;
	private String mensagem;

	public String getLembrete() {
		return lembrete;
	}

	public void setLembrete(String lembrete) {
		this.lembrete = lembrete;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

}
