/*
 * Serializable carrier for one reservation's details, every field a String with plain accessors.
 * It is nested as the reservaAtiva field of RetornoValidaLocacao. Because all of its state is
 * String, Java serialization of an instance needs no other serializable types.
 */
package com.mirinix.mbl.entity.locacao;

import java.io.Serializable;

public class RetornoReserva implements Serializable {
	private String mensagem;
	private String reservaId;
	private String tipoVeiculo;
	private String nomeLocal;
	private String enderecoLocal;
	private String municipioLocal;
	private String horarioFuncionamentoLocal;
	private String pontoReferenciaLocal;
	/**
	 * Dates and times here are kept as text; no format is parsed or checked.
	 */
	private String dataCadastro;
	private String situacaoReserva;
	/**
	 * Stored as text, like horarioFinal; nothing here checks that the start comes before the end.
	 */
	private String horarioInicio;
	private String horarioFinal;
	/**
	 * A stored string, not computed from horarioInicio or horarioFinal, so nothing keeps it
	 * consistent with them.
	 */
	private String tempoRestante;
	
	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}
	
	public String getReservaId() {
		return reservaId;
	}

	public void setReservaId(String reservaId) {
		this.reservaId = reservaId;
	}

	public String getTipoVeiculo() {
		return tipoVeiculo;
	}
	public void setTipoVeiculo(String tipoVeiculo) {
		this.tipoVeiculo = tipoVeiculo;
	}
	public String getNomeLocal() {
		return nomeLocal;
	}
	public void setNomeLocal(String nomeLocal) {
		this.nomeLocal = nomeLocal;
	}
	public String getEnderecoLocal() {
		return enderecoLocal;
	}
	public void setEnderecoLocal(String enderecoLocal) {
		this.enderecoLocal = enderecoLocal;
	}
	public String getMunicipioLocal() {
		return municipioLocal;
	}
	public void setMunicipioLocal(String municipioLocal) {
		this.municipioLocal = municipioLocal;
	}
	public String getHorarioFuncionamentoLocal() {
		return horarioFuncionamentoLocal;
	}
	public void setHorarioFuncionamentoLocal(String horarioFuncionamentoLocal) {
		this.horarioFuncionamentoLocal = horarioFuncionamentoLocal;
	}
	public String getPontoReferenciaLocal() {
		return pontoReferenciaLocal;
	}
	public void setPontoReferenciaLocal(String pontoReferenciaLocal) {
		this.pontoReferenciaLocal = pontoReferenciaLocal;
	}
	public String getDataCadastro() {
		return dataCadastro;
	}
	public void setDataCadastro(String dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	public String getSituacaoReserva() {
		return situacaoReserva;
	}
	public void setSituacaoReserva(String situacaoReserva) {
		this.situacaoReserva = situacaoReserva;
	}
	public String getHorarioInicio() {
		return horarioInicio;
	}
	public void setHorarioInicio(String horarioInicio) {
		this.horarioInicio = horarioInicio;
	}
	public String getHorarioFinal() {
		return horarioFinal;
	}
	public void setHorarioFinal(String horarioFinal) {
		this.horarioFinal = horarioFinal;
	}
	public String getTempoRestante() {
		return tempoRestante;
	}
	public void setTempoRestante(String tempoRestante) {
		this.tempoRestante = tempoRestante;
	}
	
	
}
