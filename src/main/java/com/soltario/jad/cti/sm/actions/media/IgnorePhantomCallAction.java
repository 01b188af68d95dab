/*
 * Handles a media event for a possible phantom voice call. Unless the item was retrieved or the
 * event is unanswered, it checks the queue's drop setting through the inherited helpers and may
 * disconnect the call by the party's stored call ID and DN.
 */
package com.soltario.jad.cti.sm.actions.media;

import com.soltario.jad.cti.sm.events.media.IMediaEvent;
import com.soltario.jad.cti.sm.events.media.MediaEvents;
import com.soltario.jad.cti.sm.media.MediaProcessObject;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.sm.framework.process.ProcessObject;

public class IgnorePhantomCallAction extends AbstractPhantomCallAction {

	@Override
	public void execute(ProcessObject processObject, Object triggerEvent) {
		MediaProcessObject mediaProcessObject = (MediaProcessObject)processObject;
		// The trigger must be an IMediaEvent, or this cast throws ClassCastException before any
		// check runs.
		IMediaEvent mediaEvent = (IMediaEvent)triggerEvent;
		
		// A retrieved item or an unanswered event means there is no phantom call, so nothing is
		// done.
		if (mediaProcessObject.isRetrieved()  ||
				mediaEvent.getEventName().equals(MediaEvents.UnansweredMediaEvent.name())){
			
			if(LogWrapper.isDebugEnabled(LogWrapper.CTI))
				LogWrapper.debug(LogWrapper.CTI, "Phantom call does not exist. No need to drop it.");
		} else { 
			if (!shouldDropPhantomCall(mediaProcessObject)) 
				dropPhantomCall(mediaProcessObject);
		}
	}
}
