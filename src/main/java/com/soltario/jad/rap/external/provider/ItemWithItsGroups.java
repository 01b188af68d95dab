package com.soltario.jad.rap.external.provider;

import com.soltario.jad.rap.interfaces.CommonUser;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * A user or group read from the directory (LDAP / Active Directory) with the groups it is a member
 * of, kept as group name mapped to the group's distinguished name.
 */
public class ItemWithItsGroups implements CommonUser, Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private String displayName;

	private String firstName;

	private String lastName;

	private String mail;

	private Map<String, String> groups = new HashMap<String, String>();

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

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	/**
	 * Adds a group the item is a member of.
	 * @param groupName the group's name
	 * @param groupDn the group's distinguished name
	 */
	public void addGroup(String groupName, String groupDn) {
		groups.put(groupName, groupDn);
	}

	/**
	 * @return the groups, group name mapped to distinguished name
	 */
	public Map<String, String> getGroupsAsMap() {
		return groups;
	}

	protected void setGroups(Map<String, String> groups) {
		this.groups = groups;
	}

	public Collection<String> getGroupsNames() {
		return groups.keySet();
	}
}
