/*
 * Represents one media process, keyed by the unique id of its media party info. It carries the
 * media's data object, type, keep-alive timer task, retrieved flag and an optional destroy action.
 * Calling destroyed() cancels the keep-alive task and then runs the destroy action with a new
 * DestroyedProcessEvent, so both must be set beforehand to take effect.
 */
package com.soltario.jad.cti.sm.media;

import com.soltario.jad.cti.party.media.IMediaPartyInfo;
import com.soltario.jad.cti.sm.events.media.DestroyedProcessEvent;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.sm.framework.action.Action;
import com.soltario.sm.framework.process.AbstractProcessObject;

public class MediaProcessObject extends AbstractProcessObject {

	protected IMediaPartyInfo mediaPartyInfo;
	protected KeepAliveMediaTimerTask keepAliveTimerTask = null;
	protected MediaDataObject dataObject = null;
	protected String mediaType = null;
	
	// hold true for media that retrieved
	private boolean retrieved = false;

	protected Action destroyAction;
	
	public MediaProcessObject(IMediaPartyInfo mediaPartyInfo) {
		// The party info must be non-null, since its unique id is read before the field is
		// assigned.
		super(mediaPartyInfo.getUniqueId());
		this.mediaPartyInfo = mediaPartyInfo;
	}

	public IMediaPartyInfo getPartyInfo() {
		return mediaPartyInfo;
	}

	public void destroyed() {
		if (keepAliveTimerTask != null){
			keepAliveTimerTask.cancel();
		}
		
		if (destroyAction != null) {
			LogWrapper.debug("Execute destroy action");
			destroyAction.execute(this, new DestroyedProcessEvent());
		}
	}

	public void setKeepAliveTimerTask(KeepAliveMediaTimerTask keepAliveTimerTask) {
		this.keepAliveTimerTask = keepAliveTimerTask;
	}
	
	public MediaDataObject getDataObject() {
		return dataObject;
	}

	public void setDataObject(MediaDataObject dataObject) {
		this.dataObject = dataObject;
	}

	public String getMediaType() {
		return mediaType;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}
	
	public boolean isRetrieved() {
		return retrieved;
	}

	public void setRetrieved(boolean retrieved) {
		this.retrieved = retrieved;
	}

	public Action getDestroyAction() {
		return destroyAction;
	}

	public void setDestroyAction(Action destroyAction) {
		this.destroyAction = destroyAction;
	}
}
