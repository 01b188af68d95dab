package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

/**
 * Indicates that a call ended.
 * 
 */
public class CallEnded extends AbstractConnectedState {

    /**
     * UID for internal serialization
     */
    private static final long serialVersionUID = 1L;

    /**
     * Default constructor.
     * @param stateMachine The containing state machine
     */
    public CallEnded(AbstractCTIStateMachine stateMachine) {
        super(stateMachine);
    }

    /**
     * Returns the client state name for this state.
     * @see com.soltario.jad.cti.client.CTIClientConstants.ClientState#CALL_ENDED
     * @return The clien state name - com.soltario.jad.cti.client.CTIClientConstants.ClientState.CALL_ENDED 
     */
    @Override
    public String getClientStateName() {
        return CTIClientConstants.ClientState.CALL_ENDED;
    }

    /**
     * Handles NotReady agent state event.
     * @param event The event to handle
     * @return The next state to go to 
     * @throws Exception Thrown when error occurs
     */
    @Override
    public AbstractVoiceState onGeAgentStateNotReady(GenericEvent event) throws Exception {
        stateMachine.setCurrentAgentState("notready");
        // Not ready and ready both end without disposition; only after-call work leads to
        // Disposition.
        return gotoDispositionEnded();
    }
    
    /**
     * Handles ACW state event.
     * @param event The event to handle
     * @return The next state to go to 
     * @throws Exception Thrown when error occurs
     */
    @Override
    public AbstractVoiceState onGeAgentStateACW(GenericEvent event) throws Exception {
        // After-call work keeps the agent in a disposition state for the ended call.
        stateMachine.setCurrentAgentState("aftercallwork");
        return new Disposition(getStateMachine());
    }

    /**
     * Handles Ready state event.
     * @param event The event to handle
     * @return The next state to go to 
     * @throws Exception Thrown when error occurs
     */
    @Override
    public AbstractVoiceState onGeAgentStateReady(GenericEvent event) throws Exception {
        stateMachine.setCurrentAgentState("ready");
        return gotoDispositionEnded();
    }
    
    /**
     * Templte method that creating the new state 
     * for traverse on several agent state events
     * @return New Ended state in disposition
     */
    protected AbstractVoiceState gotoDispositionEnded(){
        // Subclasses override this to pick another ended state; both the ready and not-ready
        // handlers go through it.
        return new DispositionEndedWithoutDisposition(getStateMachine());
    }
}
