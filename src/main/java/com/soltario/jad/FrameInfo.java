/*
 * Describes a frame by id, group and URL. Equality and hash code use the id alone, ignoring case,
 * so a probe built with only an id matches a stored frame whatever its group and URL.
 */
package com.soltario.jad;

import java.io.Serializable;

public class FrameInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	protected String id = null; 
	protected String group = null; 
	protected String url = null;
	
	public FrameInfo(String id, String group, String url) {
		super();
		this.id = id;
		this.group = group;
		this.url = url;
	}
	
	public String getId() {
		return id;
	}
	public String getGroup() {
		return group;
	}
	public String getUrl() {
		return url;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof FrameInfo){
			// Group and URL are ignored; ids that differ only in case count as equal.
			return id.equalsIgnoreCase(((FrameInfo) obj).getId());
		}
		else
			return false;
	}
	
	@Override
	public int hashCode() {
		int answer = 0;
		// Folds each code point to lower case so ids equal under equalsIgnoreCase hash alike. For
		// example, "Ab" and "aB" both give 31*97+98 = 3105. A null id hashes to 0.
		if (id != null)
			for (int cp : id.codePoints().toArray())
				answer = 31 * answer + Character.toLowerCase(Character.toUpperCase(cp));
		
		return answer;
	}

}
