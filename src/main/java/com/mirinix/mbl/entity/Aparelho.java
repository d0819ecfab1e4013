/*
 * Plain holder for a device record: four String fields with matching getters and setters, no
 * conversion or checks, so each field stays null until its setter is called.
 */
package com.mirinix.mbl.entity;

/**
 * Entidade do aparelho cadastrado na central de notificação.
 * 
 *
 */
public class Aparelho {
	
	private String token;
	private String so;
	private String atualizado;
	private String aparelhoId;
	
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getSo() {
		return so;
	}
	public void setSo(String so) {
		this.so = so;
	}
	public String getAtualizado() {
		return atualizado;
	}
	public void setAtualizado(String atualizado) {
		this.atualizado = atualizado;
	}
	public String getAparelhoId() {
		return aparelhoId;
	}
	public void setAparelhoId(String aparelhoId) {
		this.aparelhoId = aparelhoId;
	}
	
}
