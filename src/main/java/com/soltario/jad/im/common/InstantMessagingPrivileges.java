/*
 * Holds per-agent chat permission flags for agents, peers, experts, supervisors and multi-chat. It
 * is Serializable, so it can be stored or transferred as an object.
 */
package com.soltario.jad.im.common;

import java.io.Serializable;

import org.json.JSONObject;

public class InstantMessagingPrivileges implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Every flag starts false, so a permission stays off unless it is set explicitly.
	 */
	private boolean agentChatEnabled = false;
	private boolean peersChatEnabled = false;
	private boolean expertsChatEnabled = false;
	private boolean supersChatEnabled = false;
	private boolean multiChatEnabled = false;
	
	public boolean isAgentChatEnabled() {
		return agentChatEnabled;
	}
	
	public void setAgentChatEnabled(boolean agentChatEnabled) {
		this.agentChatEnabled = agentChatEnabled;
	}
	
	public boolean isPeersChatEnabled() {
		return peersChatEnabled;
	}
	
	public void setPeersChatEnabled(boolean peersChatEnabled) {
		this.peersChatEnabled = peersChatEnabled;
	}
	
	public boolean isExpertsChatEnabled() {
		return expertsChatEnabled;
	}
	
	public void setExpertsChatEnabled(boolean expertsChatEnabled) {
		this.expertsChatEnabled = expertsChatEnabled;
	}
	
	public boolean isSupersChatEnabled() {
		return supersChatEnabled;
	}
	
	public void setSupersChatEnabled(boolean supersChatEnabled) {
		this.supersChatEnabled = supersChatEnabled;
	}
	
	public boolean isMultiChatEnabled() {
		return multiChatEnabled;
	}
	
	public void setMultiChatEnabled(boolean multiChatEnabled) {
		this.multiChatEnabled = multiChatEnabled;
	}

	/**
	 * Renders the flags as a JSON object under the same names as the properties, for example
	 * {"agentChatEnabled":true,"peersChatEnabled":false,...}. The key order follows org.json and
	 * is not guaranteed.
	 */
	@Override
	public String toString() {
		JSONObject jsonEntry = new JSONObject();
		jsonEntry.put("agentChatEnabled", this.isAgentChatEnabled());
		jsonEntry.put("peersChatEnabled", this.isPeersChatEnabled());
		jsonEntry.put("expertsChatEnabled", this.isExpertsChatEnabled());
		jsonEntry.put("supersChatEnabled", this.isSupersChatEnabled());
		jsonEntry.put("multiChatEnabled", this.isMultiChatEnabled());
		return jsonEntry.toString();
	}
}
