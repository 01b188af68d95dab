/*
 * Stores menu text for a project and an agent in USERMENU. The entity declares UserMenuKey as its
 * identifier class and otherwise has only getters and setters, so any size or content rule comes
 * from the column mappings.
 */
package com.soltario.jad.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

@Entity
@Table(name = "USERMENU")
@IdClass(UserMenuKey.class)
public class UserMenu implements Serializable
{
	private static final long	serialVersionUID	= 1L;

	@Id
	@Column(name = "PROJECTID", length= 64, nullable = false)
	private String				projectId;

	@Column(name = "AGENTID", length= 64, nullable = false)
	private String				agentId;

	/**
	 * Required text limited by its 4000-character column length, so callers must keep a menu
	 * within that size before saving it.
	 */
	@Column(name = "USERMENU", nullable = false, length = 4000)
	private String				userMenu;

	public String getProjectId()
	{
		return projectId;
	}

	public void setProjectId(String projectId)
	{
		this.projectId = projectId;
	}

	public String getAgentId()
	{
		return agentId;
	}

	public void setAgentId(String agentId)
	{
		this.agentId = agentId;
	}

	public String getUserMenu()
	{
		return userMenu;
	}

	public void setUserMenu(String userMenu)
	{
		this.userMenu = userMenu;
	}
}
