/*
 * Ends an internal outbound call by sending a synthetic continue event to itself when the state is
 * entered. That event becomes GeStateMachineContinue, whose handler moves to ReadyToDialAgain when
 * a script is loaded and to ReadyToStart otherwise.
 */
package com.soltario.jad.cti.ctc.voice.state.outbound;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.internal.VceStateMachineContinue;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.outbound.ReadyToStart;

public class CallEndedInternal extends com.soltario.jad.cti.voice.state.outbound.CallEndedInternal {

    /** The serial version UID. */
    private static final long serialVersionUID = 1L;

	/**
     * Constructor.
     * 
     * @param stateMachine
     *            The parent state machine.
     */
    public CallEndedInternal(final AbstractCTIStateMachine stateMachine)
    {
        super(stateMachine);
    }

    @Override
    public void onEnteringState() throws Exception
    {
    	// The parent's entry work runs first. The next-state decision is then made only when the
    	// queued continue event is processed, not inside this method.
    	super.onEnteringState();
    	final VceStateMachineContinue fakeEvent = new VceStateMachineContinue();
		// The event goes to observers under "QUEUE_VOICE_EVENT" and carries no data set here.
		getOperationProxy().getCtiNotificationManager().notifyObservers("QUEUE_VOICE_EVENT", fakeEvent);
    }
    
	public AbstractVoiceState onGeStateMachineContinue(final GenericEvent genericEvent) throws Exception
	{
		if (getCtiBehaviorHandler().isScriptLoaded()) {
			// This is the shared outbound ReadyToDialAgain, not the subclass of the same name in
			// this package.
			return new com.soltario.jad.cti.voice.state.outbound.ReadyToDialAgain(getStateMachine());
		} else {
			return new ReadyToStart(getStateMachine());
		}
	}
    
	public GenericEvent translateToGenericEvent(final VceStateMachineContinue event) throws Exception
	{
		final GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeStateMachineContinue");
		return genericEvent;
	}

}
