/*
 * Carries one modification request, pairing a ModificationOperations value with the call id it
 * applies to. Both are set once at construction and read back through the IModifyCommand getters,
 * and the class is serializable.
 */
package com.soltario.jad.cti.modifyCTIBehavior.command;

import com.soltario.jad.cti.modifyCTIBehavior.ModificationOperations;

import java.io.Serializable;

public class ModifyCommand implements IModifyCommand,Serializable {

	private static final long serialVersionUID = 1L;
	private ModificationOperations operation;
	private String callId;
	
	
	/**
	 * Instances are created only through getInstance. Both values go into instance fields, which
	 * getOperation and getCallId read back.
	 */
	private ModifyCommand(ModificationOperations Operation, String callId){
		this.operation = Operation;
		this.callId = callId;
	}
	public static IModifyCommand getInstance(ModificationOperations Operation,String callId)
	{
		return new ModifyCommand(Operation,callId);
	}
	@Override
	public ModificationOperations getOperation() {
		return operation;
	}
	@Override
	public String getCallId() {
		return callId;
	}
	@Override
	public String toString(){
		// Reads the operation's getValue, so a command built with a null operation fails with
		// NullPointerException here rather than at construction.
		return "ModifyCommand [CallId ="  + getCallId() + ", Operation=" + getOperation().getValue() + "]";
	}
}
