/*
 * Sortable user columns, each paired with the lowercase id that ManagedUserComparator matches
 * against.
 */
package com.soltario.jad.supervisor;

public enum SortField
{
	NAME("name"),
	GROUP("group"),
	UFN("ufn"),
	STATUS("status");
	
	private final String id;
	
	private SortField(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
	
	
}
