/*
 * Enumerates six push type constants, one of them INDEFINIDO.
 */
package com.mirinix.mbl.push;

public enum TipoPush {

    DES,
    DEB,
    INDEFINIDO,
    LIVRE,
    DEM,
    DPO
}
