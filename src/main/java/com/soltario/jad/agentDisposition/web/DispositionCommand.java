package com.soltario.jad.agentDisposition.web;

/**
 * Request command of getCodesForParent: the code whose child codes are asked for.
 */
public class DispositionCommand {

	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
