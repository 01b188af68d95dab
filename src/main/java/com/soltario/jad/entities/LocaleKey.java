/*
 * Value key of a locale code and a project id, either of which may be null. Equality compares both
 * fields, with null matching only null, and hashCode mixes the same two fields, so it agrees with
 * equals.
 */
package com.soltario.jad.entities;

import java.io.Serializable;

/**
 * Composite key of {@link Locale}: the locale code and the project it belongs to.
 */
public class LocaleKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String locale;
	private String projectId;

	public LocaleKey() {
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// This is an instanceof test, not a class comparison, so a subclass instance with the same
		// fields also compares equal.
		if (!(obj instanceof LocaleKey))
			return false;
		LocaleKey other = (LocaleKey) obj;
		return eq(locale, other.locale) && eq(projectId, other.projectId);
	}

	@Override
	public int hashCode() {
		// Locale "x" (hash 120) with no project gives 31*1+120=151, then 31*151+0=4681.
		int result = 1;
		result = 31 * result + (locale == null ? 0 : locale.hashCode());
		result = 31 * result + (projectId == null ? 0 : projectId.hashCode());
		return result;
	}

	private static boolean eq(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
