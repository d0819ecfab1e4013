package com.mirinix.mbl.entity;

import java.io.Serializable;

/**
 * Entidade do municipio.
 *
 * Serializable, as a field of Aviso.
 */
public class Municipio implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * May be null (a geocoder locality can be null).
	 */
	private String nome;

	public Municipio() {
	}

	/**
	 * Accepts null, as from a geocoder locality. getNome then returns null.
	 */
	public Municipio(String nome) {
		this.nome = nome;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

}
