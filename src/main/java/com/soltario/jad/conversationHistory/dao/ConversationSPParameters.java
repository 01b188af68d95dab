/*
 * Names the stored-procedure parameters. value() returns the name string, which can differ from
 * the constant, such as "ServerInstanceType" for SERVER_INSTANCE_TYPE.
 */
package com.soltario.jad.conversationHistory.dao;

public enum ConversationSPParameters {
	RESULT_LIST("RESULT_LIST"), SERVER_INSTANCE_TYPE("ServerInstanceType"), STATE_LIST(
			"StateList"), CONVERSATION_ID("ConverstaionId"), CUSTOMER_ID(
			"CustomerId"), AGENT_ID("AgentId"), DAYS_OLD("DaysOld");

	private String value;

	private ConversationSPParameters(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}
}
