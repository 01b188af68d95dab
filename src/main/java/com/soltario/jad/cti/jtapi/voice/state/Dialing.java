/*
 * Dialing-state override that filters some CTI events before the inherited translation sees them.
 * Talking events with no second party become no-operation events. Supervisor-related disconnects
 * from a DN other than the stored supervisor DN are also dropped. When the customer answers, the
 * event's call id is stored on the customer party before the inherited handling runs.
 */
package com.soltario.jad.cti.jtapi.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.events.voice.cti.VceTalking;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class Dialing extends com.soltario.jad.cti.voice.state.Dialing {
    
    boolean gotFirstTalking = false;
    private static final long serialVersionUID = 1L;
    
    public Dialing(AbstractCTIStateMachine stateMachine) {
        super(stateMachine);
    } 
    
    @Override
    public GenericEvent translateToGenericEvent(VceTalking evt) throws Exception {        
        
        //Skip talking event without second party
        if(evt.getSecondDn()==null){
            GenericEvent geNoOperation = new GenericEvent(evt);
		geNoOperation.setEventName("GeNoOperation");
		return geNoOperation;
        }
        
        return super.translateToGenericEvent(evt);
    }
    
    @Override
    public GenericEvent translateToGenericEvent(VceDisconnected evt) throws Exception {        
        boolean isSuperRelated  = getPartyManager().isSupervisorRelated(evt);
        boolean isSuperDn = getPartyManager().isSuperDn(evt.getDn());
        // Example: with no customer party, a supervisor-related disconnect from DN 2001 while the
        // supervisor's DN is 2000 is dropped. A disconnect from 2000 itself reaches the inherited
        // translation.
        if(isSuperRelated && (isSuperDn || !getPartyManager().hasCustomer())) {
            if(!evt.getDn().equals(getPartyManager().getSupervisor().getDN())){
                GenericEvent geNoOperation = new GenericEvent(evt);
                geNoOperation.setEventName("GeNoOperation");
                return geNoOperation;
            }
        }
        
        return super.translateToGenericEvent(evt);
    }
    
    @Override
    public AbstractVoiceState onGeCustomerAnswered(GenericEvent cte) throws Exception{
        //Save the callId to compare it later for conference disconnected by customer
        getPartyManager().getCustomer().setCallId(cte.getCallId());
        return super.onGeCustomerAnswered(cte);
    }
}
