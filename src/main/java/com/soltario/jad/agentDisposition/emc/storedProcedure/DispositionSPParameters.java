/*
 * Names the eight stored-procedure parameters. value() gives the exact name used both when
 * declaring the procedure and as the key in the input map, so the two always agree.
 */
package com.soltario.jad.agentDisposition.emc.storedProcedure;

public enum DispositionSPParameters {
	INTREACTION_ID("InteractionId"),
	SERVER_INSTANCE_ID("ServerInstanceId"),
	SERVER_INSTANCE_TYPE("ServerInstanceType"),
	EVENT_FIRED_DATE_TIME("EventFiredDateTime"),
	KEY("Key"),
	TOPIC("Topic"),
	VALUE("Value"),
	AGENT_ID("AgentId");

	private String value;

	private DispositionSPParameters(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}
}
