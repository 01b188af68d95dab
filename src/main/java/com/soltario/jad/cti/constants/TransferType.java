/*
 * Two transfer types whose toString returns a display label, such as "Connect", not the constant
 * name.
 */
package com.soltario.jad.cti.constants;

public enum TransferType {
	CONNECT("Connect"),
	STANDARD("Standard");
	
	private TransferType(String label) {
		this.label = label;
	}
	
	private final String label;

	@Override
	public String toString() {
		return label;
	}

}
