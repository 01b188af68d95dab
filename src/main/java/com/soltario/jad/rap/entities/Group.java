/*
 * Persists a group and owns every join table that links groups to roles, users, supervisors, peer
 * groups, expert groups and skills. Role, User and Skill map their sides with mappedBy, so only
 * changes to the sets here reach the database. Their add and remove methods only keep the
 * in-memory objects consistent. Set membership depends on equals and hashCode, which use the name
 * alone.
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
import javax.persistence.Table;

/**
 * A group of users: its roles, members and supervisors, its peer groups (agents may chat with), its
 * expert groups and the skills it is expert in. The order ranks groups when a preferred
 * supervisors' group is chosen (lowest first). This side stores every link.
 */
@Entity
@Table(name = "`Group`")
public class Group implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue
	@Column(name = "GROUP_ID")
	private Long id = -1L;

	/**
	 * equals and hashCode rest on this value, so renaming a group that already sits in a HashSet
	 * (another group's peers, a user's groups) leaves it filed under the old hash, and contains or
	 * remove then miss it.
	 */
	@Column(name = "NAME", nullable = false, unique = true)
	private String name;

	@Column(name = "TYPE")
	private String type;

	/**
	 * Not nullable, and a new group holds 0 until set.
	 */
	@Column(name = "GROUP_ORDER", nullable = false)
	private int order;

	/**
	 * Every set is fetched eagerly, so loading one group also loads its linked users and groups,
	 * and the eager sets of those in turn.
	 */
	@ManyToMany(fetch = FetchType.EAGER)
	@JoinTable(name = "Group_Role", joinColumns = @JoinColumn(name = "GROUP_ID"), inverseJoinColumns = @JoinColumn(name = "ROLE_ID"))
	private Set<Role> roles = new HashSet<Role>();

	@ManyToMany(fetch = FetchType.EAGER)
	@JoinTable(name = "Group_User", joinColumns = @JoinColumn(name = "GROUP_ID"), inverseJoinColumns = @JoinColumn(name = "USER_ID"))
	private Set<User> users = new HashSet<User>();

	@ManyToMany(fetch = FetchType.EAGER)
	@JoinTable(name = "Group_Supervisor", joinColumns = @JoinColumn(name = "GROUP_ID"), inverseJoinColumns = @JoinColumn(name = "USER_ID"))
	private Set<User> supervisors = new HashSet<User>();

	/**
	 * A peer link goes one way only: addPeer on A does not add A to the peers of B. Expert links
	 * below behave the same.
	 */
	@ManyToMany(fetch = FetchType.EAGER)
	@JoinTable(name = "Group_Peer", joinColumns = @JoinColumn(name = "GROUP_ID"), inverseJoinColumns = @JoinColumn(name = "PEER_GROUP_ID"))
	private Set<Group> peers = new HashSet<Group>();

	@ManyToMany(fetch = FetchType.EAGER)
	@JoinTable(name = "Group_Expert", joinColumns = @JoinColumn(name = "GROUP_ID"), inverseJoinColumns = @JoinColumn(name = "EXPERT_GROUP_ID"))
	private Set<Group> experts = new HashSet<Group>();

	@ManyToMany(fetch = FetchType.EAGER)
	@JoinTable(name = "Group_Skill", joinColumns = @JoinColumn(name = "GROUP_ID"), inverseJoinColumns = @JoinColumn(name = "SKILL_ID"))
	private Set<Skill> skills = new HashSet<Skill>();

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	/**
	 * The live set is returned, so adding to or removing from it changes the stored links just as
	 * addRole and removeRole do.
	 */
	public Set<Role> getRoles() {
		return roles;
	}

	public void addRole(Role role) {
		roles.add(role);
	}

	public void removeRole(Role role) {
		roles.remove(role);
	}

	public Set<User> getUsers() {
		return users;
	}

	/**
	 * User.groups is not touched; call User.assignToGroup too if the loaded user must see the
	 * group before it is reloaded.
	 */
	public void addUser(User user) {
		users.add(user);
	}

	public void removeUser(User user) {
		users.remove(user);
	}

	public Set<User> getSupervisors() {
		return supervisors;
	}

	public void addSupervisor(User user) {
		supervisors.add(user);
	}

	public void removeSupervisor(User user) {
		supervisors.remove(user);
	}

	public Set<Group> getPeers() {
		return peers;
	}

	public void addPeer(Group group) {
		peers.add(group);
	}

	public void removePeer(Group group) {
		peers.remove(group);
	}

	public Set<Group> getExperts() {
		return experts;
	}

	public void addExpert(Group group) {
		experts.add(group);
	}

	public void removeExpert(Group group) {
		experts.remove(group);
	}

	public Set<Skill> getSkills() {
		return skills;
	}

	public void addSkill(Skill skill) {
		skills.add(skill);
	}

	public void removeSkill(Skill skill) {
		skills.remove(skill);
	}

	/**
	 * Groups are the same when their names (unique) are: a group loaded in one transaction is found
	 * in the sets of a group loaded in another (ExpertsInfoProviderImpl.isUserExpert).
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof Group))
			return false;
		// A group with a null name equals only itself, so two unsaved, unnamed groups can both sit
		// in one set.
		return name != null && name.equals(((Group) obj).getName());
	}

	@Override
	public int hashCode() {
		// A null name hashes to 0, which agrees with equals.
		return name == null ? 0 : name.hashCode();
	}
}
