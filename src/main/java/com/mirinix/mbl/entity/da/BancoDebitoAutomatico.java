/*
 * Plain mutable bean of six string fields describing one bank entry, with no logic of its own.
 * Every field starts null until set. RetornoTemDebitoAutomatico carries a list of these in its
 * bancos field.
 */
package com.mirinix.mbl.entity.da;

public class BancoDebitoAutomatico {
	private String nomeCompletoBanco;
	private String nomeAbreviadoBanco;
	private String numeroBanco;
	/**
	 * The counts are stored as text, so a caller must parse them before using them as lengths,
	 * e.g. Integer.parseInt("8"). The caller must also handle null or non-numeric values, which
	 * would make that call throw.
	 */
	private String numeroCaracteresContaBancaria;
	/**
	 * Also text, read the same way as numeroCaracteresContaBancaria and with the same null and
	 * parse cases.
	 */
	private String numeroCaracteresDigitoContaBancaria;
	private String dicaContaBancaria;
	
	public String getNomeAbreviadoBanco() {
		return nomeAbreviadoBanco;
	}
	public void setNomeAbreviadoBanco(String nomeAbreviadoBanco) {
		this.nomeAbreviadoBanco = nomeAbreviadoBanco;
	}
	public String getNomeCompletoBanco() {
		return nomeCompletoBanco;
	}
	public void setNomeCompletoBanco(String nomeCompletoBanco) {
		this.nomeCompletoBanco = nomeCompletoBanco;
	}
	public String getNumeroBanco() {
		return numeroBanco;
	}
	public void setNumeroBanco(String numeroBanco) {
		this.numeroBanco = numeroBanco;
	}
	public String getNumeroCaracteresContaBancaria() {
		return numeroCaracteresContaBancaria;
	}
	public void setNumeroCaracteresContaBancaria(
			String numeroCaracteresContaBancaria) {
		this.numeroCaracteresContaBancaria = numeroCaracteresContaBancaria;
	}
	public String getNumeroCaracteresDigitoContaBancaria() {
		return numeroCaracteresDigitoContaBancaria;
	}
	public void setNumeroCaracteresDigitoContaBancaria(
			String numeroCaracteresDigitoContaBancaria) {
		this.numeroCaracteresDigitoContaBancaria = numeroCaracteresDigitoContaBancaria;
	}
	public String getDicaContaBancaria() {
		return dicaContaBancaria;
	}
	public void setDicaContaBancaria(String dicaContaBancaria) {
		this.dicaContaBancaria = dicaContaBancaria;
	}
	
}
