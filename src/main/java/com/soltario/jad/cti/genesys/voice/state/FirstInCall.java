package com.soltario.jad.cti.genesys.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.interfaces.ICTIEvent;

public class FirstInCall extends com.soltario.jad.cti.voice.state.FirstInCall 
{
	private static final long serialVersionUID = 1L;

	public FirstInCall(AbstractCTIStateMachine stateMachine) 
	{
		super(stateMachine);
	}

	// Passes the consult failure to the InCall state
	public AbstractVoiceState onConsultFailed(GenericEvent genericEvent) throws Exception 
	{
		// A new InCall of this package is built for each event, so its failure messages and
		// handling also apply to the first call.
		InCall st = new InCall(getStateMachine());
		return st.onConsultFailed(genericEvent);
	}

	// Passes the warm transfer start failure to the InCall state
	@Override
	public AbstractVoiceState onWarmTransferStartFailed(GenericEvent genericEvent) throws Exception {
		InCall st = new InCall(getStateMachine());
		return st.onWarmTransferStartFailed(genericEvent);
	}

	// Translation is delegated to the outbound InCall state
	@Override
	public GenericEvent translateToGenericEvent(ICTIEvent event) throws Exception 
	{
		// Every event type goes to the Genesys outbound InCall for translation, whatever the
		// call's direction.
		com.soltario.jad.cti.genesys.voice.state.outbound.InCall st = new com.soltario.jad.cti.genesys.voice.state.outbound.InCall(this.getStateMachine());
		return st.translateToGenericEvent(event);
	}
}
