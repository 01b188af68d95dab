/*
 * Dispatches a modification command to the IModifyOperation registered under the command's
 * operation string, and returns the event that operation produces. setOperations must be called
 * before modify. The map keys must be ModificationOperations.getValue strings, for example
 * "IgnoreIncomingCall" for IGNORE_INCOMING_CALL.
 */
package com.soltario.jad.cti.modifyCTIBehavior;

import com.soltario.jad.cti.modifyCTIBehavior.command.IModifyCommand;
import com.soltario.jad.cti.modifyCTIBehavior.info.ICurrentCTIInfo;
import com.soltario.jad.cti.modifyCTIBehavior.modifyOperation.IModifyOperation;
import com.soltario.jad.interfaces.ICTIEvent;
import com.soltario.logging.LogWrapper;

import java.io.Serializable;
import java.util.Map;

public class ModifyCTIBehaviorFactory implements Serializable {

	private static final long serialVersionUID = 1L;
	private Map<String, IModifyOperation> operations;

	public ICTIEvent modify(IModifyCommand modifyCommand, ICurrentCTIInfo ctiInfo) {

		LogWrapper.debug("ModifyCTIBehavior: got command: " + modifyCommand.toString());
		// The key is the enum's string value, not the enum constant itself.
		IModifyOperation operation = getOperations().get(modifyCommand.getOperation().getValue());
		// An operation with no mapping fails with a RuntimeException instead of passing the
		// original event through.
		if (operation == null)
			throw new RuntimeException("no operation found for command: " + modifyCommand.toString());
		return operation.modify(modifyCommand, ctiInfo);
	}

	public void setOperations(Map<String, IModifyOperation> operations) {
		this.operations = operations;
	}

	public Map<String, IModifyOperation> getOperations() {
		return operations;
	}
}
