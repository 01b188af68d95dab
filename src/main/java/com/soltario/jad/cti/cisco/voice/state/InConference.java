/*
 * Keeps a three-way conference consistent with Cisco events and picks the next step from them. A
 * conferenced event copies its call id onto both parties. A disconnected event is named by which
 * party's DN left. Failover builds ManualInConference. A resync whose call type is still a
 * conference is ignored.
 */
package com.soltario.jad.cti.cisco.voice.state;

import com.soltario.jad.cti.cisco.voice.state.failover.ManualInConference;
import com.soltario.jad.cti.constants.CiscoCallTypes;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceConferenced;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.state.AbstractCTIState;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.logging.LogWrapper;

import org.apache.log4j.Level;

/**
 * Three-way conference
 * 
 * This state is a Cisco specific override of the superclass state.
 * 
 */
public class InConference extends com.soltario.jad.cti.voice.state.InConference {
	private static final long serialVersionUID = 1L;

	public InConference(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	public GenericEvent translateToGenericEvent(VceConferenced event) throws Exception {
		// After the conference both parties share the call Id of the conferenced event
		String callId = event.getCallId();
		if (LogWrapper.isEnabledFor(LogWrapper.CTI, Level.DEBUG)) {
			LogWrapper.debug(LogWrapper.CTI, "Updating callId of both parties to " + callId);
		}
		
		// Update parties with the conference call Id
		getPartyManager().getSupervisor().setCallId(callId);
		getPartyManager().getCustomer().setCallId(callId);
		
		// Translate event and return
		GenericEvent genericEvent = new GenericEvent(event);
		// The only effect of a conferenced event is the call id update, because it is passed on as
		// GeNoOperation.
		genericEvent.setEventName("GeNoOperation");
		return genericEvent;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.soltario.jad.cti.voice.state.InConference#translateToGenericEvent(com.soltario.jad.cti.events.voice.cti.VceDisconnected)
	 */
	@Override
	public GenericEvent translateToGenericEvent(VceDisconnected event) throws Exception {		
		GenericEvent genericEvent = new GenericEvent(event);
		String dn = event.getDn();
		// The checks run in a fixed order: agent, customer, supervisor, calling agent. The first
		// match wins, so a DN that fits both the customer and the supervisor test becomes
		// GeTpDisconnectedCustomer. A DN that matches none of them goes to the superclass
		// translation.
		if(getPartyManager().isAgentDn(dn)) {
			genericEvent.setEventName("GeTpDisconnectedAgentFromConference");
			return genericEvent;
		} else if(getPartyManager().isCustomerDn(dn)) {
			genericEvent.setEventName("GeTpDisconnectedCustomer");
			return genericEvent;
		}
		else if(getPartyManager().isSuperDn(dn)) {
			genericEvent.setEventName("GeTpDisconnectedSuper");
			return genericEvent;
		}
		else if(getPartyManager().isCallingAgentDn(dn)) {
			genericEvent.setEventName("GeTpDisconnectedCallingAgent");
			return genericEvent;
		} else {
			return super.translateToGenericEvent(event);
		}
	}
	

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.soltario.jad.cti.voice.state.InConference#getManualModeState()
	 */
	@Override
	public AbstractCTIState getManualModeState() {
		LogWrapper.debug("InConference.getManualModeState -> moving to failover");
		return new ManualInConference(getStateMachine());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.soltario.jad.cti.voice.state.InConference#onGeResyncStatus(com.soltario.jad.cti.event.generic.GenericEvent)
	 */
	@Override
	public AbstractVoiceState onGeResyncStatus(GenericEvent genericEvent) throws Exception {
		LogWrapper.debug("InConference.onGeResyncStatus - stay inConference");
		// The event's call type must not be null. A call type equal to the conference type,
		// compared ignoring case, returns null without reaching the superclass handler.
		if (genericEvent.getCallType().equalsIgnoreCase(CiscoCallTypes.CONFERENCE.getCallType())) {
			return null;
		}
		return super.onGeResyncStatus(genericEvent);
	}
}
