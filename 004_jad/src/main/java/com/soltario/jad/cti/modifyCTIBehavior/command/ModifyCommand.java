package com.soltario.jad.cti.modifyCTIBehavior.command;

import com.soltario.jad.cti.modifyCTIBehavior.ModificationOperations;

import java.io.Serializable;

public class ModifyCommand implements IModifyCommand,Serializable {

	private static final long serialVersionUID = 1L;
	private static ModificationOperations operation;
	private static String callId;
	
	
	/**
	 * Instances are created only through getInstance. Both values go into static fields, which
	 * getOperation and getCallId read back.
	 */
	private ModifyCommand(ModificationOperations Operation, String callId){
		ModifyCommand.operation = Operation;
		ModifyCommand.callId = callId;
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
		return "ModifyCommand [CallId ="  + getCallId() + ", Operation=" + getOperation().getValue() + "]";
	}
}
