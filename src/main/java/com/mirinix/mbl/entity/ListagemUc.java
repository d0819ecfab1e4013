/*
 * Holds a list of UC objects, null until setListaUc is called.
 */
package com.mirinix.mbl.entity;

import java.util.List;

/**
 * Entidade da listagem de UCs.
 * 
 *
 */
public class ListagemUc {

	private List<UC> listaUc;

	public List<UC> getListaUc() {
		return listaUc;
	}

	public void setListaUc(List<UC> listaUc) {
		this.listaUc = listaUc;
	}

}
