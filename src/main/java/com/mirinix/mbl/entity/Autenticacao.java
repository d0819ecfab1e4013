/*
 * Carries the outcome of an authentication as two plain fields: a message and the client's name.
 */
package com.mirinix.mbl.entity;

/**
 * Entidade do resultado da autenticacao.
 */
public class Autenticacao {

	private String mensagem;
	private String nomeCliente;

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	public String getNomeCliente() {
		return nomeCliente;
	}

	public void setNomeCliente(String nomeCliente) {
		this.nomeCliente = nomeCliente;
	}

}
