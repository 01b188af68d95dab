/*
 * Hold state that turns disconnect events into supervisor or customer generic events and handles
 * the supervisor ones. translateInHoldGenericEvents is static and takes the party manager as an
 * argument, so other states can reuse the same mapping without an InHold of their own.
 * translateToGenericEvent tries that mapping first and only falls back to the parent's translation
 * when it yields null. The retrieve/conference translation is also narrowed here, so a conference
 * with only the customer left counts as a retrieve.
 */
package com.soltario.jad.cti.jtapi.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.party.PartyManager;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.interfaces.ICTIEvent;

public class InHold extends com.soltario.jad.cti.voice.state.InHold {
	
	private static final long serialVersionUID = 1L;

	public InHold(AbstractCTIStateMachine aCTIStateMachine) {
		super(aCTIStateMachine);
	}
	
    /**
     * Drops the supervisor only if one is recorded, so a repeated disconnect does nothing; it
     * returns null rather than this.
     */
    public AbstractVoiceState onGeTpDisconnectedSuper(GenericEvent genericEvent) throws Exception {
        if (getPartyManager().hasSupervisor()) {
            getPartyManager().removeSuper();
        }
        return null;
    }
	
	
	/**
	 * Requires a supervisor to be present, since getSupervisor() is dereferenced unchecked; its DN
	 * is read before removeSuper so it is still at hand for the disconnect request, and the state
	 * stays unchanged.
	 */
	public AbstractVoiceState onGeSupervisorDestinationNotObtainable(GenericEvent genericEvent) throws Exception{
		//*** SUPERVISOR IS NO MORE
		getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.supervisorNotObtainable");
		getPartyManager().setErrorType("error_supervisor_not_obtainable");
		
		String superDn = getPartyManager().getSupervisor().getDN();
		getPartyManager().removeSuper();
		getOperationProxy().disconnect("0", superDn);
		
		return this;
	}
	
	
	
	/**
	 * Checks run in order: the first three need a non-customer DN and a supervisor; status
	 * STATUS_ABOUT_TO_BE_CALLED gives GeSupervisorDestinationNotObtainable, any other status gives
	 * GeTpDisconnectedSuper. Example: a non-customer DN with supervisor status STATUS_DEST_BUSY
	 * yields GeTpDisconnectedSuper.
	 */
	public static GenericEvent translateInHoldGenericEvents(VceDisconnected vceDisconnected, PartyManager pMng1) throws Exception {
        GenericEvent ceResult = new GenericEvent(vceDisconnected);
        
        if ( (!pMng1.isCustomerDn(vceDisconnected.getDn())) && pMng1.hasSupervisor() && (pMng1.hasSupervisor()) && "STATUS_ABOUT_TO_BE_CALLED".equalsIgnoreCase(pMng1.getSupervisor().getStatus())) {
            ceResult.setEventName("GeSupervisorDestinationNotObtainable");
            return ceResult;
        }
        else if ( (!pMng1.isCustomerDn(vceDisconnected.getDn())) && pMng1.hasSupervisor() && (pMng1.hasSupervisor()) && "STATUS_DEST_BUSY".equalsIgnoreCase(pMng1.getSupervisor().getStatus()) ) {
            ceResult.setEventName("GeTpDisconnectedSuper");
            return ceResult;
        }
        else if ( (!pMng1.isCustomerDn(vceDisconnected.getDn())) && pMng1.hasSupervisor() ) {
            ceResult.setEventName("GeTpDisconnectedSuper");
            return ceResult;
        }
        else if (pMng1.hasCustomer() && pMng1.getCustomer().getCallId().equalsIgnoreCase(vceDisconnected.getCallId()) ) {
            ceResult.setEventName("GeTpDisconnectedCustomer");
            return ceResult;
        }
        
        // Null means no match, letting callers fall back to their parent translation.
        return null;
	}
	
    public GenericEvent translateToGenericEvent(VceDisconnected vceDisconnected) throws Exception {
        GenericEvent ceTmp = translateInHoldGenericEvents(vceDisconnected, getPartyManager());
        if (ceTmp != null) {
            return ceTmp;
        }
        return super.translateToGenericEvent(vceDisconnected);
    }
    
	protected GenericEvent translateRetrievedOrConferencedEvent(ICTIEvent event) {
		GenericEvent ceTmp = super.translateRetrievedOrConferencedEvent(event);
		// Only a GeConferenced with the customer present and no supervisor or calling agent is
		// renamed; a null result passes through unchanged.
		if ((ceTmp != null) &&
				(ceTmp.getEventName().equalsIgnoreCase("GeConferenced")) && (getPartyManager().hasCustomer()) && !getPartyManager().hasSupervisor()
				&& (!getPartyManager().hasCallingAgent())) { //this is a retrieve event
			ceTmp.setEventName("GeTpRetrievedCustomer");
		}
		return ceTmp;
	}

	

}
