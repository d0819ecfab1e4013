package com.mirinix.mbl.entity;

/**
 * Entidade da operacao remota.
 * 
 *
 */
public class ResultadoOperacaoRemota {

	private static final String SUCESSO = "00";
	private static final String FALHA = "01";

	private String valor;

	public ResultadoOperacaoRemota(String valor) {
		this.valor = valor;
	}

	public String getValor() {
		return this.valor;
	}

	/**
	 * True when valor begins with "00"; null is never a success.
	 */
	public boolean isSucesso() {
		if (this.valor != null) {
			return this.valor.startsWith(SUCESSO);
		} else {
			return false;
		}
	}

	/**
	 * Drops the two code characters and one more separator character; "00-ok" gives "ok", and a
	 * value with only the code, such as "01", gives "".
	 */
	public String getMensagem() {
		if (this.valor != null && !this.valor.equals("")) {
			return this.valor.length() > SUCESSO.length() ? this.valor.substring(SUCESSO.length()+1) : "";
		}
		return this.valor;
	}

	/**
	 * A value that is neither "00" nor "01" is neither success nor failure.
	 */
	public boolean isFalha() {
		if(this.valor != null){
			return this.valor.startsWith(FALHA);
		}
		return false;
	}

}
