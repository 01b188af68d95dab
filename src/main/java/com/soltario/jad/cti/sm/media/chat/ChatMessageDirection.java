/*
 * Marks a chat message as inbound to the agent or outbound from the agent.
 */
package com.soltario.jad.cti.sm.media.chat;

public enum ChatMessageDirection {
	InboundToAgent, 
	OutboundFromAgent;
}
