/*
 * State for an inbound open-media item that is ringing for the agent. Entering may answer at once
 * when the behavior handler enables auto-answer, then sets the UI priority channel to
 * "customItem"; leaving clears it. An accept click answers using the interaction id that Ready
 * stored on the custom item party manager. A talking event starts the item and moves to
 * InWorkOpenMedia. An unanswered event clears the stored ids and returns to Ready or Busy. A
 * failed operation logs, records the error and moves to Ready.
 */
package com.soltario.jad.cti.openMedia.state;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.error.CTIException;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.openMedia.cti.OceTalking;
import com.soltario.jad.cti.events.openMedia.cti.OceUnanswered;
import com.soltario.jad.cti.state.AbstractCTIState;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.logging.LogWrapper;

public class InboundOpenMedia extends AbstractOpenMediaState {
	private static final long serialVersionUID = 1L;

	public InboundOpenMedia(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);

	}

	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.RINGING_MEDIA;
	}

	@Override
	public void onExitingState() {
		super.onExitingState();
		getAgentInformation().getUiManager().setPriorityChannel("");
	}

	@Override
	public void onEnteringState() throws Exception {
		super.onEnteringState();
		boolean autoAnswer = getCtiBehaviorHandler().customItemAutoAnswer();
		if (autoAnswer) {
			// Null is passed because onOueAcceptClicked ignores its event argument; the answer
			// request goes out before the priority channel below is set.
			onOueAcceptClicked(null);
		}
		getAgentInformation().getUiManager().setPriorityChannel("customItem");

	}

	public AbstractOpenMediaState onOueAcceptClicked(GenericEvent genericEvent)
			throws Exception {
		getOperationProxy().answerOpenMedia(getCustomItemPartyManager().getInteractionId());
		return null;
	}

	public AbstractOpenMediaState onGeInWorkOpenMedia(GenericEvent genericEvent)
			throws CTIException {
		getOpenMediaInformation().getCustomItemHandler().startCustomItem();
		return new InWorkOpenMedia(getStateMachine());
	}

	public AbstractOpenMediaState onGeUnansweredOpenMedia(
			GenericEvent genericEvent) throws CTIException {
		getOpenMediaInformation().getCustomItemHandler().customItemDone();
		getCustomItemPartyManager().setInteractionId("");
		getCustomItemPartyManager().setCustomItemId("");

		// Compares with the string that NotInitialized and Ready store: "ready" in any case
		// returns to Ready, while any other value, such as "notready", goes to Busy.
		if(stateMachine.getCurrentAgentState().equalsIgnoreCase("ready")) {
			return new Ready(getStateMachine());
		}
		else {
			return new Busy(getStateMachine());
		}
	}

	public  AbstractCTIState onOperationFailed(GenericEvent genericEvent)	throws Exception {
		LogWrapper.error(LogWrapper.CTI, "CTI11027",
				new Object[] { genericEvent.getErrMessage() });
		getCustomItemPartyManager().setErrorMessage(
				"answer open media failed error is:"
						+ genericEvent.getErrMessage());
		super.onOperationFailed(genericEvent);

		return new Ready(getStateMachine());
	}

	public GenericEvent translateToGenericEvent(OceTalking event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeInWorkOpenMedia");
		return genericEvent;
	}

	public GenericEvent translateToGenericEvent(OceUnanswered event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeUnansweredOpenMedia");
		return genericEvent;
	}

}
