/*
 * Pass-through operation: it returns the event held in ctiInfo unchanged and ignores the command
 * entirely.
 */
package com.soltario.jad.cti.modifyCTIBehavior.modifyOperation;

import com.soltario.jad.cti.modifyCTIBehavior.command.IModifyCommand;
import com.soltario.jad.cti.modifyCTIBehavior.info.ICurrentCTIInfo;
import com.soltario.jad.interfaces.ICTIEvent;

import java.io.Serializable;

public class None implements IModifyOperation,Serializable {

	private static final long serialVersionUID = 1L;	
	@Override
	public ICTIEvent modify(IModifyCommand modifyCommand, ICurrentCTIInfo ctiInfo) {
		return ctiInfo.getCtiEvent();
	}

}
