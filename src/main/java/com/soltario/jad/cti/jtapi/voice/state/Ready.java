/*
 * Ready state that filters CTI events before the parent translation sees them. Disconnects on a
 * non-customer DN and all talking events become no-ops, and a destination-not-obtainable always
 * counts against the customer. A transfer event stores its call type in a field, and every later
 * inbound call on this instance takes that type before the parent translation runs.
 */
package com.soltario.jad.cti.jtapi.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.events.voice.cti.VceInboundCall;
import com.soltario.jad.cti.events.voice.cti.VceTalking;
import com.soltario.jad.cti.events.voice.cti.VceTransferred;
import com.soltario.jad.cti.events.voice.cti.failures.VceDestinationNotObtainable;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.logging.LogWrapper;

public class Ready extends com.soltario.jad.cti.voice.state.Ready {

    static final long serialVersionUID = 81;

    /**
     * Set only by transfer events and read by inbound-call translation; null means no transfer has
     * been seen.
     */
    private String transferCallType = null;

    public Ready(AbstractCTIStateMachine aCTIStateMachine) {
        super(aCTIStateMachine);
    }

    public GenericEvent translateToGenericEvent(VceDisconnected vceHandleDisconnected) throws Exception {
        GenericEvent ceResult = new GenericEvent(vceHandleDisconnected);
        // Example: a disconnect on a DN the party manager does not treat as the customer's gives
        // GeNoOperation; only customer disconnects reach the parent.
        if (!getPartyManager().isCustomerDn(vceHandleDisconnected.getDn())) {
            ceResult.setEventName("GeNoOperation");
            return ceResult;
        }
        return super.translateToGenericEvent(vceHandleDisconnected);
    }

    public GenericEvent translateToGenericEvent(VceTalking vceHandleTalking) throws Exception {
        GenericEvent ceResult = new GenericEvent(vceHandleTalking);
        ceResult.setEventName("GeNoOperation");
        return ceResult;
    }

    public GenericEvent translateToGenericEvent(VceDestinationNotObtainable vceDestinationNotObtainable) throws Exception {
        GenericEvent ceResult = new GenericEvent(vceDestinationNotObtainable);
        ceResult.setEventName("GeCustomerDestinationNotObtainable");
        return ceResult;
    }
    
    /**
     * Records the call type and yields no state change; the type is used at the next inbound call.
     */
    public GenericEvent translateToGenericEvent(VceTransferred vceTransferred) throws Exception {
        transferCallType = vceTransferred.getCallType();
        return noOperationEvent(vceTransferred);
    }
    
    public GenericEvent translateToGenericEvent(VceInboundCall vceInboundCall) throws Exception {
        if (transferCallType != null) {
            if (LogWrapper.isDebugEnabled(LogWrapper.CTI)) {
                LogWrapper.debug(LogWrapper.CTI, "There was a transfer event before. Using previous call type: "+transferCallType);
            }
            // Overwrites the event's own call type before the parent translates it, so the parent
            // sees the transfer's type.
            vceInboundCall.setCallType(transferCallType);
        }
        
        return super.translateToGenericEvent(vceInboundCall);
    }

}
