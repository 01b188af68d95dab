/*
 * One modification strategy: it takes a command plus the current event and state, and returns the
 * event to use instead.
 */
package com.soltario.jad.cti.modifyCTIBehavior.modifyOperation;

import com.soltario.jad.cti.modifyCTIBehavior.command.IModifyCommand;
import com.soltario.jad.cti.modifyCTIBehavior.info.ICurrentCTIInfo;
import com.soltario.jad.interfaces.ICTIEvent;

public interface IModifyOperation {
	public ICTIEvent modify(IModifyCommand command, ICurrentCTIInfo ctiInfo);
}
