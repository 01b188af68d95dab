/*
 * Hold-based voice state entered after a cold transfer is aborted, and it handles two events. When
 * the supervisor party disconnects, it drops the supervisor from the party manager and moves on to
 * a plain generic hold state. When retrieving the call fails, it records a transfer-failed message
 * and error type on the party manager and stays in this state.
 */
package com.soltario.jad.cti.genesys.avaya.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIState;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.logging.LogWrapper;

public class AbortColdTransfer extends com.soltario.jad.cti.voice.state.InHold
{

    static final long serialVersionUID = 42L;

    public AbortColdTransfer(AbstractCTIStateMachine stateMachine)
    {
        super(stateMachine);
    }

    public AbstractVoiceState onGeTpDisconnectedSuper(GenericEvent genericEvent) throws Exception
    {
	try
	{
	    getPartyManager().removeSuper();
	}
	catch (Exception e)
	{
	    // A failure to remove the supervisor is only logged, so the move to the hold state still
	    // happens.
	    LogWrapper.error("CTI11026", new Object[]{e.getMessage()});

	}

	// this state is just a pass thru

	return new com.soltario.jad.cti.voice.state.InHold(this.getStateMachine());
    }

    public AbstractCTIState onRetrieveFailed(GenericEvent event)
    {
	if (LogWrapper.isDebugEnabled(LogWrapper.CTI))
	{
	    LogWrapper.debug(LogWrapper.CTI, "genesys AbortColdTransfer, tried to call to non existing number.");
	}
	// this error is due to calling to a non-existing number
	getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.transferFailed");
	getPartyManager().setErrorType("error_supervisor_unreachable");
	return this;
    }
}
