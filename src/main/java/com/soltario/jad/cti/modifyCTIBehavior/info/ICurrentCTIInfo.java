/*
 * Pairs the CTI event being processed with the state it arrived in, for use by modify operations.
 */
package com.soltario.jad.cti.modifyCTIBehavior.info;

import com.soltario.jad.cti.state.AbstractCTIState;
import com.soltario.jad.interfaces.ICTIEvent;

public interface ICurrentCTIInfo {
	public ICTIEvent getCtiEvent();
	public AbstractCTIState getState();
}
