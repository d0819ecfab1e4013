/*
 * Serializable per-meter reading to send, pairing the reading typed for one meter with the meter's
 * identifying data. Every field, including the digit count and date, is a String, so no parsing or
 * range check happens here. The no-argument form leaves each field null until its setter runs.
 */
package com.mirinix.mbl.entity;

import java.io.Serializable;

/**
 * Entidade de envio do medidor para a leitura.
 * 
 *
 */
public class LeituraEnvioMedidorDTO implements Serializable {

	/**
	 * Sent along with the reading; its meaning and format are set by whoever fills it.
	 */
	private String codigo;
	private String leitura;
	/**
	 * Text, so its date format is whatever the caller writes.
	 */
	private String dataLeitura;
	private String tipoMostrador;
	private String descricaoEspecificacaoLeitura;
	private String codigoEspecificacaoLeitura;
	/**
	 * Text rather than a number, matching how the meter data itself stores it.
	 */
	private String quantidadeDigitos;
	private String numeroEquipamento;	

	public String getNumeroEquipamento() {
		return numeroEquipamento;
	}

	public void setNumeroEquipamento(String numeroEquipamento) {
		this.numeroEquipamento = numeroEquipamento;
	}

	public String getQuantidadeDigitos() {
		return quantidadeDigitos;
	}

	public void setQuantidadeDigitos(String quantidadeDigitos) {
		this.quantidadeDigitos = quantidadeDigitos;
	}

	public String getCodigoEspecificacaoLeitura() {
		return codigoEspecificacaoLeitura;
	}

	public void setCodigoEspecificacaoLeitura(String codigoEspecificacaoLeitura) {
		this.codigoEspecificacaoLeitura = codigoEspecificacaoLeitura;
	}

	public String getDescricaoEspecificacaoLeitura() {
		return descricaoEspecificacaoLeitura;
	}

	public void setDescricaoEspecificacaoLeitura(
			String descricaoEspecificacaoLeitura) {
		this.descricaoEspecificacaoLeitura = descricaoEspecificacaoLeitura;
	}

	public String getTipoMostrador() {
		return tipoMostrador;
	}

	public void setTipoMostrador(String tipoMostrador) {
		this.tipoMostrador = tipoMostrador;
	}

	public String getDataLeitura() {
		return dataLeitura;
	}

	public void setDataLeitura(String dataLeitura) {
		this.dataLeitura = dataLeitura;
	}

	public String getLeitura() {
		return leitura;
	}

	public void setLeitura(String leitura) {
		this.leitura = leitura;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
}
