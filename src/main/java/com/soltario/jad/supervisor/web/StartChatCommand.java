package com.soltario.jad.supervisor.web;

/**
 * Request command of the supervisor's startConversation: the agent to chat with.
 */
public class StartChatCommand {

	private String agentName;

	public String getAgentName() {
		return agentName;
	}

	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}
}
