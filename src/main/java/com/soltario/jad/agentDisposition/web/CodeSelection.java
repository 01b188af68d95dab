package com.soltario.jad.agentDisposition.web;

import java.io.Serializable;

/**
 * A disposition code selected on the server side, pushed to the client: the code, its index and
 * whether the agent may still change it.
 */
public class CodeSelection implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private int index;
	private boolean editable;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}
}
