/*
 * Extends the generic managed-project data with three indexing fields, each only stored and
 * returned through a getter and setter pair.
 */
package com.soltario.jad.project.data;

import com.soltario.project.data.ManagedProjectData;

/**
 * The data a workspace project reports: its search indexing status, time and schedule flag.
 */
public class WorkspaceManagedProjectData extends ManagedProjectData
{
	private static final long serialVersionUID = 1L;

	/**
	 * indexStatus and indexTime are kept as free text; nothing here parses or checks them.
	 */
	private String indexStatus;
	private String indexTime;
	/**
	 * False until set, which is Java's default for a boolean field.
	 */
	private boolean shouldSchedule;

	public String getIndexStatus()
	{
		return indexStatus;
	}

	public void setIndexStatus(String indexStatus)
	{
		this.indexStatus = indexStatus;
	}

	public String getIndexTime()
	{
		return indexTime;
	}

	public void setIndexTime(String indexTime)
	{
		this.indexTime = indexTime;
	}

	public boolean isShouldSchedule()
	{
		return shouldSchedule;
	}

	public void setShouldSchedule(boolean shouldSchedule)
	{
		this.shouldSchedule = shouldSchedule;
	}
}
