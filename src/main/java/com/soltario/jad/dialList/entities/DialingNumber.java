package com.soltario.jad.dialList.entities;

/**
 * A number the agent can dial from the dial list: an address book entry with its name, or a
 * recently dialled number without one.
 */
public class DialingNumber {

	private final String number;

	private final String name;

	public DialingNumber(String number) {
		this(number, null);
	}

	public DialingNumber(String number, String name) {
		this.number = number;
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public String getName() {
		return name;
	}
}
