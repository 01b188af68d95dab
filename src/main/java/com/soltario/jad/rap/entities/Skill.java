package com.soltario.jad.rap.entities;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToMany;

/**
 * A skill, known by its key, that expert groups have.
 */
@Entity
public class Skill implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue
	@Column(name = "SKILL_ID")
	private Long id = -1L;

	@Column(name = "SKILL_KEY", nullable = false, unique = true)
	private String key;

	@ManyToMany(mappedBy = "skills")
	private Set<Group> groups = new HashSet<Group>();

	public Long getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Set<Group> getGroups() {
		return groups;
	}

	/**
	 * The skill side of the group-skill link; the link is stored through
	 * {@link Group#addSkill(Skill)}.
	 */
	public void assignGroup(Group group) {
		groups.add(group);
	}

	public void unassignGroup(Group group) {
		groups.remove(group);
	}
}
