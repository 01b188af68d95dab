/*
 * Holds who attached an item, when, and under what name. It is a mutable holder: the constructor
 * sets all three fields and the setters change them. DefaultHTManager returns lists of these from
 * its task DAO.
 */
package com.soltario.jad.ht.entities;

import java.util.Calendar;

public class AttachmentInfo {
	String attachedBy;
	/**
	 * The Calendar is stored as given, so any code holding the same instance sees later changes to
	 * it.
	 */
	Calendar attachedAt;
	String name; 
	
	
	public AttachmentInfo(String attachedBy, Calendar attachedAt, String name) {
		this.attachedBy = attachedBy;
		this.attachedAt = attachedAt;
		this.name = name;
	}
	
	
	public String getAttachedBy() {
		return attachedBy;
	}
	public void setAttachedBy(String attachedBy) {
		this.attachedBy = attachedBy;
	}
	public Calendar getAttachedAt() {
		return attachedAt;
	}
	public void setAttachedAt(Calendar attachedAt) {
		this.attachedAt = attachedAt;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
