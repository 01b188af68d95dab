/*
 * Base voice state for a consult call, where the agent holds a customer party and may also have a
 * supervisor party in the PartyManager. Provider events such as destination seized or changed,
 * transferred and on hold are translated here into named generic events. The handlers then update
 * the customer and supervisor parties and issue reconnect or toggle requests through the operation
 * proxy. Forwarding works in two steps: a translateForwardingGenericEvent or
 * translateToGenericEvent overload builds GeTpDialedCallForwarded, and onGeTpDialedCallForwarded
 * passes it to handleForwarding. Handlers return the next state, this, or null.
 */
package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDestinationChanged;
import com.soltario.jad.cti.events.voice.cti.VceDestinationSeized;
import com.soltario.jad.cti.events.voice.cti.VceOnHold;
import com.soltario.jad.cti.events.voice.cti.VceTransferred;
import com.soltario.jad.cti.party.CustomerParty;
import com.soltario.jad.cti.party.PartyManager;
import com.soltario.jad.cti.party.SuperParty;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.logging.LogWrapper;

import org.apache.log4j.Level;

public abstract class AbstractConsultState extends AbstractCallState {
    
    private static final long serialVersionUID = 1L;

    public AbstractConsultState(AbstractCTIStateMachine stateMachine) {
        super(stateMachine);
    }
    
	/**
	 * The customer is checked before the supervisor. A ringing customer is replaced by a new
	 * ringing CustomerParty built from the event's DN and call id, and the business call is ended.
	 * A ringing supervisor is replaced the same way, but the business call is left alone. If
	 * neither party is ringing, the method only logs an error. It is static so it can run with any
	 * PartyManager passed in.
	 */
	public static void handleForwarding(GenericEvent genericEvent, PartyManager pm) throws Exception {
		if(pm.hasCustomer() && "STATUS_RINGING".equalsIgnoreCase(pm.getCustomer().getStatus())){
			pm.removeCustomer();
        	pm.getStateMachine().getCtiBehaviorHandler().endBusinessCall();
        	pm.add(new CustomerParty(genericEvent.getDn(), genericEvent.getCallId(), "STATUS_RINGING"));
		}
		else if(pm.hasSupervisor() && "STATUS_RINGING".equalsIgnoreCase(pm.getSupervisor().getStatus())){
			pm.removeSuper();
			pm.add(new SuperParty(genericEvent.getDn(), genericEvent.getCallId(), "STATUS_RINGING"));
		} else {
        	LogWrapper.error("AbstractConsultState:onGeTpDialedCallForwarded- no customer/super in ringing/about to be " +
        			"called status; "+ pm.toString());
		}
        // Set after all three branches, including the logged case where nothing was replaced.
        pm.setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.callForwarded");
	}

	/**
	 * Forwarding swaps parties but keeps the call in the current state.
	 */
	public AbstractVoiceState onGeTpDialedCallForwarded(GenericEvent genericEvent) throws Exception {
		handleForwarding(genericEvent, getPartyManager());
		return this;
	}

	public AbstractVoiceState onGeTpDisconnectedCustomer(GenericEvent genericEvent) throws Exception {
		return handleCustomerDisconnectDuringConfOrConsult();
	}

	/**
	 * Only the customer party is left once the supervisor is removed, so the state moves to
	 * InHold.
	 */
	public AbstractVoiceState onGeTpDisconnectedSuper(GenericEvent genericEvent) throws Exception {
		getPartyManager().removeSuper();
		return new InHold(getStateMachine());
	}

	/**
	 * The supervisor is removed before onReturnCallClicked runs, and that method picks its
	 * reconnect form by whether getSupervisor() is null.
	 */
	public AbstractVoiceState onGeSupervisorDestinationBusy(GenericEvent genericEvent) throws Exception {
		getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.supervisorBusy");
		getPartyManager().removeSuper();
		return onReturnCallClicked(genericEvent);
	}
	
	public AbstractVoiceState onGeSupervisorDestinationNotObtainable(GenericEvent genericEvent) throws Exception {
		getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.supervisorNotObtainable");
		getPartyManager().removeSuper();
		return onReturnCallClicked(genericEvent);
	}
	
	/**
	 * Reconnects to the customer call. When a supervisor party exists, its call id and DN are
	 * passed as well, and otherwise nulls are passed. A customer party must exist, since
	 * getCustomer() is dereferenced without a check.
	 */
	public AbstractVoiceState onReturnCallClicked(GenericEvent genericEvent) throws Exception {
    	if(getPartyManager().getSupervisor() == null){
    		getOperationProxy().reconnect(getPartyManager().getCustomer().getCallId(), getPartyManager().getCustomer().getDN(), null, null, getAttachedData("reconnect"));
		}else{
			getOperationProxy().reconnect(getPartyManager().getCustomer().getCallId(), getPartyManager().getCustomer().getDN(), getPartyManager().getSupervisor().getCallId(), getPartyManager().getSupervisor().getDN(), getAttachedData("reconnect"));
		}
    	return null;
    }
	
	/**
	 * Going off hold sends the same reconnect request as returning to the call.
	 */
	public AbstractVoiceState onOffHoldClicked(GenericEvent genericEvent)throws Exception {
    	return onReturnCallClicked(genericEvent);
    }

	/**
	 * Returns an event only when the seized event has an empty DN and a non-empty DNIS that is not
	 * a customer DN. For example, DN "" with DNIS "5001" (not a customer DN) yields
	 * GeTpDialedCallForwarded with DN "5001". DN "4000" yields null.
	 */
	public static GenericEvent translateForwardingGenericEvent(VceDestinationSeized event, PartyManager pm) throws Exception {
    	GenericEvent genericEvent = new GenericEvent(event);
    	String custDn = event.getDn();
        if(isEmpty(custDn)) {
            custDn = event.getDnis();
            if(!isEmpty(custDn) && !pm.isCustomerDn(custDn)){
                genericEvent.setEventName("GeTpDialedCallForwarded");
                genericEvent.setDn(custDn);
                return genericEvent;
            }
        }
		return null;
	}

	/**
	 * Always returns GeTpDialedCallForwarded, using the event DN or, when that is empty, the DNIS.
	 * The supervisor update takes the raw event DN, before the DNIS fallback is applied.
	 */
	public static  GenericEvent translateForwardingGenericEvent(VceDestinationChanged event, PartyManager pm) throws Exception {
        GenericEvent genericEvent = new GenericEvent(event);

        // A supervisor that is still ringing or about to be called takes the DN of the new destination.
        if(pm.hasSupervisor() && (pm.getSupervisor().getStatus().equalsIgnoreCase("STATUS_RINGING") || pm.getSupervisor().getStatus().equalsIgnoreCase("STATUS_ABOUT_TO_BE_CALLED") )){
            pm.getSupervisor().setDn(event.getDn());
        }
        String dn = event.getDn();

        if(isEmpty(dn)) {
        dn = event.getDnis();
    }
        genericEvent.setEventName("GeTpDialedCallForwarded");
        genericEvent.setDn(dn);
        return  genericEvent;
	}
	
	/**
	 * Same logic as the static VceDestinationChanged overload, but applied to this state's own
	 * PartyManager.
	 */
	public GenericEvent translateToGenericEvent(VceDestinationChanged event) throws Exception {
        GenericEvent genericEvent = new GenericEvent(event);

        PartyManager pm = getPartyManager();

        // A supervisor that is still ringing or about to be called takes the DN of the new destination.
        if(pm.hasSupervisor() && (pm.getSupervisor().getStatus().equalsIgnoreCase("STATUS_RINGING") || pm.getSupervisor().getStatus().equalsIgnoreCase("STATUS_ABOUT_TO_BE_CALLED") )){
            pm.getSupervisor().setDn(event.getDn());
        }
        String dn = event.getDn();

        if(isEmpty(dn)) {
        dn = event.getDnis();
    }
        genericEvent.setEventName("GeTpDialedCallForwarded");
        genericEvent.setDn(dn);
        return genericEvent;
    }
	 
    public GenericEvent translateToGenericEvent(VceTransferred event) throws Exception {
    	GenericEvent genericEvent = new GenericEvent(event);
        genericEvent.setEventName("GeTransferred");
        return genericEvent;
    }
    
    /**
     * A completed transfer drops both parties and ends the business call before moving to
     * CallEnded.
     */
    public AbstractVoiceState onGeTransferred(GenericEvent genericEvent) throws Exception {
    	getPartyManager().removeSuper();
    	getPartyManager().removeCustomer();
        stateMachine.getCtiBehaviorHandler().endBusinessCall();
    	return new CallEnded(getStateMachine());
    }
    
    /**
     * Toggles through the supervisor's call. Without a supervisor nothing is sent.
     */
    public AbstractVoiceState onToggleClicked(GenericEvent genericEvent) throws Exception {
        PartyManager pm = getPartyManager();
        if (pm.hasSupervisor()) {
            getOperationProxy().toggle(pm.getSupervisor().getCallId(), pm.getSupervisor().getDN());
        }
        return null;
    }
    
    @Override
    public GenericEvent translateToGenericEvent(VceOnHold event) throws Exception {
		// If both the agent extension and the event's agent DN are known and they differ, the hold
		// did not come from this agent's device, so it becomes GeNoOperation. If either value is
		// null, the check is skipped.
		String eventAgentDn = event.getAgentDn();
		String agentExtension = getAgentInformation().getExtension();
		if (LogWrapper.isEnabledFor(LogWrapper.CTI, Level.DEBUG)) {
			LogWrapper.debug(LogWrapper.CTI,
					"Is operation performed by an agent? eventAgentDn:"
							+ eventAgentDn + ", agentExtension:"
							+ agentExtension);
		}
		if (agentExtension != null && eventAgentDn != null
				&& !agentExtension.equals(eventAgentDn)) {
			GenericEvent genericEvent = new GenericEvent(event);
			genericEvent.setEventName("GeNoOperation");
			return genericEvent;
		}
		 // A hold on the supervisor's call id (compared case-insensitively) becomes GeTpHeldSuper.
		 // Any other hold goes to the inherited translation.
		 if(getPartyManager().hasSupervisor() && getPartyManager().getSupervisor().getCallId().equalsIgnoreCase(event.getCallId()))  {
				GenericEvent genericEvent = new GenericEvent(event);
				genericEvent.setEventName("GeTpHeldSuper");
				return genericEvent;
		}
		 return super.translateToGenericEvent(event);
	}
}
