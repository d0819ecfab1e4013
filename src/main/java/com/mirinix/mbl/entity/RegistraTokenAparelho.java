package com.mirinix.mbl.entity;

/**
 * Entidade do resultado do registro do token do aparelho.
 */
public class RegistraTokenAparelho {

	/**
	 * Starts as false, so a result whose setter is never called reads as a failure.
	 */
	private boolean isSucesso;
	private String aparelhoId;

	public boolean isSucesso() {
		return isSucesso;
	}

	public void setSucesso(boolean isSucesso) {
		this.isSucesso = isSucesso;
	}

	public String getAparelhoId() {
		return aparelhoId;
	}

	public void setAparelhoId(String aparelhoId) {
		this.aparelhoId = aparelhoId;
	}

}
