/*
 * Replaces the current event with VceIgnoreIncomingCall when the current state's class is named
 * ready or preReady, and otherwise returns the original event unchanged.
 */
package com.soltario.jad.cti.modifyCTIBehavior.modifyOperation;

import com.soltario.jad.cti.events.voice.cti.internal.VceIgnoreIncomingCall;
import com.soltario.jad.cti.modifyCTIBehavior.command.IModifyCommand;
import com.soltario.jad.cti.modifyCTIBehavior.info.ICurrentCTIInfo;
import com.soltario.jad.interfaces.ICTIEvent;
import com.soltario.logging.LogWrapper;

import java.io.Serializable;

public class IgnoreIncomingCall implements IModifyOperation,Serializable {

	private static final long serialVersionUID = 1L;

	@Override
	public ICTIEvent modify(IModifyCommand command, ICurrentCTIInfo ctiInfo) {

		String stateName = ctiInfo.getState().getClass().getSimpleName();
		LogWrapper.debug("In ModifyOperation: IgnoreIncomingCall:  current state: " + stateName);
		
		// The test compares the state's simple class name and ignores case. A state class named
		// Ready therefore matches, while Busy or NotInitialized keep the original event.
		if (stateName.equalsIgnoreCase("ready") || stateName.equalsIgnoreCase("preReady") ) {
			LogWrapper.debug("In ModifyOperation: IgnoreIncomingCall: Sending event: " + VceIgnoreIncomingCall.class.getSimpleName() + " instead of: " + ctiInfo.getCtiEvent().getClass().getSimpleName());
			return new VceIgnoreIncomingCall();
		}
		return ctiInfo.getCtiEvent();
	}

}
