package com.mirinix.mbl.entity.app;

import java.util.List;

/**
 * Result of the enabled-menus query; itens is null until set.
 */
public class RetornoMenuApp {

	private boolean isSucesso;
	private List<RetornoMenuItem> itens;

	public boolean isSucesso() {
		return isSucesso;
	}

	public void setSucesso(boolean isSucesso) {
		this.isSucesso = isSucesso;
	}

	/**
	 * Null until setItens is called, even when isSucesso is true, so check before iterating.
	 */
	public List<RetornoMenuItem> getItens() {
		return itens;
	}

	public void setItens(List<RetornoMenuItem> itens) {
		this.itens = itens;
	}

}
