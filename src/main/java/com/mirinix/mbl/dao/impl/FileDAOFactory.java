/*
 * Supplies the file-backed terms-of-use DAO to callers that go through the abstract factory.
 */
package com.mirinix.mbl.dao.impl;

import com.mirinix.mbl.dao.AbstractDAOFactory;
import com.mirinix.mbl.dao.TermoDeUsoDAO;

/**
 * Mantem as factorys de DAO
 * 
 */
public class FileDAOFactory extends AbstractDAOFactory {

	@Override
	public TermoDeUsoDAO createTermoDeUsoDAO() {
		// Each call builds a new instance rather than reusing one.
		return new TermoDeUsoFileDAOImpl();
	}

}
