/*
 * Wraps a set of group names and returns them as an array.
 */
package com.soltario.jad.supervisor.entities;

import java.util.Set;

public  class Groups {
	
	Set<String> groups;
	public Groups(Set<String> groups) {

		this.groups = groups; 
 	}

	
	/**
	 * Array order follows the set's iteration order.
	 */
	public String[] getAllByName() {
		return groups.toArray(new String[groups.size()]);
	}


}
