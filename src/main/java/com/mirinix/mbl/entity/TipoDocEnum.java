/*
 * Declares exactly two constants, CPF and CNPJ, in that ordinal order.
 */
package com.mirinix.mbl.entity;

public enum TipoDocEnum {
	CPF, CNPJ;
}
