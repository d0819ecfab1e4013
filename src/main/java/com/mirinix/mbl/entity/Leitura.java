/*
 * Serializable result of a meter-reading query: reading day, messages, a protocol, a link, the
 * meters to read and a flag for whether a reading may be made. All values are stored as given.
 */
package com.mirinix.mbl.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Entidade da leitura.
 * 
 *
 */
public class Leitura implements Serializable {

	private String diaLeitura;
	private String mensagemDiaLeitura;
	private String mensagem;
	private String mensagemResultado;
	/**
	 * Serializing this object also serializes the list, so its implementation must be
	 * serializable.
	 */
	private List<LeituraMedidor> medidores;
	/**
	 * Stored separately from the list size; nothing here keeps the two in agreement.
	 */
	private int quantidadeMedidores;
	private String protocolo;
	private String urlSaibaMais;
	/**
	 * A Boolean object, so it can be null as well as true or false.
	 */
	private Boolean possivelLmr;

	public String getProtocolo() {
		return protocolo;
	}

	public void setProtocolo(String protocolo) {
		this.protocolo = protocolo;
	}

	/**
	 * Returns null when never set; unboxing it into a boolean then throws NullPointerException.
	 */
	public Boolean getPossivelLmr() {
		return possivelLmr;
	}

	public void setPossivelLmr(Boolean possivelLmr) {
		this.possivelLmr = possivelLmr;
	}

	public String getUrlSaibaMais() {
		return urlSaibaMais;
	}

	public void setUrlSaibaMais(String urlSaibaMais) {
		this.urlSaibaMais = urlSaibaMais;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	public List<LeituraMedidor> getMedidores() {
		return medidores;
	}

	public void setMedidores(List<LeituraMedidor> medidores) {
		this.medidores = medidores;
	}

	public int getQuantidadeMedidores() {
		return quantidadeMedidores;
	}

	public void setQuantidadeMedidores(int quantidadeMedidores) {
		this.quantidadeMedidores = quantidadeMedidores;
	}

	public String getDiaLeitura() {
		return diaLeitura;
	}

	public void setDiaLeitura(String diaLeitura) {
		this.diaLeitura = diaLeitura;
	}

	public String getMensagemDiaLeitura() {
		return mensagemDiaLeitura;
	}

	public void setMensagemDiaLeitura(String mensagemDiaLeitura) {
		this.mensagemDiaLeitura = mensagemDiaLeitura;
	}

	public String getMensagemResultado() {
		return mensagemResultado;
	}

	public void setMensagemResultado(String mensagemResultado) {
		this.mensagemResultado = mensagemResultado;
	}

}
