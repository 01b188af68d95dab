/*
 * Pushes the state of a retrieved voice call to the client UI. On a RetrievedVoiceEvent it builds
 * a map that names the client state "acceptedVoiceState". The map carries the party's context,
 * interaction and customer ids, the process id, the retrieved flag, and the call's ani, call id,
 * dnis and caller. The map is handed to the inherited setMediaEventData, then pushed with
 * sendMediaState, and the active users are notified. Other media events are skipped with a debug
 * log; non-media triggers get an info log.
 */
package com.soltario.jad.cti.sm.actions.media.voice;

import com.soltario.jad.cti.constants.CTIConstants;
import com.soltario.jad.cti.sm.actions.media.SendClientUIAction;
import com.soltario.jad.cti.sm.events.media.IMediaEvent;
import com.soltario.jad.cti.sm.events.media.voice.RetrievedVoiceEvent;
import com.soltario.jad.cti.sm.events.media.voice.VoiceEvents;
import com.soltario.jad.cti.sm.media.MediaProcessObject;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.sm.framework.process.ProcessObject;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Level;

/**
 * This class takes info about the retrieved voice event and transfers it to the Client UI in a push.
 * 
 */
public class SendVoiceToClientUIAction extends SendClientUIAction {

	/**
	 * Putting the primitive result of isRetrieved() into the Object map autoboxes it, which this
	 * annotation keeps from being flagged.
	 */
	@SuppressWarnings("boxing")
	@Override
	public void execute(ProcessObject processObject, Object triggeringEvent) {
		if (triggeringEvent instanceof IMediaEvent) {
			IMediaEvent mediaEvent = (IMediaEvent) triggeringEvent;
			if (!mediaEvent.getEventName().equals(VoiceEvents.RetrievedVoiceEvent.name())) {
				// The level check avoids building the message string when debug is off.
				if(LogWrapper.isEnabledFor(LogWrapper.CTI, Level.DEBUG)) {
					LogWrapper.debug(LogWrapper.CTI, "SendVoiceToClientUIAction.  not " + VoiceEvents.RetrievedVoiceEvent.name() + ". Skipping.");
				}
				return;
			}
			if(LogWrapper.isEnabledFor(LogWrapper.CTI, Level.DEBUG)) {
				LogWrapper.debug(LogWrapper.CTI, "SendVoiceToClientUIAction. (" + processObject.getId() + ") Sending voice push to a client (" + triggeringEvent + ")");
			}
			// Assumes every process reaching this action is a MediaProcessObject; otherwise a
			// ClassCastException is thrown.
			MediaProcessObject mediaProcessObject = (MediaProcessObject) processObject;

			Map<String, Object> mediaStateData = new HashMap<String, Object>();
			mediaStateData.put("clientStateName", "acceptedVoiceState");

			mediaStateData.put(CTIConstants.MEDIA_PARAMETERS.CONTEXT_ID.getParameter(), mediaProcessObject.getPartyInfo().getContextId());
			mediaStateData.put(CTIConstants.MEDIA_PARAMETERS.INTERACTION_ID.getParameter(), mediaProcessObject.getPartyInfo().getInteractionId());
			mediaStateData.put(CTIConstants.MEDIA_PARAMETERS.CUSTOMER_IDENTIFIER.getParameter(), mediaProcessObject.getPartyInfo().getCustomerIdentifier());
			mediaStateData.put("uniqueId", mediaProcessObject.getId());
			mediaStateData.put(CTIConstants.MEDIA_PARAMETERS.CONTEXT_TYPE.getParameter(), "voice");
			mediaStateData.put(CTIConstants.MEDIA_PARAMETERS.RETRIEVED.getParameter(), mediaProcessObject.isRetrieved());
			mediaStateData.put("ani", mediaEvent.getAni());
			mediaStateData.put("callId", mediaEvent.getCallId());
			mediaStateData.put("dnis", mediaEvent.getDnis());
			// The cast relies on the name check above: an event named RetrievedVoiceEvent must be
			// a RetrievedVoiceEvent instance, or this throws ClassCastException.
			mediaStateData.put(CTIConstants.MEDIA_PARAMETERS.CALLER.getParameter(), ((RetrievedVoiceEvent) mediaEvent).getCaller());
			
			// This runs before the push, so whatever it adds to the map is sent with it.
			setMediaEventData(mediaProcessObject, mediaStateData);
		
			sendMediaState(mediaStateData, true);
			notifyActiveUsers(mediaProcessObject);
		} else {
			LogWrapper.info(LogWrapper.CTI, "SendVoiceToClientUIAction. Got not a MediaEvent (" + triggeringEvent.getClass().getName() + "). No action performed.");
		}
	}

}
