package com.soltario.jad.integration.interact.authentication;

/**
 * Answer of the access token validation: the token (the session id) and the agent it belongs to.
 */
public class AccessToken {

	private String accessToken;
	private String agentName;

	public AccessToken(String accessToken, String agentName) {
		this.accessToken = accessToken;
		this.agentName = agentName;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getAgentName() {
		return agentName;
	}
}
