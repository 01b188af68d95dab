/*
 * Busy state that remembers whether the agent clicked dial while in it and uses that to decide
 * what a disconnect means. After a dial click a disconnect is a failed customer destination;
 * otherwise it is a no-op. Destination-changed events try the outbound-call translation before the
 * parent's.
 */
package com.soltario.jad.cti.ctc.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDestinationChanged;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class Busy extends com.soltario.jad.cti.jtapi.voice.state.Busy {

	private static final long serialVersionUID = 1L;

	/**
	 * False until onDialClicked runs; each new Busy instance starts unset.
	 */
	private boolean dialClicked;

	public Busy(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
		dialClicked = false;
	}
	@Override
	public GenericEvent translateToGenericEvent(VceDisconnected vceDisconnected)
			throws Exception {
		GenericEvent genericEvent = new GenericEvent(vceDisconnected);
		if (dialClicked) {
			genericEvent.setEventName("GeCustomerDestinationNotObtainable");
		} else {
			genericEvent.setEventName("GeNoOperation");
		}

		return genericEvent;
	}
	
	public GenericEvent translateToGenericEvent(VceDestinationChanged vceDestinationChanged)throws Exception{
		// A null result means the outbound translation did not produce an event, so the parent
		// translation is used.
		GenericEvent gcEvent = translateOutboundCallEvent( vceDestinationChanged );
		if (gcEvent!=null)
			return gcEvent;		
		return super.translateToGenericEvent( vceDestinationChanged );
	}

	@Override
	public AbstractVoiceState onDialClicked(GenericEvent gcEvent)
			throws Exception {
		// The flag is set before delegating, so it stays true even if the parent handler throws.
		dialClicked = true;
		return super.onDialClicked(gcEvent);
	}

}
