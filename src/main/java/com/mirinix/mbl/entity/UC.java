package com.mirinix.mbl.entity;

import java.io.Serializable;

/**
 * Entidade da unidade consumidora (UC).
 *
 * Serializable: it travels in an Intent.
 */
public class UC implements Serializable {

	/**
	 * A UC travels in an Intent as a serialized object. Every field type must therefore stay
	 * Serializable, which String and the enum are.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The UC number.
	 */
	private String id;
	/**
	 * The nickname (apelido).
	 */
	private String tag;
	/**
	 * senha is serialized along with the rest of the UC whenever the UC goes into an Intent.
	 */
	private String senha;
	private String numeroDoc;
	/**
	 * Null until set; it must be set before the UC goes to the facade.
	 */
	private TipoDocEnum tipoDoc;
	private String endereco;
	/**
	 * Set but never read, and not stored in the database.
	 */
	private String municipio;
	private String situacao;
	/**
	 * Nothing sets dataNascimento or lembrete today, so both stay null.
	 */
	private String dataNascimento;
	private String lembrete;

	/**
	 * FaturaDigitalActivity inserts this UC number into its status message through MessageFormat.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	public String getNumeroDoc() {
		return numeroDoc;
	}

	public void setNumeroDoc(String numeroDoc) {
		this.numeroDoc = numeroDoc;
	}

	public TipoDocEnum getTipoDoc() {
		return tipoDoc;
	}

	public void setTipoDoc(TipoDocEnum tipoDoc) {
		this.tipoDoc = tipoDoc;
	}

	public String getEndereco() {
		return endereco;
	}

	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}

	public void setMunicipio(String municipio) {
		this.municipio = municipio;
	}

	public String getSituacao() {
		return situacao;
	}

	public void setSituacao(String situacao) {
		this.situacao = situacao;
	}

	public String getDataNascimento() {
		return dataNascimento;
	}

	public String getLembrete() {
		return lembrete;
	}

}
