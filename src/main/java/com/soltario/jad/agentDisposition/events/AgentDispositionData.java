/*
 * Holds one submission's dispositions and agent notes, with no setters. The controller may pass a
 * null list, and notes that are null when blank.
 */
package com.soltario.jad.agentDisposition.events;

import java.util.List;

public class AgentDispositionData {
	private List<AgentDisposition> dispositions;
	private String agentNotes;

	public AgentDispositionData(List<AgentDisposition> dispositions, String agentNotes) {
		this.dispositions = dispositions;
		this.agentNotes = agentNotes;
	}

	public List<AgentDisposition> getDispositions() {
		return dispositions;
	}

	public String getAgentNotes() {
		return agentNotes;
	}

}
