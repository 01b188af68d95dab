/*
 * Maps a script id to a context path in SCRIPTMAPPING, with one row per script id and no logic
 * beyond plain getters and setters.
 */
package com.soltario.jad.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "SCRIPTMAPPING")
public class ScriptMapping implements Serializable {

	private static final long serialVersionUID = 1L;



	/**
	 * Caller-assigned key of at most 64 characters, the same length RtnMapping declares for its
	 * script id column.
	 */
	@Id
	@Column(name = "SCRIPTID", length=64)
	private String scriptId;



	/**
	 * The path may hold up to 1024 characters.
	 */
	@Column(name = "CONTEXTPATH", length=1024)
	private String contextPath;

	public String getScriptId() {
		return scriptId;
	}

	public void setScriptId(String scriptId) {
		this.scriptId = scriptId;
	}

	public String getContextPath() {
		return contextPath;
	}

	public void setContextPath(String contextPath) {
		this.contextPath = contextPath;
	}
}
