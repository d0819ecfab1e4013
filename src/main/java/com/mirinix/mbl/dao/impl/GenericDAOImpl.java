/*
 * Abstract base for generic DAOs that gives subclasses the Android Context held by the Ctx
 * singleton.
 */
package com.mirinix.mbl.dao.impl;

import android.content.Context;

import com.mirinix.mbl.dao.GenericDAO;
import com.mirinix.mbl.util.Ctx;

/**
 * Classe com as funcionalidades das DAOS
 */
public abstract class GenericDAOImpl<T, ID> implements
		GenericDAO<T, ID> {



	/**
	 * Static, so subclasses can call it without an instance.
	 */
	protected static Context getContext() {
		return Ctx.getInstance().getContext();
	}
}
