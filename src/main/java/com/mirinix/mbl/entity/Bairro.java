package com.mirinix.mbl.entity;

import java.io.Serializable;

/**
 * Entidade do bairro.
 *
 * Serializable, as a field of Aviso.
 */
public class Bairro implements Serializable {

	private static final long serialVersionUID = 1L;
	private String nome;

	/**
	 * Returns null until setNome is called. Nothing here gives the name a default.
	 */
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

}
