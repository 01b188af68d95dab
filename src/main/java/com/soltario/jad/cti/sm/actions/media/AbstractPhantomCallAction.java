/*
 * Base for actions that handle the phantom call tied to a media item. shouldDropPhantomCall reads
 * a flag from the queue configuration, and dropPhantomCall disconnects the call through the voice
 * command dispatcher, which must be set first.
 */
package com.soltario.jad.cti.sm.actions.media;

import com.soltario.jad.cti.command.VoiceCommandDispatcher;
import com.soltario.jad.cti.party.media.AbstractMediaParty;
import com.soltario.jad.cti.sm.media.MediaProcessObject;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.sm.framework.action.AbstractAction;

public abstract class AbstractPhantomCallAction extends AbstractAction {
	
	protected VoiceCommandDispatcher voiceCommandDispatcher;

	protected boolean shouldDropPhantomCall(MediaProcessObject mediaProcessObject) {	
			// Boolean.valueOf gives true only for "true" in any case, so "yes" or "1" yields
			// false; a missing or empty value also yields false.
			String dropPhantomCall = mediaProcessObject.getDataObject().getQueueConfiguration().get("Automatically Drop Phantom Call");
			if (dropPhantomCall != null && dropPhantomCall.length() > 0)
				return Boolean.valueOf(dropPhantomCall);
		return false;
	}
	
	protected void dropPhantomCall(MediaProcessObject mpo) {
		// The cast assumes an AbstractMediaParty, which supplies the call ID and DN used to
		// disconnect.
		AbstractMediaParty partyInfo = (AbstractMediaParty) mpo.getPartyInfo();
		if(LogWrapper.isDebugEnabled(LogWrapper.CTI)){
			LogWrapper.debug(LogWrapper.CTI, "AbstractPhantomCallAction drop phantom call");
		}	
		
		try {
			// Disconnect errors are logged and swallowed, so the action finishes normally.
			voiceCommandDispatcher.disconnect(partyInfo.getCallId(), partyInfo.getDN(), true);	
		} catch (Exception e) {
			LogWrapper.error(e);
		}
	}

	/**
	 * @return the voiceCommandDispatcher
	 */
	public VoiceCommandDispatcher getVoiceCommandDispatcher() {
		return voiceCommandDispatcher;
	}

	/**
	 * @param voiceCommandDispatcher the voiceCommandDispatcher to set
	 */
	public void setVoiceCommandDispatcher(
			VoiceCommandDispatcher voiceCommandDispatcher) {
		this.voiceCommandDispatcher = voiceCommandDispatcher;
	}
	
}
