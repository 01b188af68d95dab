package com.soltario.jad.cti.genesys.voice.state.internal;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceConferenced;
import com.soltario.jad.cti.events.voice.cti.VceOtherPartyConferenced;
import com.soltario.jad.cti.genesys.avaya.voice.state.Dialing;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.interfaces.ICTIEvent;

/**
 * Internal call InCall state.
 */
public class InCall extends com.soltario.jad.cti.voice.state.internal.InCall
{
	/**
	 * Always builds a GeOtherPartyConferenced event, so the parent translation fallbacks below are
	 * not reached through it.
	 */
	private static final long	serialVersionUID	= 1L;

	public InCall(AbstractCTIStateMachine stateMachine)
	{
		super(stateMachine);
	}

	/** Translate CTI events to generic events ***************************************************************************************************/

	@Override
	public GenericEvent translateToGenericEvent(VceOtherPartyConferenced event) throws Exception
	{
		GenericEvent eventWrapper = translateOtherPartyConferenced(event);
		return eventWrapper!=null? eventWrapper : super.translateToGenericEvent(event);
	}

	@Override
	public GenericEvent translateToGenericEvent(VceConferenced event) throws Exception
	{
		// A plain VceConferenced event is translated the same way as VceOtherPartyConferenced.
		GenericEvent eventWrapper = translateOtherPartyConferenced(event);
		return eventWrapper!=null? eventWrapper : super.translateToGenericEvent(event);
	}

	public GenericEvent translateOtherPartyConferenced(ICTIEvent event) throws Exception
	{
		String customerDn = event.getDn();
		// If the event DN is empty or is the calling agent's own DN (case ignored), the customer
		// is taken from the second DN instead.
		if (customerDn == null || customerDn.length() == 0 || (getPartyManager().hasCallingAgent() && customerDn.equalsIgnoreCase(getPartyManager().getCallingAgent().getDN())))
		{
			customerDn = event.getSecondDn();
		}
        
        GenericEvent eventWrapper = new GenericEvent(event);
        
        String customerCallId = event.getCallId();
        
        eventWrapper.setDn(customerDn);
		eventWrapper.setCallId(customerCallId);
		
        eventWrapper.setEventName("GeOtherPartyConferenced");
        
        return eventWrapper;
	}

	/**
	 * Outside after-call work, sets the agent to ready, or to notready with the user's reason code
	 * when busy. No request is sent if the agent is already in that state.
	 */
	@Override
	public AbstractVoiceState handleInternalDisconnected(String callId) throws Exception
	{
		//the user clicked to end the internal call, so remove the call from the call manager
		this.getCtiBehaviorHandler().endInternalCall(callId);
		// detect current agentState (after finish the afterCall we are back to ready /not ready)
		if (!getStateMachine().getCurrentAgentState().equalsIgnoreCase("aftercallwork"))
		{
			if (!this.getBusyFlag())
			{
				if (!"ready".equalsIgnoreCase(stateMachine.getCurrentAgentState()))
				{
					// set the agent state to be ready
					getOperationProxy().setAgentStatus("ready",
							null);
				}
			} else
			{
				if (!"notready".equalsIgnoreCase(stateMachine
						.getCurrentAgentState()))
				{
					// set the agent state to be notReady and add the "userSelectedReasonCode"
					getOperationProxy().setAgentStatus("notready",
							getVoiceInformation().getUserSelectedReasonCode());
				}
			}
		}
		
		// The next state is whatever Dialing reports, not a fixed target.
		AbstractVoiceState nextState = new Dialing(getStateMachine()).getNextState();
		
		return nextState;
	}
}
