package com.soltario.jad.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;

/**
 * A locale offered to the agents of a project; project "*" offers it to all projects. The locale
 * code and the project form the key ({@link LocaleKey}).
 */
@Entity
@IdClass(LocaleKey.class)
public class Locale implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "LOCALE", length = 64)
	private String locale;

	@Id
	@Column(name = "PROJECTID", length = 64)
	private String projectId;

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

	/**
	 * Equal when locale and project are equal, so the locales of a project and of "*" merge into
	 * one set without duplicates.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof Locale))
			return false;
		Locale other = (Locale) obj;
		return (locale == null ? other.locale == null : locale.equals(other.locale))
				&& (projectId == null ? other.projectId == null : projectId.equals(other.projectId));
	}

	@Override
	public int hashCode() {
		return 31 * (locale == null ? 0 : locale.hashCode()) + (projectId == null ? 0 : projectId.hashCode());
	}
}
