/*
 * Holds the state shared by media data objects: queue configuration, notes, keep-alive interval,
 * work item state and creation time, each with a plain getter and setter that does no checking.
 * Subclasses such as the email data object supply the channel type, which this abstract class
 * leaves unimplemented.
 */
package com.soltario.jad.cti.sm.media;

import com.soltario.jad.cti.sm.media.notes.NotesData;

import java.util.Map;

public abstract class AbstractMediaDataObject implements MediaDataObject {

	protected Map<String, String> queueConfiguration;
	protected NotesData notesData;
	/**
	 * Stays zero until set, and this class fixes no unit for it.
	 */
	protected int keepAliveInterval;
	protected WorkItemState workItemState;
	protected String createdOn;

	@Override
	public Map<String, String> getQueueConfiguration() {
		return queueConfiguration;
	}

	public void setQueueConfiguration(Map<String, String> queueConfiguration) {
		this.queueConfiguration = queueConfiguration;
	}

	@Override
	public NotesData getNotesData() {
		return notesData;
	}

	@Override
	public void setNotesData(NotesData notesData) {
		this.notesData = notesData;
	}

	@Override
	public int getKeepAliveInterval() {
		return keepAliveInterval;
	}

	public void setKeepAliveInterval(int keepAliveInterval) {
		this.keepAliveInterval = keepAliveInterval;
	}

	@Override
	public WorkItemState getWorkItemState() {
		return workItemState;
	}

	public void setWorkItemState(WorkItemState workItemState) {
		this.workItemState = workItemState;
	}

	@Override
	public String getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}
}
