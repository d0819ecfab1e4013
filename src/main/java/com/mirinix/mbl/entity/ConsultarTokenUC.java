package com.mirinix.mbl.entity;

/**
 * Entidade das notificacoes cadastradas de uma UC.
 *
 * Nothing fills it today, so every flag reads false.
 */
public class ConsultarTokenUC {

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

	public boolean isAutorizadoDEB() {
		return autorizadoDEB;
	}

	public boolean isAutorizadoDES() {
		return autorizadoDES;
	}

	public boolean isAutorizadoDEM() {
		return autorizadoDEM;
	}

}
