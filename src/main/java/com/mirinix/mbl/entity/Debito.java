/*
 * Serializable debit record whose constructor normalizes the typed payment line and cuts it into
 * four equal parts for display. The parts can only be set there, so they reflect the line given at
 * construction.
 */
package com.mirinix.mbl.entity;

import java.io.Serializable;

/**
 * Entidade do debito.
 * 
 *
 */
public class Debito  implements Serializable{
	
	private String vecimento;
	private String valor;
	private String linhaDigitavel;
	private String ldParte1;
	private String ldParte2;
	private String ldParte3;
	private String ldParte4;
	private String numSeqOper;
	private String codCPU;
	private String situacao;


	
	public Debito(String vecimento, String valor, String linhaDigitavel, String codCPU, String numSeqOper, String situacao) {
		// Spaces are removed before the split so the part lengths count only the digits; a null
		// argument throws NullPointerException here.
		this.linhaDigitavel = linhaDigitavel.replace(" ", "").trim();
		this.vecimento = vecimento;
		this.valor = valor;
		// Integer division: a 48-character line gives parts of 12, while a 47-character line gives
		// parts of 11, so chars 44 to 46 fall into no part.
		int tamLinhaDigitavel = this.linhaDigitavel.length()/4;
		int inicioPartes = 0;
		// Java evaluates arguments left to right, so the start uses the old offset and the end
		// uses the offset after adding the part length; each call advances the offset for the
		// next.
		this.setLdParte1(this.linhaDigitavel.substring(inicioPartes, inicioPartes+=tamLinhaDigitavel));
		this.setLdParte2(this.linhaDigitavel.substring(inicioPartes, inicioPartes+=tamLinhaDigitavel));
		this.setLdParte3(this.linhaDigitavel.substring(inicioPartes, inicioPartes+=tamLinhaDigitavel));
		this.setLdParte4(this.linhaDigitavel.substring(inicioPartes, inicioPartes+=tamLinhaDigitavel));
		this.codCPU = codCPU;
		this.numSeqOper = numSeqOper;
		this.setSituacao(situacao);
	}

	public String getVecimento() {
		return vecimento;
	}

	public void setVecimento(String vecimento) {
		this.vecimento = vecimento;
	}

	
	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	
	public String getLinhaDigitavel() {
		return linhaDigitavel;
	}

	/**
	 * Replaces only the full line; the four parts keep the values split in the constructor.
	 */
	public void setLinhaDigitavel(String linhaDigitavel) {
		this.linhaDigitavel = linhaDigitavel;
	}

	public String getLdParte1() {
		return ldParte1;
	}

	/**
	 * Private, so outside code cannot make a part disagree with the constructor's split.
	 */
	private void setLdParte1(String ldParte1) {
		this.ldParte1 = ldParte1;
	}

	public String getLdParte2() {
		return ldParte2;
	}

	private void setLdParte2(String ldParte2) {
		this.ldParte2 = ldParte2;
	}

	public String getLdParte3() {
		return ldParte3;
	}

	private void setLdParte3(String ldParte3) {
		this.ldParte3 = ldParte3;
	}

	public String getLdParte4() {
		return ldParte4;
	}

	private void setLdParte4(String ldParte4) {
		this.ldParte4 = ldParte4;
	}

	public String getNumSeqOper() {
		return this.numSeqOper;
	}
	
	public void setNumSeqOper(String numSeqOper){
		this.numSeqOper = numSeqOper;
	}

	public String getCodCPU() {
		return codCPU;
	}

	public void setCodCPU(String codCPU) {
		this.codCPU = codCPU;
	}
	
	public String getSituacao() {
		return situacao;
	}
	
	public void setSituacao(String situacao) {
		this.situacao = situacao;
	}
	
}
