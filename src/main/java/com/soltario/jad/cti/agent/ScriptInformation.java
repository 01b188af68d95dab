package com.soltario.jad.cti.agent;

/**
 * Serializable bean that carries a product name, unset until setProductName is called.
 */
public class ScriptInformation implements IScriptInformation {
	private static final long	serialVersionUID	= 1L;
	private String				productName;

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}
}
