package com.soltario.jad.cti.sm.actions.media;

import com.soltario.jad.cti.sm.events.media.IMediaEvent;
import com.soltario.jad.cti.sm.events.media.MediaEvents;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.sm.framework.process.ProcessObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Level;

/**
 * This handles the client UI action, but allows filtering specific events to
 * not be sent to the UI
 */
public class FilteredSendClientUIAction extends SendClientUIAction {

	protected List<String> filteredEvents = new ArrayList<String>();

	/**
	 * RetrieveClickedMediaEvent is always in the default list. More names can be added to the
	 * protected list.
	 */
	public FilteredSendClientUIAction() {
		// retrieved is filtered for default
		filteredEvents.add(MediaEvents.RetrieveClickedMediaEvent.name());
	}

	@Override
	public void execute(ProcessObject processObject, Object triggerEvent) {
		// Apply event filter
		if (LogWrapper.isEnabledFor(LogWrapper.CTI, Level.DEBUG))
			LogWrapper.debug(LogWrapper.CTI, "FilteredSendClientUIAction (" + processObject.getId() + ") Checking if event should be filtered.");
		// A trigger that is not an IMediaEvent is never filtered and is always passed on.
		if (triggerEvent instanceof IMediaEvent) {
			IMediaEvent event = (IMediaEvent) triggerEvent;
			if (shouldFilterEvent(event)) {
				if (LogWrapper.isEnabledFor(LogWrapper.CTI, Level.DEBUG))
					LogWrapper.debug(LogWrapper.CTI, "FilteredSendClientUIAction (" + processObject.getId() + ") Event is filtered. Exiting.");
				// Don't send - this event is filtered
				return;

			}
		}
		super.execute(processObject, triggerEvent);
	}

	protected boolean shouldFilterEvent(IMediaEvent mediaEvent) {
		// An event is filtered only on an exact, case-sensitive match of its name.
		return filteredEvents.contains(mediaEvent.getEventName());
	}
}
