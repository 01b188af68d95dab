/*
 * Disposition state that reads every disconnect as a failed customer destination. For
 * destination-changed events it prefers the outbound-call translation and uses the parent's only
 * when that returns null.
 */
package com.soltario.jad.cti.ctc.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDestinationChanged;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public class Disposition extends com.soltario.jad.cti.jtapi.voice.state.Disposition {

	private static final long serialVersionUID = 1L;

	public Disposition(AbstractCTIStateMachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public GenericEvent translateToGenericEvent(VceDisconnected vceDisconnected) throws Exception {
    	// There are no party or DN checks; the event name is the same for any disconnect in this
    	// state.
    	GenericEvent genericEvent = new GenericEvent(vceDisconnected);
        genericEvent.setEventName("GeCustomerDestinationNotObtainable");
        return genericEvent;
    }
    
	public GenericEvent translateToGenericEvent(VceDestinationChanged vceDestinationChanged)throws Exception{
		GenericEvent gcEvent = translateOutboundCallEvent( vceDestinationChanged );
		if (gcEvent!=null)
			return gcEvent;		
		return super.translateToGenericEvent( vceDestinationChanged );
	}

}
