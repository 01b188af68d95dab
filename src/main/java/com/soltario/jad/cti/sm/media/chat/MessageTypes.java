/*
 * Lists chat message types with numeric codes and maps a code back to its type.
 */
package com.soltario.jad.cti.sm.media.chat;

public enum MessageTypes {
	UnknownMessage(-1),
	UserMessage(0),
	SystemMessage(1),
	ErrorMessage(2),
	InHoursMessage(3),
	OutOfNormalHoursAutoresponse(4),
	DeniedListedAutoresponse(5),
	ClosedSenderGroupAutoresponse(6),
	AgentToSME(7),
	SMEToAgent(8),
	SystemStatusMessage(9), 
	SystemRequestMessage(10),
	SystemResponseMessage(11);
	
	private int messageType;
	
	MessageTypes(int messageType) {
		this.messageType = messageType;
	}
	
	public int getNumericMessageType() {
		return messageType;
	}
	
	/**
	 * Scans every constant. An unmatched code such as 12 returns null rather than UnknownMessage,
	 * which only -1 maps to.
	 */
	public static MessageTypes getMessageType(int messageType) {
		MessageTypes[] messageTypes = MessageTypes.values();
		int length = messageTypes.length;
		for (int i=0; i<length; i++)
			if (messageTypes[i].getNumericMessageType()==messageType)
				return messageTypes[i];
		return null;
	}
}
