/*
 * Serializable holder for the script's product name.
 */
package com.soltario.jad.cti.agent;

import java.io.Serializable;

public interface IScriptInformation extends Serializable {
	public String getProductName();
	public void setProductName(String productName);
}
