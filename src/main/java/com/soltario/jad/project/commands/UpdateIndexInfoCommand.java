/*
 * Immutable project command that carries one IndexInfo, set once in the constructor and read back
 * through getIndexInfo.
 */
package com.soltario.jad.project.commands;

import com.soltario.jad.config.data.IndexInfo;
import com.soltario.project.interfaces.ProjectCommand;

/**
 * Asks a project to take new search indexing settings.
 */
public class UpdateIndexInfoCommand implements ProjectCommand
{
	private static final long serialVersionUID = 1L;

	/**
	 * Held as the reference given; no copy is made here.
	 */
	private final IndexInfo indexInfo;

	public UpdateIndexInfoCommand(IndexInfo indexInfo)
	{
		this.indexInfo = indexInfo;
	}

	public IndexInfo getIndexInfo()
	{
		return indexInfo;
	}
}
