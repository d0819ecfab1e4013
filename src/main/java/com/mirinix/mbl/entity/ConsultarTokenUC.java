/*
 * Holds which notifications a consumer unit has registered: one flag for registration itself and
 * one for each notification kind, each with its own getter and setter.
 */
package com.mirinix.mbl.entity;

/**
 * Entidade das notificacoes cadastradas de uma UC.
 */
public class ConsultarTokenUC {

	/**
	 * All four flags start false, so an untouched object reads as unregistered with nothing
	 * authorized.
	 */
	private boolean cadastrado;
	/**
	 * Pagamento.
	 */
	private boolean autorizadoDEB;
	/**
	 * Desligamento programado.
	 */
	private boolean autorizadoDES;
	/**
	 * Desligamento emergencial.
	 */
	private boolean autorizadoDEM;

	public boolean isCadastrado() {
		return cadastrado;
	}

	public void setCadastrado(boolean cadastrado) {
		this.cadastrado = cadastrado;
	}

	public boolean isAutorizadoDEB() {
		return autorizadoDEB;
	}

	public void setAutorizadoDEB(boolean autorizadoDEB) {
		this.autorizadoDEB = autorizadoDEB;
	}

	public boolean isAutorizadoDES() {
		return autorizadoDES;
	}

	public void setAutorizadoDES(boolean autorizadoDES) {
		this.autorizadoDES = autorizadoDES;
	}

	public boolean isAutorizadoDEM() {
		return autorizadoDEM;
	}

	public void setAutorizadoDEM(boolean autorizadoDEM) {
		this.autorizadoDEM = autorizadoDEM;
	}

}
