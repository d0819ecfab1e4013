/*
 * Serializable carrier for a validation result. It holds a success flag, many option values and
 * messages held as strings, and one nested RetornoReserva. Every member is a plain field with a
 * getter and setter, and there is no logic or cross-field check. A caller decides what each string
 * means, including how the yes/no-style fields are encoded.
 */
package com.mirinix.mbl.entity.locacao;

import java.io.Serializable;

/**
 * Serializing this object also serializes reservaAtiva. That works because RetornoReserva
 * implements Serializable too, and the other fields are String or boolean.
 */
public class RetornoValidaLocacao implements Serializable{
	private String mensagem;
	/**
	 * Defaults to false; as a bean property it is exposed under the name "sucesso".
	 */
	private boolean isSucesso;
	/**
	 * This and the possui* fields below are Strings, not booleans, so callers compare text and
	 * must handle null when a field is unset.
	 */
	private String habilitarAceiteTermo;
	private String possuiAdesao;
	private String possuiAppMirinix;
	private String possuiFaturaDigital;
	private String possuiDebitoAutomatico;
	private String mensagemAppMirinix;
	private String mensagemDebitoAutomatico;
	private String mensagemFaturaDigital;
	private String mensagemRequisitos;
	private String mensagemRequisitosNaoCumpridos;
	/**
	 * Nested reservation object, null until set. The setter stores the given reference as passed.
	 */
	private RetornoReserva reservaAtiva;
	/**
	 * A String like the other option fields, so its value is interpreted by the caller.
	 */
	private String usarWebView;
	private String mensagemRequisitosTitulo;
	/**
	 * saibaMaisExibir, saibaMaisLink and saibaMaisMensagem are three independent strings. Nothing
	 * here requires the link or message to be set when the first one is.
	 */
	private String saibaMaisExibir;
	private String saibaMaisLink;
	private String saibaMaisMensagem;
	/**
	 * Stored as given; no URL format is checked.
	 */
	private String termoUsoLink;
	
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

	public String getHabilitarAceiteTermo() {
		return habilitarAceiteTermo;
	}

	public void setHabilitarAceiteTermo(String habilitarAceiteTermo) {
		this.habilitarAceiteTermo = habilitarAceiteTermo;
	}

	public String getPossuiAdesao() {
		return possuiAdesao;
	}

	public void setPossuiAdesao(String possuiAdesao) {
		this.possuiAdesao = possuiAdesao;
	}

	public String getPossuiAppMirinix() {
		return possuiAppMirinix;
	}

	public void setPossuiAppMirinix(String possuiAppMirinix) {
		this.possuiAppMirinix = possuiAppMirinix;
	}

	public String getPossuiFaturaDigital() {
		return possuiFaturaDigital;
	}

	public void setPossuiFaturaDigital(String possuiFaturaDigital) {
		this.possuiFaturaDigital = possuiFaturaDigital;
	}

	public String getPossuiDebitoAutomatico() {
		return possuiDebitoAutomatico;
	}

	public void setPossuiDebitoAutomatico(String possuiDebitoAutomatico) {
		this.possuiDebitoAutomatico = possuiDebitoAutomatico;
	}

	public String getMensagemAppMirinix() {
		return mensagemAppMirinix;
	}

	public void setMensagemAppMirinix(String mensagemAppMirinix) {
		this.mensagemAppMirinix = mensagemAppMirinix;
	}

	public String getMensagemDebitoAutomatico() {
		return mensagemDebitoAutomatico;
	}

	public void setMensagemDebitoAutomatico(String mensagemDebitoAutomatico) {
		this.mensagemDebitoAutomatico = mensagemDebitoAutomatico;
	}

	public String getMensagemFaturaDigital() {
		return mensagemFaturaDigital;
	}

	public void setMensagemFaturaDigital(String mensagemFaturaDigital) {
		this.mensagemFaturaDigital = mensagemFaturaDigital;
	}

	public String getMensagemRequisitos() {
		return mensagemRequisitos;
	}

	public void setMensagemRequisitos(String mensagemRequisitos) {
		this.mensagemRequisitos = mensagemRequisitos;
	}

	public String getMensagemRequisitosNaoCumpridos() {
		return mensagemRequisitosNaoCumpridos;
	}

	public void setMensagemRequisitosNaoCumpridos(
			String mensagemRequisitosNaoCumpridos) {
		this.mensagemRequisitosNaoCumpridos = mensagemRequisitosNaoCumpridos;
	}

	public RetornoReserva getReservaAtiva() {
		return reservaAtiva;
	}

	public void setReservaAtiva(RetornoReserva reservaAtiva) {
		this.reservaAtiva = reservaAtiva;
	}

	public String getUsarWebView() {
		return usarWebView;
	}

	public void setUsarWebView(String usarWebView) {
		this.usarWebView = usarWebView;
	}

	public String getMensagemRequisitosTitulo() {
		return mensagemRequisitosTitulo;
	}

	public void setMensagemRequisitosTitulo(String mensagemRequisitosTitulo) {
		this.mensagemRequisitosTitulo = mensagemRequisitosTitulo;
	}

	public String getSaibaMaisExibir() {
		return saibaMaisExibir;
	}

	public void setSaibaMaisExibir(String saibaMaisExibir) {
		this.saibaMaisExibir = saibaMaisExibir;
	}

	public String getSaibaMaisLink() {
		return saibaMaisLink;
	}

	public void setSaibaMaisLink(String saibaMaisLink) {
		this.saibaMaisLink = saibaMaisLink;
	}

	public String getSaibaMaisMensagem() {
		return saibaMaisMensagem;
	}

	public void setSaibaMaisMensagem(String saibaMaisMensagem) {
		this.saibaMaisMensagem = saibaMaisMensagem;
	}

	public String getTermoUsoLink() {
		return termoUsoLink;
	}

	public void setTermoUsoLink(String termoUsoLink) {
		this.termoUsoLink = termoUsoLink;
	}
	
	
}
