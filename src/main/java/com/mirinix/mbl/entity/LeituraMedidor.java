/*
 * Serializable description of one meter for a reading: specification code and text, equipment
 * number, digit count, display type, consumption value and a mapping code. All seven values come
 * through the constructor as Strings; six can be changed later through setters.
 */
package com.mirinix.mbl.entity;

import java.io.Serializable;

/**
 * Entidade do medidor para leitura.
 * 
 *
 */
public class LeituraMedidor implements Serializable{
	
	private String codigoEspecificacaoLeitura;
	private String descricaoEspecificacaoLeitura;
	private String numeroEquipamento;
	private String quantidadeDigitos;
	private String tipoMostrador;
	private String valorConsumo;
	/**
	 * The only field without a setter, so it keeps the value given at construction.
	 */
	private String codigoDePara;
	
	/**
	 * The only constructor, so every instance needs all seven values; they are stored unchanged,
	 * nulls included.
	 */
	public LeituraMedidor(String codigoEspecificacaoLeitura,
			String descricaoEspecificacaoLeitura,
			String numeroEquipamento, String quantidadeDigitos,
			String tipoMostrador, String valorConsumo, String codigoDePara) {
		this.codigoEspecificacaoLeitura = codigoEspecificacaoLeitura;
		this.descricaoEspecificacaoLeitura = descricaoEspecificacaoLeitura;
		this.numeroEquipamento = numeroEquipamento;
		this.quantidadeDigitos = quantidadeDigitos;
		this.tipoMostrador = tipoMostrador;
		this.valorConsumo = valorConsumo;
		this.codigoDePara = codigoDePara;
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

	public String getTipoMostrador() {
		return tipoMostrador;
	}

	public void setTipoMostrador(String tipoMostrador) {
		this.tipoMostrador = tipoMostrador;
	}

	public String getValorConsumo() {
		return valorConsumo;
	}

	public void setValorConsumo(String valorConsumo) {
		this.valorConsumo = valorConsumo;
	}

	/**
	 * Read-only; there is no way to change this value after construction.
	 */
	public String getCodigoDePara() {
		return codigoDePara;
	}
	
}
