/*
 * Persists a role with its privileges through the Role_Privilege table, the same table that
 * PermittedPrivilege reads with its ENABLED column. The groups set is the inverse side of
 * Group.roles: assignRoleToGroup only updates memory, and the link is stored from the group. Role
 * does not override equals, so a Group's role set matches roles by identity.
 */
package com.soltario.jad.rap.entities;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;

/**
 * A role given to groups, holding privileges. The role named as
 * {@link RAPConstants.Roles#SUPERVISOR_ROLE} makes its groups supervisors' groups.
 */
@Entity
public class Role implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue
	@Column(name = "ROLE_ID")
	private Long id = -1L;

	@Column(name = "NAME", nullable = false, unique = true)
	private String name;

	@ManyToMany(fetch = FetchType.EAGER)
	@JoinTable(name = "Role_Privilege", joinColumns = @JoinColumn(name = "ROLE_ID"), inverseJoinColumns = @JoinColumn(name = "PRIVILEGE_ID"))
	private Set<Privilege> privileges = new HashSet<Privilege>();

	/**
	 * No fetch type is given here, so the JPA default for many-to-many applies, and no getter
	 * exposes this set.
	 */
	@ManyToMany(mappedBy = "roles")
	private Set<Group> groups = new HashSet<Group>();

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Set<Privilege> getPrivileges() {
		return privileges;
	}

	public void addPrivilege(Privilege privilege) {
		privileges.add(privilege);
	}

	public void removePrivilege(Privilege privilege) {
		privileges.remove(privilege);
	}

	/**
	 * The group side of the role-group link; the link is stored through {@link Group#addRole(Role)}.
	 */
	public void assignRoleToGroup(Group group) {
		groups.add(group);
	}

	public void unassignRoleFromGroup(Group group) {
		groups.remove(group);
	}

	public boolean isSupervisorsRole() {
		// Calling equals on the constant makes a role with a null name return false instead of
		// throwing.
		return RAPConstants.Roles.SUPERVISOR_ROLE.getRole().equals(name);
	}
}
