/*
 * Project id whose equality, hash and text all come from the name alone, so ids built from the
 * same name are equal map keys.
 */
package com.soltario.project.interfaces;

/**
 * A project id made of the project's name.
 */
public class ManagedProjectIdImpl implements ManagedProjectId
{
	private static final long serialVersionUID = 1L;

	private final String name;

	public ManagedProjectIdImpl(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof ManagedProjectIdImpl))
		{
			return false;
		}
		String other = ((ManagedProjectIdImpl) obj).name;
		// Two null names count as equal, matching hashCode's 0 for null.
		return name == null ? other == null : name.equals(other);
	}

	@Override
	public int hashCode()
	{
		return name == null ? 0 : name.hashCode();
	}

	@Override
	public String toString()
	{
		return name;
	}
}
