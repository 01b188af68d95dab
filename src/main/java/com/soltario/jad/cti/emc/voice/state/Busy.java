/*
 * EMC Busy state that ignores agent not-ready handling and turns agent logged-on, hold and
 * off-hold events into no-operation events. For an inbound internal call, it applies the inherited
 * handling and then stores the event's unique id on the calling agent.
 */
package com.soltario.jad.cti.emc.voice.state;

import com.soltario.jad.cti.error.CTIException;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceOffHold;
import com.soltario.jad.cti.events.voice.cti.VceOnHold;
import com.soltario.jad.cti.events.voice.cti.agent.VceAgentLoggedOn;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

import org.springframework.util.StringUtils;

/**
 * This class represents the EMC Busy state.
 */
public class Busy extends com.soltario.jad.cti.jtapi.voice.state.Busy {

	private static final long serialVersionUID = 1L;

	public Busy(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
	
	 /**
	  * Returns null without acting on the event, so a not-ready notification has no effect in this
	  * state.
	  */
	 public AbstractVoiceState onGeAgentStateNotReady(GenericEvent event) throws Exception{
		return null;
	 }
	 
	 /**
	  * These three translations turn the raw event into a no-operation generic event, so none of
	  * them triggers a handler here.
	  */
	 public GenericEvent translateToGenericEvent(VceAgentLoggedOn event) throws Exception{
		return getGenericNoOperationEvent(event);
	 }
	 
	 public GenericEvent translateToGenericEvent(VceOnHold event) throws Exception{
		 return getGenericNoOperationEvent(event);
	 }
	 
	 public GenericEvent translateToGenericEvent(VceOffHold event) throws Exception{
		 return getGenericNoOperationEvent(event);
	 }

	 public AbstractVoiceState onGeInboundCallInternalCall(GenericEvent genericEvent) throws CTIException {
		 AbstractVoiceState result = super.onGeInboundCallInternalCall(genericEvent);
		 // Spring's hasLength is false for null and for an empty string, so the calling agent
		 // keeps its old unique id in both cases. The id is copied only after the superclass
		 // handler has run.
		 if(StringUtils.hasLength(genericEvent.getUniqueId())){
				getPartyManager().getCallingAgent().setUniqueId(genericEvent.getUniqueId());
		 }
		 return result;		
		}
}
