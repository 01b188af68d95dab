/*
 * Declares what a media data object exposes: its channel type, queue configuration, notes,
 * keep-alive interval, work item state and creation time, with notes the only settable member.
 */
package com.soltario.jad.cti.sm.media;

import com.soltario.jad.cti.sm.media.notes.NotesData;

import java.util.Map;

public interface MediaDataObject {
	
	public String getChannelType();
	
	public Map<String, String> getQueueConfiguration();
	
	public void setNotesData(NotesData notesData);
	
	public NotesData getNotesData();
	
	public  int getKeepAliveInterval();
	
	public WorkItemState getWorkItemState();
	
	public String getCreatedOn();
	
}
