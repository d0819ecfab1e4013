package com.mirinix.mbl.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Entidade do aviso de desligamento programado.
 *
 * Serializable: a list of avisos travels in an Intent, so Municipio, Bairro, Horario and Rua are
 * Serializable too.
 */
public class Aviso implements Serializable {

	/**
	 * Keep this value fixed, because a serialized Aviso can only be read back by a class with the
	 * same serialVersionUID.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The notice's codigo.
	 */
	private String descricao;
	private String regional;
	private String estado;
	private String data;
	private String motivo;
	private List<Horario> horarios;
	private Municipio municipio;
	private Bairro bairro;
	private List<Rua> logradouro;

	/**
	 * Fills the notice. horarios and logradouro are null when the notice has none; the notice's
	 * codigo becomes its descricao, since no XML field carries a description.
	 */
	public void populaAviso(String codigo, String regional, String estado, String data, String motivo,
			List<Horario> horarios, Municipio municipio, Bairro bairro, List<Rua> logradouro) {
		this.descricao = codigo;
		this.regional = regional;
		this.estado = estado;
		this.data = data;
		this.motivo = motivo;
		this.horarios = horarios;
		this.municipio = municipio;
		this.bairro = bairro;
		this.logradouro = logradouro;
	}

	public String getDescricao() {
		return descricao;
	}

	public String getEstado() {
		return estado;
	}

	public String getData() {
		return data;
	}

	public String getMotivo() {
		return motivo;
	}

	/**
	 * Null when the notice has no horarios (see populaAviso), so check for null before iterating.
	 */
	public List<Horario> getHorarios() {
		return horarios;
	}

	public Municipio getMunicipio() {
		return municipio;
	}

	/**
	 * Null when the notice lists no streets, as with horarios. Each entry is one Rua.
	 */
	public List<Rua> getLogradouro() {
		return logradouro;
	}

}
