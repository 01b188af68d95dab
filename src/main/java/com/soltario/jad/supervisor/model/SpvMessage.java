/*
 * Serializable supervisor message about one agent: name, new and old status, extension and groups.
 * Equality and hash use only the name and status joined into one string.
 */
package com.soltario.jad.supervisor.model;

import java.io.Serializable;
import java.util.Set;

public class SpvMessage implements Serializable
{

	private static final long serialVersionUID = 1L;

	private String status;
	private String name;
	private String extension;
	private Set<String> groups;
	private String oldStatus; 

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}
	
	public void setExtension(String ext)
	{
		this.extension = ext;
	}
	
	public String getExtension()
	{
		return extension;
	}
	
	public void setOldStatus(String oldStatus) 
	{
		this.oldStatus = oldStatus;
	}
	
	public String getOldStatus() 
	{
		return oldStatus;	
	}

	public void setGroups(Set<String> groups)
	{
		this.groups = groups;
	}
	 
	/**
	 * Joins the groups with commas in set iteration order. An empty set reaches substring with end
	 * index -1 and throws, as does a null set.
	 */
	public String getGroups()
	{
		String res = "";
		for (String g : groups) {
			res= res+g+",";
		}
		res = res.substring(0,res.length()-1);

		return res;
	}
	
	@Override
	public boolean equals(Object other) 
	{
		if(other == null || 
		  !(other instanceof SpvMessage))
		{
			return false;
		}
		SpvMessage otherMsg = (SpvMessage) other;
		// A null name or status on the other message gives false, so such a message is not equal
		// even to itself.
		if(otherMsg.name == null || otherMsg.status == null)
		{
			return false;
		}
		return ((name + status).equals(otherMsg.name + otherMsg.status));
	}
	
	@Override
	public int hashCode() 
	{
		// Hashes the same joined string that equals compares, so equal messages get equal hashes.
		return ((name + status).hashCode());
	}
}
