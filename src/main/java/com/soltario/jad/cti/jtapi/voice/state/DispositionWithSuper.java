/*
 * Disposition state while a supervisor is involved. Agent not-ready is treated as no operation,
 * and disconnects are routed by comparing their call id with the supervisor's.
 */
package com.soltario.jad.cti.jtapi.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class DispositionWithSuper extends com.soltario.jad.cti.voice.state.DispositionWithSuper {
    
    private static final long serialVersionUID = 1L;

    public DispositionWithSuper(AbstractCTIStateMachine stateMachine) {
        super(stateMachine);
    }
    
    @Override
    public AbstractVoiceState onGeAgentStateNotReady(GenericEvent cte) throws Exception{
        return onGeNoOperation(cte);
    }
        
    @Override
    public GenericEvent translateToGenericEvent(VceDisconnected evt) throws Exception {
    	
        GenericEvent geEvent = new GenericEvent(evt);

        // Example: with supervisor call id "abc", a disconnect with "ABC" becomes
        // GeTpDisconnectedSuper, because case is ignored. A disconnect with "xyz", or any call id
        // when the supervisor's call id is null, becomes GeNoOperation. With no event call id or
        // no supervisor party, the inherited translation is used.
        if( evt.getCallId() != null && getPartyManager().getSupervisor() != null && 
        		evt.getCallId().equalsIgnoreCase(getPartyManager().getSupervisor().getCallId())){        	
            geEvent.setEventName("GeTpDisconnectedSuper");        	
            return geEvent;
        }
        else if (evt.getCallId() != null && getPartyManager().getSupervisor() != null  && 
            		!evt.getCallId().equalsIgnoreCase(getPartyManager().getSupervisor().getCallId())){        	
                geEvent.setEventName("GeNoOperation");        	
		return geEvent;
        }
        else{
            return super.translateToGenericEvent(evt);
        }
    }
}
