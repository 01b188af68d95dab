package com.soltario.jad.cti.modifyCTIBehavior.info;

import com.soltario.jad.cti.state.AbstractCTIState;
import com.soltario.jad.interfaces.ICTIEvent;

import java.io.Serializable;

/**
 * Holds the event being processed and the state it arrived in, for an IModifyOperation to inspect.
 */
public class CurrentCTIInfo implements ICurrentCTIInfo,Serializable {

	private static final long serialVersionUID = 1L;
	private transient ICTIEvent ctiEvent;
	private transient AbstractCTIState state;	

	
	/**
	 * Instances are created only through getInstace. Both values go into instance fields, which the
	 * getters read back.
	 */
	private CurrentCTIInfo(ICTIEvent ctiEvent,AbstractCTIState state)
	{
		this.ctiEvent = ctiEvent;
		this.state = state;
	}
	public static ICurrentCTIInfo getInstace(ICTIEvent ctiEvent,AbstractCTIState state)
	{
		return new CurrentCTIInfo(ctiEvent,state);
	}	
	@Override
	public ICTIEvent getCtiEvent() {
		return ctiEvent;
	}
	@Override
	public AbstractCTIState getState() {
		return state;
	}
	
	
}
