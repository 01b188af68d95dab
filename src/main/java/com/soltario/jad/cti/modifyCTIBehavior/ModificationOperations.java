/*
 * Names the modifications a command can request; getValue gives the string that
 * ModifyCTIBehaviorFactory uses as its lookup key.
 */
package com.soltario.jad.cti.modifyCTIBehavior;

public enum ModificationOperations {
	NONE("None"),
	IGNORE_INCOMING_CALL("IgnoreIncomingCall");
	
	private final String operation;
	
	private ModificationOperations(String opertaion) {
		this.operation = opertaion;
	}
	public String getValue(){
		return operation;
	}

}
