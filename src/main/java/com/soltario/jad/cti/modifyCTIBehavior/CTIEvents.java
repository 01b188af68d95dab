/*
 * Maps each of the three handled voice call event kinds to the string name that
 * ModificationEventFilter.filter returns.
 */
package com.soltario.jad.cti.modifyCTIBehavior;

public enum CTIEvents {
	
	INBOUND_CALL("InboundCall"),
	TRANSFERRED_CALL("TransferredIncall"),
	INBOUND_TRANSFERRED_CALL("InboundTransferredIncall")
	;
	
	private String value;
	
	private CTIEvents(String value){
		this.value = value;
	}
	
	public String getValue(){
		return this.value;
	}

}
