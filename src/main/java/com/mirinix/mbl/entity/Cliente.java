/*
 * Plain holder for a client's email and three phone entries (landline, mobile, fax), each split
 * into area code, number and, for two of them, a complement. All fields are Strings with no
 * parsing or validation, and each stays null until its setter is called.
 */
package com.mirinix.mbl.entity;

/**
 * Entidade do cliente.
 * 
 *
 */
public class Cliente {
	private String email;
	private String foneDdd;
	private String foneNumero;
	private String foneComplemento;
	/**
	 * The mobile entry has only area code and number; unlike the landline and fax entries it has
	 * no complement field.
	 */
	private String celularDdd;
	private String celularNumero;
	private String faxDdd;
	private String faxNumero;
	private String faxComplemento;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFoneDdd() {
		return foneDdd;
	}

	public void setFoneDdd(String foneDdd) {
		this.foneDdd = foneDdd;
	}

	public String getFoneNumero() {
		return foneNumero;
	}

	public void setFoneNumero(String foneNumero) {
		this.foneNumero = foneNumero;
	}

	public String getFoneComplemento() {
		return foneComplemento;
	}

	public void setFoneComplemento(String foneComplemento) {
		this.foneComplemento = foneComplemento;
	}

	public String getCelularDdd() {
		return celularDdd;
	}

	public void setCelularDdd(String celularDdd) {
		this.celularDdd = celularDdd;
	}

	public String getCelularNumero() {
		return celularNumero;
	}

	public void setCelularNumero(String celularNumero) {
		this.celularNumero = celularNumero;
	}

	public String getFaxDdd() {
		return faxDdd;
	}

	public void setFaxDdd(String faxDdd) {
		this.faxDdd = faxDdd;
	}

	public String getFaxNumero() {
		return faxNumero;
	}

	public void setFaxNumero(String faxNumero) {
		this.faxNumero = faxNumero;
	}

	public String getFaxComplemento() {
		return faxComplemento;
	}

	public void setFaxComplemento(String faxComplemento) {
		this.faxComplemento = faxComplemento;
	}

}
