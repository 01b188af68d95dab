package com.soltario.jad.cti.jtapi.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDialing;
import com.soltario.jad.cti.events.voice.cti.VceTalking;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractConsultActionInProgress;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

/**
 * Implements the SJC voice state when an agent is in the middle
 * of an attempt to communicate with his supervisor and account
 * for setStatus failures and correct link ups.
 * In this state the supervisor has answered and the agent is talking
 * to her.
 * 
 *
 */
public class ConsultInProgress extends AbstractConsultActionInProgress {

	private static final long serialVersionUID = 1L;

	public ConsultInProgress(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
		
	/**
	 * Dialing events are ignored while consulting.
	 */
	public GenericEvent translateToGenericEvent(VceDialing evt) throws Exception {
		GenericEvent geNoOperation = new GenericEvent(evt);
		geNoOperation.setEventName("GeNoOperation");
		return geNoOperation;
	}
	
	@Override
	public GenericEvent translateToGenericEvent(VceTalking evt) throws Exception {
		// A talking event without a second party is dropped. Only events with a second DN reach
		// the base translation.
		if (evt.getSecondDn() == null){
			GenericEvent geNoOperation = new GenericEvent(evt);
			geNoOperation.setEventName("GeNoOperation");
			return geNoOperation;
		}
		else{
			return super.translateToGenericEvent(evt);
		}
	}
	
	/**
	 * Answered Event
	 * @param cte
	 * @throws Exception
	 */
	@Override
	public AbstractVoiceState onGeSuperAnswered(GenericEvent cte) throws Exception{
		// The supervisor's call id is stored before base handling. Later states compare disconnect
		// and talking events against it.
		getPartyManager().getSupervisor().setCallId(cte.getCallId());
		return super.onGeSuperAnswered(cte);
	}
	
        @Override
        public AbstractVoiceState onGeSupervisorDestinationBusy(GenericEvent cte) throws Exception {
            // The error message key is set first, then the call is returned to the customer as if
            // return were clicked.
            getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.supervisorBusy");
            return onReturnCallClicked(cte);
        }
        
        @Override
        public AbstractVoiceState onGeTpDisconnectedSuper(GenericEvent cte) throws Exception{
            // A supervisor disconnect is handled like a reconnect to the customer.
            return onGeTpReconnected(cte);
        }
}
