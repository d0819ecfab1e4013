/*
 * Serializable consumption history: a list of monthly records plus two average values as text and
 * a flag that tells whether the chart may be shown.
 */
package com.mirinix.mbl.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Entidade do historico de consumo.
 * 
 *
 */
public class HistoricoConsumo implements Serializable {

	/**
	 * Fixed so serialized instances stay readable while the field layout is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Held by reference; changes the caller makes to the list after setting it show here too.
	 */
	private List<Consumo> listaConsumo;
	private String consumoMedio;
	private String consumoMedioKWh;
	/**
	 * Primitive, so it is false until set.
	 */
	private boolean graficoLiberado;

	public List<Consumo> getListaConsumo() {
		return listaConsumo;
	}

	public void setListaConsumo(List<Consumo> listaConsumo) {
		this.listaConsumo = listaConsumo;
	}

	public String getConsumoMedio() {
		return consumoMedio;
	}

	public void setConsumoMedio(String consumoMedio) {
		this.consumoMedio = consumoMedio;
	}

	public String getConsumoMedioKWh() {
		return consumoMedioKWh;
	}

	public void setConsumoMedioKWh(String consumoMedioKWh) {
		this.consumoMedioKWh = consumoMedioKWh;
	}

	public boolean isGraficoLiberado() {
		return graficoLiberado;
	}

	public void setGraficoLiberado(boolean graficoLiberado) {
		this.graficoLiberado = graficoLiberado;
	}

}
