package com.mirinix.mbl.entity;

/**
 * Entidade das informacoes de iluminacao publica.
 */
public class IluminacaoPublicaInfo {

	/**
	 * informacao and custeio are HTML, shown in a WebView.
	 */
	private String informacao;
	/**
	 * Also HTML. The setters store the markup unchanged so the WebView can render it.
	 */
	private String custeio;

	public String getInformacao() {
		return informacao;
	}

	public void setInformacao(String informacao) {
		this.informacao = informacao;
	}

	public String getCusteio() {
		return custeio;
	}

	public void setCusteio(String custeio) {
		this.custeio = custeio;
	}

}
