package com.mirinix.mbl.entity.app;

/**
 * One enabled menu; servico names it (e.g. LOCACAO_DISPONIVEL).
 */
public class RetornoMenuItem {

	private String servico;

	/**
	 * Returns null until setServico is called. The text is stored as received.
	 */
	public String getServico() {
		return servico;
	}

	public void setServico(String servico) {
		this.servico = servico;
	}

}
