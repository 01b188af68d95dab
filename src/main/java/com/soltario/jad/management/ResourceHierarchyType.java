/*
 * Names the two resource levels; toString returns the same text as each constant's name.
 */
package com.soltario.jad.management;

public enum ResourceHierarchyType {

	USER("USER"),
	SYSTEM("SYSTEM");

	private String value;

	private ResourceHierarchyType(String name) {
		this.value = name;
	}

	@Override
	public String toString() {
		return value;
	}
}
