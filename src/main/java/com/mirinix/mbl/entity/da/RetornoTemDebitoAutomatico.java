/*
 * Result carrier combining a success flag and message with a second flag, isDebitoAutomatico.
 * Alongside these it holds registration details as strings and a list of BancoDebitoAutomatico
 * entries. Nothing here ties the fields together: the flags and the detail strings are set
 * independently by whoever fills the object.
 */
package com.mirinix.mbl.entity.da;

import java.util.List;

public class RetornoTemDebitoAutomatico {
	private String mensagem;
	/**
	 * Defaults to false; as a bean property it is exposed under the name "sucesso".
	 */
	private boolean isSucesso;
	/**
	 * Also defaults to false; it is read through isDebitoAutomatico() and written through
	 * setDebitoAutomatico.
	 */
	private boolean isDebitoAutomatico;
	private String agenciaCadastro;
	private String bancoCadastro;
	private String nomeBancoCadastro;
	private String descAgenciaCadastro;
	private String contaCorrenteCadastro;
	private String numConvenioCadastro;
	/**
	 * Held as text; no date format is parsed or enforced here.
	 */
	private String dataInicioCadastro;
	/**
	 * The setter stores the given list reference and the getter returns that same reference, so
	 * changes through either are seen by both. The field is null until set.
	 */
	private List<BancoDebitoAutomatico> bancos;
	
	public String getMensagem() {
		return mensagem;
	}
	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}
	public boolean isSucesso() {
		return isSucesso;
	}
	public void setSucesso(boolean isSucesso) {
		this.isSucesso = isSucesso;
	}
	public boolean isDebitoAutomatico() {
		return isDebitoAutomatico;
	}
	public void setDebitoAutomatico(boolean isDebitoAutomatico) {
		this.isDebitoAutomatico = isDebitoAutomatico;
	}
	public String getAgenciaCadastro() {
		return agenciaCadastro;
	}
	public void setAgenciaCadastro(String agenciaCadastro) {
		this.agenciaCadastro = agenciaCadastro;
	}
	public String getBancoCadastro() {
		return bancoCadastro;
	}
	public void setBancoCadastro(String bancoCadastro) {
		this.bancoCadastro = bancoCadastro;
	}
	public String getContaCorrenteCadastro() {
		return contaCorrenteCadastro;
	}
	public void setContaCorrenteCadastro(String contaCorrenteCadastro) {
		this.contaCorrenteCadastro = contaCorrenteCadastro;
	}
	public String getDataInicioCadastro() {
		return dataInicioCadastro;
	}
	public void setDataInicioCadastro(String dataInicioCadastro) {
		this.dataInicioCadastro = dataInicioCadastro;
	}
	public String getNumConvenioCadastro() {
		return numConvenioCadastro;
	}
	public void setNumConvenioCadastro(String numConvenioCadastro) {
		this.numConvenioCadastro = numConvenioCadastro;
	}
	public List<BancoDebitoAutomatico> getBancos() {
		return bancos;
	}
	public void setBancos(List<BancoDebitoAutomatico> bancos) {
		this.bancos = bancos;
	}
	public String getDescAgenciaCadastro() {
		return descAgenciaCadastro;
	}
	public void setDescAgenciaCadastro(String descAgenciaCadastro) {
		this.descAgenciaCadastro = descAgenciaCadastro;
	}
	public String getNomeBancoCadastro() {
		return nomeBancoCadastro;
	}
	public void setNomeBancoCadastro(String nomeBancoCadastro) {
		this.nomeBancoCadastro = nomeBancoCadastro;
	}
	
}
