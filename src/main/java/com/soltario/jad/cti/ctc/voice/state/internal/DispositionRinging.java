/*
 * Handles the end of an after-call disposition while a new call is ringing. It ends the
 * disposition through the behavior handler, pushes a "saveTimers" message with an empty payload to
 * the current session, updates the agent status and then moves on to a ringing state.
 */
package com.soltario.jad.cti.ctc.voice.state.internal;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.push.PushHelper;

	public class DispositionRinging extends com.soltario.jad.cti.jtapi.voice.state.internal.DispositionRinging
	{
	    /** The serial version UID. */
	    private static final long serialVersionUID = 1L;
	    /**
	     * Constructor.
	     * @param stateMachine
	     *            The parent state machine.
	     */
	    public DispositionRinging(AbstractCTIStateMachine stateMachine)
	    {
	        super(stateMachine);
	    }
	    
	    @Override
	    public AbstractVoiceState onGeDispositionEnded(final GenericEvent genericEvent) throws Exception
	    {
	        getCtiBehaviorHandler().endDisposition();
	        PushHelper.publishMessage(getSessionInformation().getSession().getId(), "saveTimers", "");
	        setAgentStatusUponDispositionEnded();
	        // The next state is the shared voice Ringing class, not the Ringing subclass in this
	        // package.
	        return new com.soltario.jad.cti.voice.state.Ringing(getStateMachine());
	    }
}
