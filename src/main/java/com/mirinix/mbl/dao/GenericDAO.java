/*
 * Defines a generic CRUD contract for entity type T keyed by ID, where every operation may throw
 * any Exception.
 */
package com.mirinix.mbl.dao;

import java.util.List;

public interface GenericDAO<T, ID> {

	
	T create(T object) throws Exception;
	
	boolean exist(T object) throws Exception;

	T update(T object) throws Exception;
	
	void delete(T object) throws Exception;
	
	T restore(ID id) throws Exception;

	List<T> list() throws Exception;

}
