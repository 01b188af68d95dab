/*
 * Row bean for one supervised user: name, comma-joined groups, display status, display name and
 * extension.
 */
package com.soltario.jad.supervisor.entities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class ManagedUser {
	
	private String name;
	private String group;
	private String Status;
	private String ufn;
	private String extension;
	
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getGroup() {
		return group;
	}
	public void setGroup(String group) {
		this.group = group;
	}
	
	/**
	 * Replaces group with the names sorted and joined by commas. For example, {"b","a"} becomes
	 * "a,b". Null or empty input leaves the current value unchanged.
	 */
	public void setGroups(Collection<String> groups)
	{
		if(null == groups || groups.size()==0)
		{
			return;
		}
		else
		{
			ArrayList<String> sorted = new ArrayList<String>(groups);
			Collections.sort(sorted);
			
			StringBuilder sb = new StringBuilder();
			for(String groupName : sorted)
			{
				sb.append(groupName);
				sb.append(",");				
			}
			group = sb.toString();
			// Drops the trailing comma. The collection is non-empty here, so at least one comma
			// was added.
			group = group.substring(0, group.length() -1);
		}	
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	
	public String getUfn() {
		return ufn;
	}
	public void setUfn(String ufn) {
		this.ufn = ufn;
	}
	
	public void setExtension(String extension) {
		this.extension = extension;
	}
	public String getExtension() {
		return extension;
	}	

}
