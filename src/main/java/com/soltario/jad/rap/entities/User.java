package com.soltario.jad.rap.entities;

import com.soltario.jad.rap.interfaces.CommonUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToMany;

/**
 * A user of the database user store (standalone mode), with its enciphered password, the groups it
 * belongs to, the groups it supervises and whether it is registered on the XMPP server. Its
 * display name is its name; the store holds no mail address.
 */
@Entity
public class User implements CommonUser, Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue
	@Column(name = "USER_ID")
	private Long id = -1L;

	@Column(name = "NAME", nullable = false, unique = true)
	private String name;

	@Column(name = "PASSWORD")
	private String password;

	@Column(name = "XMPP_REGISTERED", nullable = false)
	private boolean xmppRegistered;

	@ManyToMany(mappedBy = "users", fetch = FetchType.EAGER)
	private Set<Group> groups = new HashSet<Group>();

	@ManyToMany(mappedBy = "supervisors", fetch = FetchType.EAGER)
	private Set<Group> groupsSupervisor = new HashSet<Group>();

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return name;
	}

	public String getMail() {
		return null;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isXmppRegistered() {
		return xmppRegistered;
	}

	public void setXmppRegistered(boolean xmppRegistered) {
		this.xmppRegistered = xmppRegistered;
	}

	public Set<Group> getGroups() {
		return groups;
	}

	public Collection<String> getGroupsNames() {
		Collection<String> names = new ArrayList<String>();
		for (Group group : groups) {
			names.add(group.getName());
		}
		return names;
	}

	public Set<Group> getGroupsSupervisor() {
		return groupsSupervisor;
	}

	/**
	 * The user side of the membership; it is stored through {@link Group#addUser(User)}.
	 */
	public void assignToGroup(Group group) {
		groups.add(group);
	}

	public void removeUserFromGroup(Group group) {
		groups.remove(group);
	}

	/**
	 * The user side of the supervision; it is stored through {@link Group#addSupervisor(User)}.
	 */
	public void assignAsSupervisorToGroup(Group group) {
		groupsSupervisor.add(group);
	}

	public void unassignAsSupervisorToGroup(Group group) {
		groupsSupervisor.remove(group);
	}

	/**
	 * A stored user is the same user in every persistence context (UsersManagerImpl looks a user up
	 * among the supervisors of groups read apart from it): equal by id once stored.
	 */
	@Override
	public boolean equals(Object other) {
		return this == other || (other instanceof User && id.longValue() != -1L && id.equals(((User) other).getId()));
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}
}
