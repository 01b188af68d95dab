/*
 * Request-bound flag for getAllCodes; it stays false unless the request sets onlyFirstLevel.
 */
package com.soltario.jad.agentDisposition.web;

public class FilterFirstLevelCodesCommand {

	private boolean onlyFirstLevel;

	public void setOnlyFirstLevel(boolean onlyFirstLevel) {
		this.onlyFirstLevel = onlyFirstLevel;
	}

	public boolean isOnlyFirstLevel() {
		return onlyFirstLevel;
	}

}
