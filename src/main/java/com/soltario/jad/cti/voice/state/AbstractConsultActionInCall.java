/*
 * An InCall subtype that makes each concrete subclass supply its own handling of the customer-held
 * event by redeclaring that handler abstract.
 */
package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public abstract class AbstractConsultActionInCall extends InCall{

	public AbstractConsultActionInCall(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
	
	@Override
	public abstract AbstractVoiceState onGeTpHeldCustomer(GenericEvent genericEvent) throws Exception;
	
}
