/*
 * Plain holder for the result of a reconnection request: message, protocol, fee, deadline,
 * property type and whether the request is possible.
 */
package com.mirinix.mbl.entity;

/**
 * Entidade do religa.
 * 
 *
 */
public class Religa {

	private String mensagem;
	private String protocolo;
	private String valorReliga;
	private String prazoReliga;
	private String tipoImovel;
	/**
	 * A Boolean object, so it can be null as well as true or false.
	 */
	private Boolean possivelReliga;

	public String getTipoImovel() {
		return tipoImovel;
	}

	public void setTipoImovel(String tipoImovel) {
		this.tipoImovel = tipoImovel;
	}

	public String getPrazoReliga() {
		return prazoReliga;
	}

	public void setPrazoReliga(String prazoReliga) {
		this.prazoReliga = prazoReliga;
	}

	public String getValorReliga() {
		return valorReliga;
	}

	public void setValorReliga(String valorReliga) {
		this.valorReliga = valorReliga;
	}

	public String getProtocolo() {
		return protocolo;
	}

	public void setProtocolo(String protocolo) {
		this.protocolo = protocolo;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	/**
	 * Returns the Boolean object; when unset it returns null, and unboxing it into a boolean then
	 * throws NullPointerException.
	 */
	public Boolean isPossivelReliga() {
		return possivelReliga;
	}

	public void setPossivelReliga(Boolean possivelReliga) {
		this.possivelReliga = possivelReliga;
	}

}
