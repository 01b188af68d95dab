/*
 * Preprocesses raw CTI events for the voice state machine and manages after-call work.
 * manipulateCTIEvent leaves non-disconnect events alone and turns a disconnect that only repeats
 * an old related call into a no-op event. For a blank disconnect DN, it fills the DN from the
 * customer, calling agent or supervisor whose call id matches; anything else goes to the parent.
 * checkAndSetACW requests after-call work when the voice settings require it and records the new
 * agent state locally.
 */
package com.soltario.jad.cti.ctc.voice.state;

import com.soltario.jad.cti.agent.IVoiceOperationProxy;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.events.voice.cti.internal.VceNoOperation;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.internal.AbstractInternalStateMachine;
import com.soltario.jad.interfaces.ICTIEvent;

public class StateMachine extends AbstractInternalStateMachine {
    static final long serialVersionUID = 90L;

    /**
     * Always returns true; the argument is not inspected.
     */
    public static Boolean isStatesValid(AbstractCTIStateMachine newSMinstance) {
        return true;
    }

    private boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
    
    /**
     * A disconnect counts as redundant when no calling agent, customer or supervisor remains, both
     * DNs are empty, the call id is present and the party manager marks it as old and related.
     * Such an event gets GeNoOperation.
     */
    public GenericEvent translateRedundantDisconnect(VceDisconnected vceDisconnected) throws Exception	{
    	GenericEvent gcEvent = new GenericEvent(vceDisconnected);
        if (!getPartyManager().hasCallingAgent() && !getPartyManager().hasCustomer() && !getPartyManager().hasSupervisor()&&
                isEmpty(vceDisconnected.getDn()) && isEmpty(vceDisconnected.getSecondDn()) && !isEmpty (vceDisconnected.getCallId())
                && getPartyManager().isOldRelated(vceDisconnected.getCallId())) {
            gcEvent.setEventName("GeNoOperation");
    		return gcEvent;
    	}
    	// Null means the disconnect is not redundant and should be processed further.
    	return null;
    }

    @Override
    public ICTIEvent manipulateCTIEvent(ICTIEvent event) throws Exception {
        if (!(event instanceof VceDisconnected)) {
            return event;
        }

        GenericEvent gcEvent = translateRedundantDisconnect((VceDisconnected) event);
        if (gcEvent!=null){
            // The translated event only signals redundancy; a new VceNoOperation replaces the raw
            // event.
            return new VceNoOperation();
        }
        // A DN of only spaces counts as blank here, unlike isEmpty, which does not trim.
        if (event.getDn() == null || event.getDn().trim().length() == 0) {
            // Parties are tried in the order customer, calling agent, supervisor. For example,
            // call id C1 matching customer call id c1 sets the customer DN, and a supervisor with
            // call id C1 also becomes the second DN.
            if (getPartyManager().hasCustomer() && event.getCallId().equalsIgnoreCase(getPartyManager().getCustomer().getCallId())) {
                event.setDn(getPartyManager().getCustomer().getDN());
                if(getPartyManager().hasSupervisor() && 
                        (getPartyManager().getSupervisor().getCallId().equalsIgnoreCase(event.getCallId()) || 						
                                (getPartyManager().hasCustomer() && getPartyManager().getSupervisor().getCallId().equalsIgnoreCase(event.getSecondCallId())))) {
                    event.setSecondDn(getPartyManager().getSupervisor().getDN());
                }
                else if(getPartyManager().hasCallingAgent() && 
                        (getPartyManager().getCallingAgent().getCallId().equalsIgnoreCase(event.getCallId()) || 						
                                (getPartyManager().hasCustomer() && getPartyManager().getCallingAgent().getCallId().equalsIgnoreCase(event.getSecondCallId())))) {
                    event.setSecondDn(getPartyManager().getCallingAgent().getDN());
                }
                // Returning here skips the parent's manipulation for a filled event.
                return event;
            }
            else if (getPartyManager().hasCallingAgent() && event.getCallId().equalsIgnoreCase(getPartyManager().getCallingAgent().getCallId())) {
                event.setDn(getPartyManager().getCallingAgent().getDN());
                if(getPartyManager().hasSupervisor() && 
                        (getPartyManager().getSupervisor().getCallId().equalsIgnoreCase(event.getCallId()) || 
                                (getPartyManager().hasCustomer() && getPartyManager().getSupervisor().getCallId().equalsIgnoreCase(event.getSecondCallId())))) {
                    event.setSecondDn(getPartyManager().getSupervisor().getDN());
                }
                return event;
            }
            else if (getPartyManager().hasSupervisor() && event.getCallId().equalsIgnoreCase(getPartyManager().getSupervisor().getCallId())) {
                event.setDn(getPartyManager().getSupervisor().getDN());
                return event;
            } 
        }

        // This is reached when the DN is already set or no party's call id matches.
        return super.manipulateCTIEvent(event);
    }

    @Override
    public boolean checkAndSetACW() throws Exception {
        boolean shouldMoveToACW = getVoiceInformation().shouldMoveToACW();
        if (shouldMoveToACW) {
            if (!getCurrentAgentState().equalsIgnoreCase("aftercallwork")) {
                ((IVoiceOperationProxy) getOperationProxy()).setAgentStatus("aftercallwork", null);
                // The state is recorded locally right away, so repeated calls do not request the
                // change again.
                setCurrentAgentState("aftercallwork");
            }
            return true;
        } else {
            return false;
        }
    }


}
