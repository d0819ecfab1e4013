/*
 * Holds one municipality's public-lighting entry: the municipality name, a propriedade text and a
 * phone number.
 */
package com.mirinix.mbl.entity;

/**
 * Entidade da iluminacao publica de um municipio.
 */
public class IluminacaoPublica {

	private String municipio;
	private String propriedade;
	private String telefone;

	/**
	 * This constructor leaves all three fields null, and only municipio has a setter to fill
	 * later.
	 */
	public IluminacaoPublica() {
	}

	public IluminacaoPublica(String municipio, String propriedade, String telefone) {
		this.municipio = municipio;
		this.propriedade = propriedade;
		this.telefone = telefone;
	}

	public String getMunicipio() {
		return municipio;
	}

	public void setMunicipio(String municipio) {
		this.municipio = municipio;
	}

	public String getPropriedade() {
		return propriedade;
	}

	public String getTelefone() {
		return telefone;
	}

}
