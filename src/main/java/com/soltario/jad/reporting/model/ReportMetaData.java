package com.soltario.jad.reporting.model;

import java.io.Serializable;

/**
 * A report the agent can run: its name and display name.
 */
public class ReportMetaData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String displayName;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
}
