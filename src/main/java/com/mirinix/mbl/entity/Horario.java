package com.mirinix.mbl.entity;

import java.io.Serializable;

/**
 * Entidade do horario de um desligamento.
 *
 * Serializable, as part of Aviso.
 */
public class Horario implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * inicio and termino are kept as the strings received. Nothing here parses them or checks
	 * their order.
	 */
	private String inicio;
	private String termino;

	public String getInicio() {
		return inicio;
	}

	public void setInicio(String inicio) {
		this.inicio = inicio;
	}

	public String getTermino() {
		return termino;
	}

	public void setTermino(String termino) {
		this.termino = termino;
	}

}
