package com.soltario.jad.config.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A CTI profile in the settings hierarchy of a project: its parent profile (none for a root) and
 * its child profiles.
 */
public class CTINode implements java.io.Serializable {

	private String profileName;

	private CTINode parent;

	private CTIProjectNode projectNode;

	private List<CTINode> children = new ArrayList<CTINode>();

	public String getProfileName() {
		return profileName;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public CTINode getParent() {
		return parent;
	}

	public void setParent(CTINode parent) {
		this.parent = parent;
	}

	public CTIProjectNode getProjectNode() {
		return projectNode;
	}

	public void setProjectNode(CTIProjectNode projectNode) {
		this.projectNode = projectNode;
	}

	public List<CTINode> getChildren() {
		return children;
	}

	public void addChild(CTINode child) {
		children.add(child);
	}
}
