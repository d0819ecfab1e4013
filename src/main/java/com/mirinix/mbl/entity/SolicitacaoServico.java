/*
 * Plain holder for a service request: number, status, type with description, and a code.
 */
package com.mirinix.mbl.entity;

/**
 * Entidade da solicitacao de servico.
 * 
 *
 */
public class SolicitacaoServico {
	private String codCpuSS;
	/**
	 * A Long object, so a null number is allowed.
	 */
	private Long numeroSS;
	private String tipoEDescricao;
	private String situacao;
	
	/**
	 * Sets the number, status and type; the code is not taken here and stays null until
	 * setCodCpuSS is called.
	 */
	public SolicitacaoServico(Long numeroSS, String situacao,
			String tipoEDescricao) {
		this.setNumeroSS(numeroSS);
		this.setSituacao(situacao);
		this.setTipoEDescricao(tipoEDescricao);
	}
	public String getCodCpuSS() {
		return codCpuSS;
	}
	public void setCodCpuSS(String codCpuSS) {
		this.codCpuSS = codCpuSS;
	}
	public Long getNumeroSS() {
		return numeroSS;
	}
	public void setNumeroSS(Long numeroSS) {
		this.numeroSS = numeroSS;
	}
	public String getSituacao() {
		return situacao;
	}
	public void setSituacao(String situacao) {
		this.situacao = situacao;
	}
	public String getTipoEDescricao() {
		return tipoEDescricao;
	}
	public void setTipoEDescricao(String tipoEDescricao) {
		this.tipoEDescricao = tipoEDescricao;
	}
}
