package com.soltario.jad.personalization;

import java.io.Serializable;

/**
 * A UI theme: its name and the directory holding its files.
 */
public class ThemeInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String name;
	private String directory;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getDirectory()
	{
		return directory;
	}

	public void setDirectory(String directory)
	{
		this.directory = directory;
	}
}
