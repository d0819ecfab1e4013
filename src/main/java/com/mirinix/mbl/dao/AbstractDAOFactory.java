/*
 * Lazily creates a single FileDAOFactory on the first getInstance call and returns that same
 * instance on every later call.
 */
package com.mirinix.mbl.dao;

import com.mirinix.mbl.dao.impl.FileDAOFactory;

public abstract class AbstractDAOFactory
{

    private static AbstractDAOFactory instance;


    public static AbstractDAOFactory getInstance()
    {
        if (instance == null) {
            instance = new FileDAOFactory();
        }
        return instance;
    }


    public abstract TermoDeUsoDAO createTermoDeUsoDAO();
}
