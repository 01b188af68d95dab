/*
 * Handles disposition while dialing. Ending the disposition notifies the behaviour handler, sends
 * a "saveTimers" push message to the user's session and moves to a new generic Dialing state.
 * Talking events are translated only when they carry a second party. They first update the
 * customer's DN, then try the answered-event translation before the inherited one. Agent not-ready
 * records after-call work.
 */
package com.soltario.jad.cti.jtapi.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceTalking;
import com.soltario.jad.cti.party.CustomerParty;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.push.PushHelper;

public class DispositionDialing extends com.soltario.jad.cti.voice.state.DispositionDialing {
	
    private static final long serialVersionUID = 1L;

    public DispositionDialing(AbstractCTIStateMachine stateMachine) {
        super(stateMachine);
    }
	
    @Override
    public AbstractVoiceState onGeDispositionEnded(GenericEvent cte) throws Exception{
        getCtiBehaviorHandler().endDisposition();
        PushHelper.publishMessage(getSessionInformation().getSession().getId(), "saveTimers", "");
        return (new com.soltario.jad.cti.voice.state.Dialing(this.getStateMachine()));
    }
            
    @Override
    public GenericEvent translateToGenericEvent(VceTalking evt) throws Exception {        
        
        //Only talking events with a second party are handled
        if(evt.getSecondDn()!=null && evt.getSecondDn().length()>0){    
            
            CustomerParty customer = getPartyManager().getCustomer();
            //Take the customer's DN from the second party of the talking event
            if(customer!=null && evt.getDn()!=null && evt.getDn().length()>0){
                customer.setDn(evt.getSecondDn());
            }
            GenericEvent geEvent = translateAnsweredEvent(evt);
            // A non-null answered-event translation takes priority over the inherited talking
            // translation.
            if(geEvent!=null){
                return geEvent;                
            }
            return super.translateToGenericEvent(evt);
        }
        // A talking event with a null or empty second DN returns null rather than a no-operation
        // event.
        return null;
    }
    
    @Override
    public AbstractVoiceState onGeAgentStateNotReady(GenericEvent evt) throws Exception{
        // Stores "aftercallwork", which CallEnded checks to route to Disposition instead of
        // setting a status.
        stateMachine.setCurrentAgentState("aftercallwork");
    	return null;
    }
}
