package com.soltario.jad.rap.commands;

/**
 * Request command of getGroupSkills: the group.
 */
public class GetGroupSkillsCommand {

	private String group;

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}
}
