/*
 * Serializable pair of Strings, an address and a message; the constructor stores both through the
 * public setters, so either may still change afterwards.
 */
package com.mirinix.mbl.entity;

import java.io.Serializable;

/**
 * Entidade de aviso emergencial.
 * 
 *
 */
public class AvisoEmergencial  implements Serializable{
	/**
	 * Fixed so serialized instances stay readable while the field layout is unchanged.
	 */
	private static final long serialVersionUID = -139236968540017791L;
	private String endereco;
	private String informeMirinix;
	
	public AvisoEmergencial(String endereco, String informeMirinix){
		this.setEndereco(endereco);
		this.setInformeMirinix(informeMirinix);
	}
	
	public String getEndereco() {
		return endereco;
	}
	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}
	public String getInformeMirinix() {
		return informeMirinix;
	}
	public void setInformeMirinix(String informeMirinix) {
		this.informeMirinix = informeMirinix;
	}

}
