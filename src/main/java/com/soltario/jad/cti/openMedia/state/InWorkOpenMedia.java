/*
 * State of an open-media interaction while it is being worked. Entering it counts one more custom
 * item, marks concurrent open media active and informs the voice state machine with
 * VceInternalConcurrentOn. An end click only asks the operation proxy to mark the interaction
 * done. The resulting OceDone is translated into a GeDoneOpenMedia generic event, whose handler
 * completes the item and moves to Finished. A failed operation records the error and keeps this
 * state.
 */
package com.soltario.jad.cti.openMedia.state;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.error.CTIException;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.openMedia.cti.OceDone;
import com.soltario.jad.cti.events.voice.cti.internal.VceInternalConcurrentOn;
import com.soltario.jad.cti.state.AbstractCTIState;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.logging.LogWrapper;

public class InWorkOpenMedia extends AbstractOpenMediaState {

	private static final long serialVersionUID = 1L;
	
	public InWorkOpenMedia(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public void onEnteringState() throws Exception {
		super.onEnteringState();
		this.getCustomItemPartyManager().increaseNumberOfCustomItems();
		this.getOpenMediaInformation().setConcurrentActive(true);
		sendEventToVoiceSM(new VceInternalConcurrentOn());
	}
	
	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.INWORK_MEDIA;
	}
	
	/**
	 * Only requests the done operation. The move to Finished waits for the OceDone event, which
	 * arrives as GeDoneOpenMedia.
	 */
	public AbstractOpenMediaState onOueEndClicked(GenericEvent genericEvent) throws Exception
	{
		this.getOperationProxy().markDoneOpenMedia(this.getCustomItemPartyManager().getInteractionId());
		return null;
	}
	public AbstractOpenMediaState onGeDoneOpenMedia(GenericEvent genericEvent) throws CTIException
	{
		// The interaction id is cleared to an empty string before leaving, so the old id is not
		// reused.
		this.getOpenMediaInformation().getCustomItemHandler().customItemDone();
		this.getCustomItemPartyManager().setInteractionId("");
		
		AbstractOpenMediaState nextState = new Finished(this.getStateMachine());
		return nextState;
	}
	
	@Override
	public AbstractCTIState onOperationFailed(GenericEvent event) throws Exception {
		LogWrapper.error(LogWrapper.CTI, "CTI11028", new Object[]{ event.getErrMessage() });
		this.getCustomItemPartyManager().setErrorMessage("end open media failed error is:" + event.getErrMessage());
		// The error text is stored before the superclass handler runs, and whatever that handler
		// returns is ignored: returning this keeps the machine in the in-work state.
		super.onOperationFailed(event);
		return this;
	}
	
	public GenericEvent translateToGenericEvent(OceDone event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		// This event name pairs the wrapped OceDone with the onGeDoneOpenMedia handling above.
		genericEvent.setEventName("GeDoneOpenMedia");
		return genericEvent;
	}

}
