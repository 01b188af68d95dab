/*
 * Cisco internal in-call state that ends internal calls into CallEnded and hands manual mode to
 * ManualInternalCall. On a resync it stays in an internal call when the call id matches a known
 * internal party. On a transfer it rewrites the ANI when it points back at the calling agent.
 */
package com.soltario.jad.cti.cisco.voice.state.internal;

import com.soltario.jad.cti.cisco.voice.state.internal.failover.ManualInternalCall;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceTransferred;
import com.soltario.jad.cti.party.PartyManager;
import com.soltario.jad.cti.state.AbstractCTIState;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.logging.LogWrapper;

public class InCall extends com.soltario.jad.cti.voice.state.internal.InCall {
	private static final long serialVersionUID = 1L;

	public InCall(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);

	}
	
	@Override
	public AbstractVoiceState handleInternalDisconnected(String callId) throws Exception {
		// Ends the internal call for callId through the behaviour handler before moving to this
		// package's CallEnded.
		getCtiBehaviorHandler().endInternalCall(callId);
		return new CallEnded(getStateMachine());
	}
	 
	@Override
	public AbstractCTIState getManualModeState() {
		return new ManualInternalCall(getStateMachine());
	}

	@Override
	public AbstractVoiceState onGeResyncStatus(GenericEvent event) throws Exception {
		String incomingCallId = event.getCallId();
		PartyManager pm = getPartyManager();
		// Once a calling agent is present, the supervisor branch is skipped even when the ids
		// differ, so a non-matching id goes straight to the superclass. Matches compare ids
		// case-sensitively with equals.
		if (pm.hasCallingAgent()){
			if (incomingCallId.equals(pm.getCallingAgent().getCallId())){
				LogWrapper.debug ("Recovering from CTI failover - Calling Agent Call id: " +pm.getCallingAgent().getCallId());
				return new InCall(getStateMachine()); //another internal call
			}
		}else if (pm.hasSupervisor() && incomingCallId.equals(pm.getSupervisor().getCallId())){
			LogWrapper.debug("Recovering from CTI failover - Super Call id: " +pm.getSupervisor().getCallId());
			return new InCall(getStateMachine()); //another internal call
		}
		
		// Ids that match no internal party fall back to the superclass's resync handling.
		return super.onGeResyncStatus(event);
		
	}
	
	@Override
	public GenericEvent translateToGenericEvent(VceTransferred event) throws Exception {
		GenericEvent translateToGenericEvent = super.translateToGenericEvent(event);
		// When a calling agent is present and the ANI equals its DN, the ANI is replaced by the
		// event DN.
		if (getPartyManager().hasCallingAgent() && event.getAni().equalsIgnoreCase(getPartyManager().getCallingAgent().getDN())){
			getPartyManager().setANI(event.getDn());
		}
		return translateToGenericEvent;
	} 

}
