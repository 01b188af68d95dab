package com.soltario.jad.taskmanager;

/**
 * An enum value as the client lists it: its id and localized name.
 */
public class EnumObject {

	private int id;
	private String name;

	public EnumObject(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
