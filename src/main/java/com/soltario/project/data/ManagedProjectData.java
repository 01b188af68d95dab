package com.soltario.project.data;

import com.soltario.project.interfaces.ManagedProjectId;

import java.io.Serializable;

/**
 * What a managed project reports about itself: its id, and in subclasses its own data.
 */
public class ManagedProjectData implements Serializable
{
	private static final long serialVersionUID = 1L;

	private ManagedProjectId id;

	public ManagedProjectId getId()
	{
		return id;
	}

	public void setId(ManagedProjectId id)
	{
		this.id = id;
	}
}
