/*
 * Serves as the composite identifier class for RtnMapping. Its property names and types match that
 * entity's two @Id fields, which JPA needs in order to find a row by key.
 */
package com.soltario.jad.entities;

import java.io.Serializable;

import javax.persistence.Column;

public class RtnMappingKey  implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String projectId;

	@Column(name = "RTN", nullable = false, length = 64)
	private String rtn;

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
}
