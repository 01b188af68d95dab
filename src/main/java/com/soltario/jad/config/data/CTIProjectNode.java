package com.soltario.jad.config.data;

import java.util.List;

/**
 * A project of the CTI settings hierarchy, with its root CTI profiles. The project "*" stands for
 * the settings shared by all projects.
 */
public class CTIProjectNode implements java.io.Serializable {

	/** The project name of the settings shared by all projects. */
	private static final String ALL_PROJECTS = "*";

	private String projectName;

	private List<CTINode> ctiRoots;

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	/**
	 * The project name as the settings readers take it: null for the shared project ("*" or blank),
	 * which makes them read the rows of all projects.
	 */
	public String getProjectNameForSettings() {
		if (projectName == null || projectName.trim().length() == 0 || ALL_PROJECTS.equals(projectName)) {
			return null;
		}
		return projectName;
	}

	public List<CTINode> getCtiRoots() {
		return ctiRoots;
	}

	public void setCtiRoots(List<CTINode> ctiRoots) {
		this.ctiRoots = ctiRoots;
	}
}
