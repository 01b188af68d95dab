/*
 * Maps a project and RTN pair to a script id in RTNMAPPING. The two @Id fields together form the
 * key, with RtnMappingKey as the identifier class, so identity lookups need a key object whose
 * fields match both.
 */
package com.soltario.jad.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

@Entity
@Table(name = "RTNMAPPING")
@IdClass(RtnMappingKey.class)
public class RtnMapping implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Only the combination with rtn must be unique, so the same RTN may appear once under each of
	 * several projects.
	 */
	@Id
	@Column(name = "PROJECTID", nullable = false)
	private String projectId;

	@Id
	@Column(name = "RTN", nullable = false, length=64)
	private String rtn;

	/**
	 * Optional, so a mapping row may exist without any script id.
	 */
	@Column(name = "SCRIPTID", length=64)
	private String scriptId;

	public String getProjectId()
	{
		return projectId;
	}

	public void setProjectId(String projectId)
	{
		this.projectId = projectId;
	}

	public String getRtn()
	{
		return rtn;
	}

	public void setRtn(String rtn)
	{
		this.rtn = rtn;
	}

	public String getScriptId()
	{
		return scriptId;
	}

	public void setScriptId(String scriptId)
	{
		this.scriptId = scriptId;
	}
}
