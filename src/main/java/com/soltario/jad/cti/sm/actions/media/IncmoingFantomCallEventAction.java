/*
 * Copies the call ID and DN from the triggering media event onto the process object's party, which
 * are the values dropPhantomCall later reads to disconnect the call.
 */
package com.soltario.jad.cti.sm.actions.media;

import com.soltario.jad.cti.party.media.AbstractMediaParty;
import com.soltario.jad.cti.sm.events.media.IMediaEvent;
import com.soltario.jad.cti.sm.media.MediaProcessObject;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.sm.framework.action.AbstractAction;
import com.soltario.sm.framework.process.ProcessObject;

import org.apache.log4j.Level;

public class IncmoingFantomCallEventAction extends AbstractAction {

	@Override
	public void execute(ProcessObject processObject, Object triggerEvent) {

		if (LogWrapper.isEnabledFor(LogWrapper.CTI, Level.DEBUG))
			LogWrapper.debug(LogWrapper.CTI, "IncmoingFantomCallEventAction. Updating process object " + processObject.getId() + " with new values");

		// Both casts assume an IMediaEvent trigger and a MediaProcessObject with an
		// AbstractMediaParty; anything else throws ClassCastException.
		IMediaEvent mediaEvent = (IMediaEvent)triggerEvent;
		MediaProcessObject mpo = (MediaProcessObject)processObject;
		AbstractMediaParty partyInfo = (AbstractMediaParty) mpo.getPartyInfo();
		partyInfo.setCallId(mediaEvent.getCallId());
		partyInfo.setDn(mediaEvent.getDn());
	}

}
