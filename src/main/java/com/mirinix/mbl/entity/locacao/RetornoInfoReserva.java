package com.mirinix.mbl.entity.locacao;

/**
 * Result of a reservation query: a success flag, a message and the reservation.
 */
public class RetornoInfoReserva {

	/**
	 * This class has only setters. isSucesso starts as false and reserva stays null until set.
	 */
	private boolean isSucesso;
	private String mensagem;
	private RetornoReserva reserva;

	public void setSucesso(boolean isSucesso) {
		this.isSucesso = isSucesso;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	public void setReserva(RetornoReserva reserva) {
		this.reserva = reserva;
	}

}
