/*
 * Outbound ready-to-dial state that translates destination changes only through the outbound-call
 * translation, with no parent fallback, and copies the event DN onto the result. Disconnects
 * become failed customer destinations, and a busy destination is hung up before the parent's busy
 * handling runs.
 */
package com.soltario.jad.cti.ctc.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDestinationChanged;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class ReadyToDial extends com.soltario.jad.cti.voice.state.outbound.ReadyToDial {
    public ReadyToDial(AbstractCTIStateMachine stateMachine) {
        super(stateMachine);
    }

    private static final long serialVersionUID = 1L;
    
    public GenericEvent translateToGenericEvent(VceDestinationChanged vceDestinationChanged)throws Exception{
        GenericEvent gcEvent = translateOutboundCallEvent( vceDestinationChanged );
        String dn = vceDestinationChanged.getDn();
        // Only a non-empty DN overwrites the one already on the translated event.
        if (!isEmpty(dn))
            gcEvent.setDn(dn);


        return gcEvent;
    }
    
    @Override
    public AbstractVoiceState onGeCustomerDestinationBusy(GenericEvent gcEvent) throws Exception {
        // The call is disconnected first, using the call id and DN carried on the generic event.
        getOperationProxy().disconnect(gcEvent.getCallId(), gcEvent.getDn()); 
        return super.onGeCustomerDestinationBusy(gcEvent);
    }

    @Override
    public GenericEvent translateToGenericEvent(VceDisconnected vceDisconnected) throws Exception {
        GenericEvent gcEvent = new GenericEvent(vceDisconnected);
        gcEvent.setEventName("GeCustomerDestinationNotObtainable");
        return gcEvent;
    }

}
