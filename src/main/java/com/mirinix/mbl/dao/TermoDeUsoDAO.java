/*
 * Contract for persisting a TermoDeUso in which restore, exist and remove take no identifier, so
 * they address one stored TermoDeUso.
 */
package com.mirinix.mbl.dao;

import com.mirinix.mbl.entity.TermoDeUso;

public interface TermoDeUsoDAO
{
    public TermoDeUso restore() throws Exception;


    public TermoDeUso create(TermoDeUso termodeuso) throws Exception;


    public TermoDeUso update(TermoDeUso termodeuso) throws Exception;


    public boolean exist() throws Exception;


    public void remove() throws Exception;
}
