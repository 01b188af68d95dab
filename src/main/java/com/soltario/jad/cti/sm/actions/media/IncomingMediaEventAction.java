package com.soltario.jad.cti.sm.actions.media;

import com.soltario.jad.cti.party.media.AbstractMediaParty;
import com.soltario.jad.cti.sm.events.media.IMediaEvent;
import com.soltario.jad.cti.sm.media.MediaProcessObject;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.sm.framework.action.AbstractAction;
import com.soltario.sm.framework.process.ProcessObject;

import org.apache.log4j.Level;

/**
 * Action for updating the context ID and interaction ID of the party on the
 * state machine process object from the incoming media event.
 */
public class IncomingMediaEventAction extends AbstractAction {

	/**
	 * Executes the action.
	 * 
	 * @param processObject
	 *            The process.
	 * @param triggerEvent
	 *            The event that triggered the action. Must be of type
	 *            IMediaEvent
	 */
	@Override
	public void execute(ProcessObject processObject, Object triggerEvent) {

		if (LogWrapper.isEnabledFor(LogWrapper.CTI, Level.DEBUG))
			LogWrapper.debug(LogWrapper.CTI, "IncomingMediaEventAction. Updating process object " + processObject.getId() + " with new values");

		IMediaEvent mediaEvent = (IMediaEvent)triggerEvent;
		// The trigger must be an IMediaEvent and the party an AbstractMediaParty, or the casts
		// throw ClassCastException.
		MediaProcessObject mpo = (MediaProcessObject)processObject;
		AbstractMediaParty partyInfo = (AbstractMediaParty) mpo.getPartyInfo();
		// Both IDs are replaced from the event even when it carries null, which erases earlier
		// values. CloseMediaItemAction later closes the item by this context ID.
		partyInfo.setContextId(mediaEvent.getContextId());
		partyInfo.setInteractionId(mediaEvent.getInteractionId());

	}
}
