/*
 * Maps an audit action recorded under an agent session to the Audit_Agent_Session_Actions table.
 * Its ACTION_ID row shares its key with the parent Action row, and the PARENT_ID column links it
 * to its owning AgentSession.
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
@Table(name = "Audit_Agent_Session_Actions")
@PrimaryKeyJoinColumn(name="ACTION_ID")
public class AgentSessionAction extends Action {

	
    /** serialVersionUID */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The session is required and loaded lazily on first access. Persist, merge and refresh pass
	 * on to the session, but removing this action leaves the session in place.
	 */
	@ManyToOne(optional = false, fetch = FetchType.LAZY, cascade={CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH})
	@JoinColumn(name = "PARENT_ID" )
	@Index(name="ACTION_AGENT_SESSION_ID")
	private AgentSession agentSession;

	public AgentSessionAction(){}
	
	public AgentSessionAction(String name){
		super(name);
	}
	
	public void setAgentSession(AgentSession agentSession){
		this.agentSession = agentSession;
	}
	
	public AgentSession getAgentSession(){
		return this.agentSession;
	}
}
