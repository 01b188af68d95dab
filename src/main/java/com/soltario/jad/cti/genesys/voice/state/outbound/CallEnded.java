/*
 * Outbound call-ended state. A not-ready report records the agent state, pushes a timer-save
 * signal to the session, ends the outbound business flow and returns to ReadyToStart. A ready
 * report is countered by asking the switch to set the agent back to not ready with the user's
 * selected reason code, staying in this state.
 */
package com.soltario.jad.cti.genesys.voice.state.outbound;

import com.soltario.jad.cti.error.CTIException;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.outbound.ReadyToStart;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.push.PushHelper;

public class CallEnded extends com.soltario.jad.cti.voice.state.CallEnded
{
	/**
	 * default serial version
	 */
	private static final long serialVersionUID = 1L;

	public CallEnded(AbstractCTIStateMachine stateMachine)
	{
		super(stateMachine);
	}
	
	/** GE Global (common) events *****************************************************************************************************/
	
	@Override
	public AbstractVoiceState onGeAgentStateNotReady(GenericEvent genericEvent) throws Exception
	{
		stateMachine.setCurrentAgentState("notready");
		
		//PUSH the signal to start saving the time.
		PushHelper.publishMessage(getSessionInformation().getSession().getId(), "saveTimers", "");
		
		getCtiBehaviorHandler().endOutboundBusinessFlow();
		
		return new ReadyToStart(getStateMachine());
	}
	
	@Override
	public AbstractVoiceState onGeAgentStateReady(GenericEvent genericEvent) throws Exception
	{

		// Only CTIException is caught and logged; any other exception from the status request
		// propagates to the caller.
		try
		{
			//set the agent to be not ready
			getOperationProxy().setAgentStatus("notready" , getVoiceInformation().getUserSelectedReasonCode());
		}
		catch(CTIException e)
		{
			LogWrapper.get(LogWrapper.CTI, this).error("In CallEnded Trying to set the agent status to not ready in outbound mode failed.");
		}

		// Null keeps CallEnded current after the not-ready request.
		return null; // No need to change state
	}
}
