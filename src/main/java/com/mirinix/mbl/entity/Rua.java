package com.mirinix.mbl.entity;

import java.io.Serializable;

/**
 * Entidade da rua.
 *
 * Serializable, as part of Aviso.
 */
public class Rua implements Serializable {

	private static final long serialVersionUID = 1L;
	private String nome;

	/**
	 * Returns null until setNome is called. An Aviso holds one Rua per street in logradouro.
	 */
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

}
