/*
 * State for an agent free to take open-media items. Entering clears the busy flag. A ringing event
 * becomes GeInboundOpenMedia, whose handler announces the incoming item and moves to
 * InboundOpenMedia. A busy click only sets the flag and requests not-ready; the move to Busy
 * happens when GeAgentMediaNotReady arrives.
 */
package com.soltario.jad.cti.openMedia.state;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.openMedia.cti.OceRinging;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public class Ready extends AbstractOpenMediaState{
	private static final long serialVersionUID = 1L;

	public Ready(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	} 
	
	@Override
	public void onEnteringState() throws Exception{
		super.onEnteringState();
		getCustomItemPartyManager().setBusy(false);
	}
	
	public String getClientStateName() {
		return CTIClientConstants.ClientState.READY;
	}
	
	public GenericEvent translateToGenericEvent(OceRinging event)
	throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		// The call id is stored as both the interaction id and the custom item id during
		// translation, before any handler runs. InboundOpenMedia answers with it and resets both
		// to an empty string if the item goes unanswered.
		getCustomItemPartyManager().setInteractionId(event.getCallId());
		getCustomItemPartyManager().setCustomItemId(event.getCallId());
		genericEvent.setEventName("GeInboundOpenMedia");

		return genericEvent;
	}

	@Override
	public AbstractOpenMediaState onGeAgentMediaNotReady(GenericEvent genericEvent)
			throws Exception {
		stateMachine.setCurrentAgentState("notready");
		return new Busy(getStateMachine());
	}
	
	public AbstractOpenMediaState onGeInboundOpenMedia(GenericEvent genericEvent)throws Exception {
		getOpenMediaInformation().getCustomItemHandler().incomingCustomItem();
		return new InboundOpenMedia(getStateMachine());
	}
	
	@Override
	public AbstractOpenMediaState onBusyClicked(GenericEvent genericEvent) throws Exception {
		getCustomItemPartyManager().setBusy(true);;
		getOperationProxy().notReadyMultimedia();
		return null;
	}
	
	@Override
	public AbstractOpenMediaState onReadyClicked(GenericEvent genericEvent) {

		return null;
	}
}
