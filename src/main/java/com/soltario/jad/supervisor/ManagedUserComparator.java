/*
 * Orders supervised user entities by one SortField column, chosen by its string id when the
 * comparator is built.
 */
package com.soltario.jad.supervisor;

import java.io.Serializable;
import java.util.Comparator;

public class ManagedUserComparator<ManagedUser> implements Comparator<ManagedUser>, Serializable
{
	private SortField sortBy;
	private static final long serialVersionUID = 1L;
	
	/**
	 * If the string matches no SortField id, sortBy stays null and compare treats every pair as
	 * equal, so a stable sort keeps the input order. A null string throws NullPointerException at
	 * equals.
	 */
	public ManagedUserComparator(String sortBy) {
		for (SortField field : SortField.values()) {
			if (sortBy.equals(field.getId())) {
				this.sortBy = field;
				break;
			}
		}
	}

	/**
	 * The type parameter ManagedUser is only a type variable, so the entity class is reached by a
	 * cast to its full name.
	 */
	public int compare(Object o1, Object o2) {
		int res = 0;
		
		try {
			com.soltario.jad.supervisor.entities.ManagedUser u1 = (com.soltario.jad.supervisor.entities.ManagedUser)o1;
			com.soltario.jad.supervisor.entities.ManagedUser u2 = (com.soltario.jad.supervisor.entities.ManagedUser)o2;
			if (sortBy == null) {
				return res;
			}
			switch (sortBy) {
				case NAME:
					// A null value in u1's field throws NullPointerException.
					res = u1.getName().compareTo(u2.getName());
					break;
				case GROUP:
					res = u1.getGroup().compareTo(u2.getGroup());
					break;
				case STATUS:
					res = u1.getStatus().compareTo(u2.getStatus());
					break;
				case UFN:
					res = u1.getUfn().compareTo(u2.getUfn());
					break;
				default:
					break;
			}	
			return res;
		} catch (ClassCastException e) {
			// The new exception carries only the message of the caught one.
			throw new ClassCastException(e.getMessage());
		}
	}
}
