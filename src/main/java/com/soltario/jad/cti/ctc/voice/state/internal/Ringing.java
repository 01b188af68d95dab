/*
 * Ringing state for the internal client-side-control flow. Like InCall, it handles agent ready and
 * not-ready events only by storing "ready" or "notready" on the state machine, with no next state
 * returned.
 */
package com.soltario.jad.cti.ctc.voice.state.internal;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

	public class Ringing extends com.soltario.jad.cti.voice.state.internal.Ringing
	{
	    /** The serial version UID. */
	    private static final long serialVersionUID = 1L;

	    @Override
		public AbstractVoiceState onGeAgentStateNotReady(final GenericEvent event) throws Exception
		{
			// Only the state machine's current-agent-state string changes; the ringing call is
			// untouched.
			stateMachine.setCurrentAgentState("notready");
			return null;
		}
		
		@Override
		public AbstractVoiceState onGeAgentStateReady(final GenericEvent event) throws Exception
		{
			stateMachine.setCurrentAgentState("ready");
			return null;
		}
	    
	    /**
	     * Constructor.
	     * @param stateMachine
	     *            The parent state machine.
	     */
	    public Ringing(final AbstractCTIStateMachine stateMachine) {
	        super(stateMachine);
	    }
	}
