package com.mirinix.mbl.entity;

/**
 * Entidade da identificacao da fatura digital da UC.
 */
public class IdentificaFaturaDigital {

	/**
	 * True only when the server answers possuiFaturaDigital="S".
	 */
	private boolean possui;
	private String email;

	public boolean isPossui() {
		return possui;
	}

	public void setPossui(boolean possui) {
		this.possui = possui;
	}

	/**
	 * FaturaDigitalActivity shows this e-mail only when possui is true, and the user cannot edit
	 * it.
	 */
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

}
