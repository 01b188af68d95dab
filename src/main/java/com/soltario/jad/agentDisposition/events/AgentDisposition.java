/*
 * Serializable bean for one selected disposition code, with its selection time held both as a
 * seconds count and as a date. Its setters let the JSON library fill it from each element of a
 * submitted array.
 */
package com.soltario.jad.agentDisposition.events;

import java.io.Serializable;
import java.util.Date;

public class AgentDisposition implements Serializable {

	private static final long serialVersionUID = 1L;
	private String code;
	/**
	 * Stays 0 when the submitted JSON does not set it.
	 */
	private int relativeTimeForCodeSelectionInSeconds;
	private Date absoluteTimeForCodeSelection;

	public Date getAbsoluteTimeForCodeSelection() {
		return absoluteTimeForCodeSelection;
	}

	public void setAbsoluteTimeForCodeSelection(Date absoluteTimeForCodeSelection) {
		this.absoluteTimeForCodeSelection = absoluteTimeForCodeSelection;
	}

	public int getRelativeTimeForCodeSelectionInSeconds() {
		return relativeTimeForCodeSelectionInSeconds;
	}

	public void setRelativeTimeForCodeSelectionInSeconds(int relativeTimeForCodeSelectionInSeconds) {
		this.relativeTimeForCodeSelectionInSeconds = relativeTimeForCodeSelectionInSeconds;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
