/*
 * Event carrying one submission's dispositions and notes to disposition listeners.
 */
package com.soltario.jad.agentDisposition.events;

public interface DispositionEvent {
	AgentDispositionData getAgentDispositionData();
}
