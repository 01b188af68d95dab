package com.soltario.jad.taskmanager;

/**
 * Base command that carries the agent's GMT offset as text, which the controller passes to
 * updateTask.
 */
public class AgentTimeZoneRelatedCommand {
    private String agentGMTOffset;

    public String getAgentGMTOffset() {
        return agentGMTOffset;
    }

    public void setAgentGMTOffset(String agentGMTOffset) {
        this.agentGMTOffset = agentGMTOffset;
    }
}
