package com.mirinix.mbl.entity;

import java.io.Serializable;

/**
 * Entidade do local de atendimento (agencia).
 *
 * Serializable: it travels in an Intent.
 */
public class LocalAtendimento implements Serializable {

	private static final long serialVersionUID = 1L;
	private String nome;
	private String municipio;
	private String endereco;
	private String horario;
	/**
	 * At a millionth of a degree, an int spans about ±2147 degrees (2147483647 / 1e6), so ±180
	 * always fits.
	 */
	private int latitude;
	private int longitude;
	private String referencia;

	/**
	 * latitude and longitude are in millionths of a degree (-25428356 is -25.428356); 0 means no
	 * coordinate.
	 */
	public LocalAtendimento(String nome, String municipio, String endereco, String horario, int latitude,
			int longitude, String referencia) {
		this.nome = nome;
		this.municipio = municipio;
		this.endereco = endereco;
		this.horario = horario;
		this.latitude = latitude;
		this.longitude = longitude;
		this.referencia = referencia;
	}

	public String getNome() {
		return nome;
	}

	public String getMunicipio() {
		return municipio;
	}

	public String getEndereco() {
		return endereco;
	}

	public String getHorario() {
		return horario;
	}

	/**
	 * Divide by 1e6 as a double to get degrees. Integer division would cut -25428356 down to -25.
	 */
	public int getLatitude() {
		return latitude;
	}

	public int getLongitude() {
		return longitude;
	}

}
