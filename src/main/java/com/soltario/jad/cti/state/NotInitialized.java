/*
 * Placeholder CTI state for a machine that has not started: it has no client-visible name, stays
 * itself in manual mode, and translates no events.
 */
package com.soltario.jad.cti.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.interfaces.ICTIEvent;

public class NotInitialized extends AbstractCTIState {
	private static final long serialVersionUID = 1L;

	@Override
	public String getClientStateName() { return null;}
	

	public NotInitialized(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
	
	@Override
	public AbstractCTIState getManualModeState() {
		return this;
	}

	/**
	 * Rejects attached-data reads instead of returning null.
	 */
	@Override
	public Object getAttachedData(String fieldName) {
		throw new UnsupportedOperationException("getAttachedData not supported for state NotInitialized");
	}

	@Override
	public GenericEvent translateToGenericEvent(ICTIEvent event) throws Exception {
		return null;
	}

}
