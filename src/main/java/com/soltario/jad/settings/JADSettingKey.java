/*
 * Holds a four-part lookup key whose fields are fixed at construction and never change afterwards.
 * Equals and hashCode both cover all four fields and treat null as an ordinary value, so two keys
 * built from the same strings, nulls included, match each other in hash-based maps and sets.
 */
package com.soltario.jad.settings;

import java.io.Serializable;

/**
 * Key of one CTI_SETTINGS row as read by JFAPDataBaseAccess: active flag, project, profile and setting name.
 */
public class JADSettingKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String active;
	private final String project;
	private final String profile;
	private final String key;

	public JADSettingKey(String active, String project, String profile, String key) {
		this.active = active;
		this.project = project;
		this.profile = profile;
		this.key = key;
	}

	public String getActive() {
		return active;
	}

	public String getProject() {
		return project;
	}

	public String getProfile() {
		return profile;
	}

	public String getKey() {
		return key;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// The instanceof test rejects null and every other type, while an instance of a subclass
		// still passes.
		if (!(obj instanceof JADSettingKey))
			return false;
		JADSettingKey other = (JADSettingKey) obj;
		// Fields compare in declaration order, and the first mismatch ends the check.
		return eq(active, other.active) && eq(project, other.project) && eq(profile, other.profile) && eq(key, other.key);
	}

	@Override
	public int hashCode() {
		// With all four fields null the result is 1 multiplied by 31 four times, which is 923521.
		int result = 1;
		result = 31 * result + (active == null ? 0 : active.hashCode());
		result = 31 * result + (project == null ? 0 : project.hashCode());
		result = 31 * result + (profile == null ? 0 : profile.hashCode());
		result = 31 * result + (key == null ? 0 : key.hashCode());
		return result;
	}

	/**
	 * Two nulls count as equal, and a null never equals a non-null value.
	 */
	private static boolean eq(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
