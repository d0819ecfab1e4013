/*
 * Binds the generic CRUD contract to UC entities keyed by String.
 */
package com.mirinix.mbl.dao;

import com.mirinix.mbl.entity.UC;

public interface UCDAO extends GenericDAO<UC, String> {
}
