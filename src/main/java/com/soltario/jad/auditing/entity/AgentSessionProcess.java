/*
 * Maps a process recorded under an agent session to the Audit_Agent_Session_Processes table. Its
 * PROCESS_ID row shares its key with the base Audit_Processes row, and PARENT_ID ties it to its
 * AgentSession.
 */
package com.soltario.jad.auditing.entity;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import org.hibernate.annotations.Index;

@Entity
@Table(name="Audit_Agent_Session_Processes")
@PrimaryKeyJoinColumn(name="PROCESS_ID")
public class AgentSessionProcess extends Process {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/**
	 * Must be set before flush because the link is not optional. Removal does not cascade, so
	 * deleting this process keeps the session.
	 */
	@ManyToOne(optional = false, fetch = FetchType.LAZY, cascade={CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH})
	@JoinColumn(name = "PARENT_ID" )
	@Index(name="PROCESS_AGENT_SESSION_ID")
	private AgentSession agentSession;
	
	public AgentSession getAgentSession() {
		return agentSession;
	}

	public void setAgentSession(AgentSession agentSession) {
		this.agentSession = agentSession;
	}
	

}
