/*
 * Plain event implementation that returns the data object given to its constructor, which may be
 * null.
 */
package com.soltario.jad.agentDisposition.events;

public class DispositionEventImpl implements DispositionEvent {
	private AgentDispositionData agentDispositionData;

	public DispositionEventImpl(AgentDispositionData agentDispositionData) {
		this.agentDispositionData = agentDispositionData;
	}

	@Override
	public AgentDispositionData getAgentDispositionData() {
		return agentDispositionData;
	}
}
