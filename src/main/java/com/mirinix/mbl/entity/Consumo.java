/*
 * Serializable record of one month's consumption, built in one step by its only constructor;
 * amounts, unit and identifiers are all kept as text, so any arithmetic or formatting happens in
 * the caller.
 */
package com.mirinix.mbl.entity;

import java.io.Serializable;

/**
 * Entidade do consumo.
 * 
 *
 */
public class Consumo implements Serializable {
	/**
	 * Fixed so serialized instances stay readable while the field layout is unchanged.
	 */
	private static final long serialVersionUID = -4556703083855598766L;
	private String mesReferencia;
	private String valorConsumido;
	private String unidadeConsumo;
	private String valorPagamento;
	private String numSeqOper;
	private String codCPU;

	/**
	 * Stores the six values through the setters in parameter order; nulls are accepted and kept as
	 * is.
	 */
	public Consumo(String mesReferencia, String valorConsumido,
			String unidadeConsumo, String valorPagamento, String numSeqOper,
			String codCPU) {
		this.setMesReferencia(mesReferencia);
		this.setValorConsumido(valorConsumido);
		this.setUnidadeConsumo(unidadeConsumo);
		this.setValorPagamento(valorPagamento);
		this.setNumSeqOper(numSeqOper);
		this.setCodCPU(codCPU);
	}

	public String getMesReferencia() {
		return mesReferencia;
	}

	public void setMesReferencia(String mesReferencia) {
		this.mesReferencia = mesReferencia;
	}

	public String getValorConsumido() {
		return valorConsumido;
	}

	public void setValorConsumido(String valorConsumido) {
		this.valorConsumido = valorConsumido;
	}

	public String getUnidadeConsumo() {
		return unidadeConsumo;
	}

	public void setUnidadeConsumo(String unidadeConsumo) {
		this.unidadeConsumo = unidadeConsumo;
	}

	public String getValorPagamento() {
		return valorPagamento;
	}

	public void setValorPagamento(String valorPagamento) {
		this.valorPagamento = valorPagamento;
	}

	public String getNumSeqOper() {
		return numSeqOper;
	}

	public void setNumSeqOper(String numSeqOper) {
		this.numSeqOper = numSeqOper;
	}

	public String getCodCPU() {
		return codCPU;
	}

	public void setCodCPU(String codCPU) {
		this.codCPU = codCPU;
	}
	
}
