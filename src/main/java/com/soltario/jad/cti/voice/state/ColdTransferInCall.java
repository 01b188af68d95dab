package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDestinationBusy;
import com.soltario.jad.cti.events.voice.cti.VceDialing;
import com.soltario.jad.cti.events.voice.cti.VceOnHold;
import com.soltario.jad.cti.events.voice.cti.VceTransferred;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.logging.LogWrapper;

/**
 * In-call state while a cold transfer is in progress.
 * 
 */
public class ColdTransferInCall extends InCall {

    /**
     * UID for internal serialization
     */
    private static final long serialVersionUID = 1L;

    /**
     * Default constructor.
     * @param stateMachine
     *            The containing state machine
     */
    public ColdTransferInCall(AbstractCTIStateMachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public String getClientStateName() {
        return CTIClientConstants.ClientState.COLD_TRANSFER_IN_PROGRESS;
    }

    @Override
    public GenericEvent translateToGenericEvent(VceOnHold event) throws Exception {
        // Hold and dialing are expected side effects of starting the transfer and are ignored.
        GenericEvent genericEvent = new GenericEvent(event);
        genericEvent.setEventName("GeNoOperation");
        return genericEvent;
    }


    public GenericEvent translateToGenericEvent(VceDialing event) throws Exception {
        GenericEvent genericEvent = new GenericEvent(event);
        genericEvent.setEventName("GeNoOperation");
        return genericEvent;
    }

    /**
     * Here the busy destination is the supervisor, unlike Busy where it is the customer.
     */
    public GenericEvent translateToGenericEvent(VceDestinationBusy event) throws Exception {
        GenericEvent genericEvent = new GenericEvent(event);
        genericEvent.setEventName("GeSupervisorDestinationBusy");
        return genericEvent;
    }

    @Override
    public GenericEvent translateToGenericEvent(VceTransferred event) throws Exception {
        GenericEvent genericEvent = new GenericEvent(event);
        // Only a transfer of the customer's call completes the cold transfer; other call ids get
        // the InCall handling.
        if (event.getCallId().equalsIgnoreCase(getPartyManager().getCustomer().getCallId())) {
            genericEvent.setEventName("GeTransferred");
            return genericEvent;
        }
        else {

            return super.translateToGenericEvent(event);
        }

    }
    
    public AbstractVoiceState onGeTpDisconnectedSuper(GenericEvent genericEvent) throws Exception {
        // Ends in the CallEnded of the cisco package, not the one in this package.
        return new com.soltario.jad.cti.cisco.voice.state.CallEnded(getStateMachine());
    }

    /**
     * Handles the disconnect of the customer during the cold transfer: the
     * supervisor is removed as well and the call ends.
     * @param genericEvent
     *            The GenericEvent of the customer disconnect.
     * @return The next state of the state machine
     * @throws Exception
     *             Thrown in case something goes wrong in the implementation
     */
    @Override
    public AbstractVoiceState onGeTpDisconnectedCustomer(GenericEvent genericEvent) throws Exception {
        // Base customer-disconnect handling runs first, then the supervisor is removed as well.
        super.onGeTpDisconnectedCustomer(genericEvent);
        removeSuper();
        return new com.soltario.jad.cti.cisco.voice.state.CallEnded(getStateMachine());
    }

    /**
     * Handles the case when Supervisor Destination is busy
     * @param genericEvent
     *            The GenericEvent translated from the VceDestinationBusy event.
     * @return The next state of the state machine
     * @throws Exception
     *             Thrown if cannot update the Party Handler
     */
    public AbstractVoiceState onGeSupervisorDestinationBusy(GenericEvent genericEvent) throws Exception {

        getPartyManager().setErrorMessage(
                "application.javascript.ctiCallInfoBar.label.errorMessage.supervisorBusy");
        // Supervisor removal failures are only logged, so the agent still returns to InCall with
        // the customer.
        removeSuper();
        return new InCall(getStateMachine());
    }

    /**
     * Handles the case when Supervisor Destination is Not ObTamimble
     * @param genericEvent
     *            The GenericEvent that triggered the call.
     * @return The next state of the state machine
     * @throws Exception
     *             Thrown if cannot update the Party Handler
     */
    public AbstractVoiceState onGeSupervisorDestinationNotObtainable(GenericEvent genericEvent) throws Exception {

        getPartyManager().setErrorMessage(
                "application.javascript.ctiCallInfoBar.label.errorMessage.supervisorUnreachableForTransfer");
        removeSuper();
        return new InCall(getStateMachine());
    }

    private void removeSuper() {

        // Errors are logged and swallowed so the state transition still happens.
        try {
            getPartyManager().removeSuper();
        } catch (Exception e) {
            LogWrapper.error("Unexpected State Behavior:  " + e.getMessage());
        }
    }



    @Override
    public AbstractVoiceState onGeTransferred(GenericEvent genericEvent) throws Exception {
        // These removals are not guarded like removeSuper(); an exception stops the transition
        // before the business call is ended.
        getPartyManager().removeCustomer();
        getPartyManager().removeSuper();
        stateMachine.getCtiBehaviorHandler().endBusinessCall();
        return new com.soltario.jad.cti.cisco.voice.state.CallEnded(getStateMachine());
    }
}
