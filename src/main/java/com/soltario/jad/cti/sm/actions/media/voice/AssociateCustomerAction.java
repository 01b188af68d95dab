/*
 * Links the caller's customer id to the current work item once a voice call has been retrieved.
 * Only a RetrievedVoiceEvent does anything. The action reads the customer party from the voice
 * operation proxy and the work item id from the process object's party context id. It then hands
 * both to the media command dispatcher for the "voice" channel. Both collaborators must be set
 * through their setters before execute runs.
 */
package com.soltario.jad.cti.sm.actions.media.voice;

import com.soltario.jad.cti.agent.VoiceOperationProxy;
import com.soltario.jad.cti.command.MediaCommandDispatcher;
import com.soltario.jad.cti.party.CustomerParty;
import com.soltario.jad.cti.sm.events.media.IMediaEvent;
import com.soltario.jad.cti.sm.events.media.voice.VoiceEvents;
import com.soltario.jad.cti.sm.media.MediaProcessObject;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.sm.framework.action.AbstractAction;
import com.soltario.sm.framework.process.ProcessObject;

public class AssociateCustomerAction extends AbstractAction {
	protected transient MediaCommandDispatcher mediaCommandDispatcher;
	protected transient VoiceOperationProxy voiceOperationProxy;

	@Override
	public void execute(ProcessObject processObject, Object triggeringEvent) {
		if (triggeringEvent instanceof IMediaEvent) {
			IMediaEvent mediaEvent = (IMediaEvent) triggeringEvent;
			
			// Any other media event returns here without touching the dispatcher; a non-media
			// trigger fails the outer check and does nothing either.
			if (!mediaEvent.getEventName().equals(VoiceEvents.RetrievedVoiceEvent.name())) {
				if (LogWrapper.isDebugEnabled(LogWrapper.CTI)) {
					LogWrapper.debug(LogWrapper.CTI, "AssociateCustomerAction.  not " + VoiceEvents.RetrievedVoiceEvent.name() + ". Skipping.");
				}
				return;
			}
			
			// The cast assumes the customer info is a CustomerParty; any other type throws
			// ClassCastException.
			CustomerParty customerParty = (CustomerParty) this.voiceOperationProxy.getPartyManagerInfo().getCustomerInfo();
			
			// Proceed only if there is a customer id
			if(customerParty != null) {
				String customerId = customerParty.getCustomerId();
				// A null or empty id skips the association.
				if(customerId != null && !customerId.isEmpty()) {
					MediaProcessObject mediaProcessObject = (MediaProcessObject) processObject;
					String workItemId = mediaProcessObject.getPartyInfo().getContextId();
					try {
						this.mediaCommandDispatcher.associateCustomer(workItemId, "voice", customerId);
					} catch(Exception e) {
						LogWrapper.error(LogWrapper.CTI, "AssociateCustomerAction Failed to associate customer " + customerId + " with work item " + workItemId);
					}
				}
			}
		}
	}

	public MediaCommandDispatcher getMediaCommandDispatcher() {
		return mediaCommandDispatcher;
	}

	public VoiceOperationProxy getVoiceOperationProxy() {
		return voiceOperationProxy;
	}

	public void setMediaCommandDispatcher(MediaCommandDispatcher mediaCommandDispatcher) {
		this.mediaCommandDispatcher = mediaCommandDispatcher;
	}

	public void setVoiceOperationProxy(VoiceOperationProxy voiceOperationProxy) {
		this.voiceOperationProxy = voiceOperationProxy;
	}

}
