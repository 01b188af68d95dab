/*
 * Warm-transfer consultation state that ignores talking events and settles what follows when the
 * customer hangs up during the consultation. The outcome depends on whether a supervisor is still
 * recorded and on whether after-call work is required.
 */
package com.soltario.jad.cti.jtapi.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceTalking;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.push.PushHelper;

public class InWarmTransferConsultation extends com.soltario.jad.cti.voice.state.InWarmTransferConsultation {

	private static final long serialVersionUID = 1L;

	public InWarmTransferConsultation(AbstractCTIStateMachine aCTIStateMachine) {
		super(aCTIStateMachine);
	}
	
	public AbstractVoiceState onGeTpDisconnectedCustomer(GenericEvent ceu) throws Exception {  
		return handleCustomerDisconnectDuringConfOrConsultEx(); 
    }
	
	/**
	 * Three outcomes: no supervisor gives CallEnded; a supervisor with after-call work required
	 * gives DispositionWithSuper, with the supervisor DN used as ANI for a new internal call;
	 * otherwise InCall after saving timers and ending the disposition.
	 */
	public AbstractVoiceState handleCustomerDisconnectDuringConfOrConsultEx() throws Exception {
		getPartyManager().removeCustomer();
        stateMachine.getCtiBehaviorHandler().endBusinessCall();
        
		if (getPartyManager().getSupervisor() != null){
			// The supervisor is marked in-call before either branch, since the customer leg is
			// gone.
			getPartyManager().getSupervisor().setStatus("STATUS_INCALL");
			if (getVoiceInformation().shouldMoveToACW()) {
                // The status request is only sent when the agent is not already in after-call
                // work.
                if (!stateMachine.getCurrentAgentState().equalsIgnoreCase("aftercallwork"))
                    getOperationProxy().setAgentStatus("aftercallwork", null);
                String superDn = getPartyManager().getSupervisor().getDN();
    			getCtiBehaviorHandler().startInternalCall(superDn);
    			getPartyManager().setANI(superDn);
				return new DispositionWithSuper(getStateMachine());
            }
            else {
                // Pushes a "saveTimers" message to the client of the current session before the
                // business call and disposition are closed.
                PushHelper.publishMessage(getSessionInformation().getSession().getId(), "saveTimers", "");
                getCtiBehaviorHandler().endBusinessCall();
                getCtiBehaviorHandler().endDisposition();
                return new InCall(getStateMachine());
            }
		}else{
			return new CallEnded(getStateMachine());
		}
	}
	
	public GenericEvent translateToGenericEvent(VceTalking vceTalking)
			throws Exception {
		GenericEvent ce = new GenericEvent(vceTalking);
		ce.setEventName("GeNoOperation");
		return ce;
	}
}
