/*
 * Serializable wrapper carrying a list of per-meter readings to send; the list stays null until
 * setLeituras is called.
 */
package com.mirinix.mbl.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Entidade de envio da leitura.
 * 
 *
 */
public class LeituraEnvioDTO implements Serializable {

	private List<LeituraEnvioMedidorDTO> leituras;

	public List<LeituraEnvioMedidorDTO> getLeituras() {
		return leituras;
	}

	public void setLeituras(List<LeituraEnvioMedidorDTO> leituras) {
		this.leituras = leituras;
	}

}
