/*
 * A request naming which ModificationOperations entry to apply and which call it targets.
 */
package com.soltario.jad.cti.modifyCTIBehavior.command;

import com.soltario.jad.cti.modifyCTIBehavior.ModificationOperations;

public interface IModifyCommand {
	public ModificationOperations getOperation();
	public String getCallId();
	public String toString();
}
