package com.soltario.jad.auditing.entity;

import com.soltario.jad.auditing.AuditingUtils;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.Index;

/**
 * The audit record of one interaction (an inbound, outbound, manual or internal call, or a custom
 * item) in an agent session: its type, the number involved, start and end, and its parameters,
 * such as the call reason. It is audited when it starts and again when it ends.
 */
@Entity
@Table(name = "Audit_Interactions")
public class Interaction implements Serializable {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/**
	 * -1 until stored; the DAO stores interactions with an id of 0 or below as new rows.
	 */
	@Id
	@GeneratedValue
	@Column(name = "INTERACTION_ID")
	private Long id = -1L;

	@Column(name = "INTERACTION_TYPE")
	private String type;

	@Column(name = "INTERACTION_NUMBER")
	private String number;

	@Column(name = "START_TIME")
	private Timestamp start;

	@Column(name = "END_TIME")
	private Timestamp end;

	@ManyToOne(optional = false, fetch = FetchType.LAZY)
	@JoinColumn(name = "PARENT_ID")
	@Index(name = "INTERACTION_AGENT_SESSION_ID")
	private AgentSession agentSession;

	/**
	 * InteractionParam owns the link; storing the interaction cascades to its params.
	 */
	@OneToMany(mappedBy = "interaction", cascade = { CascadeType.ALL })
	private List<InteractionParam> interactionParams = new ArrayList<InteractionParam>();

	/**
	 * No-arg constructor that JPA needs for loading rows.
	 */
	public Interaction() {
	}

	/**
	 * A new interaction of the given type, starting now.
	 */
	public Interaction(String type) {
		this.type = type;
		this.start = AuditingUtils.getCurrentTime();
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public Timestamp getStart() {
		return start;
	}

	public Timestamp getEnd() {
		return end;
	}

	public void setEnd(Timestamp end) {
		this.end = end;
	}

	public AgentSession getAgentSession() {
		return agentSession;
	}

	public void setAgentSession(AgentSession agentSession) {
		this.agentSession = agentSession;
	}

	public List<InteractionParam> getInteractionParams() {
		return interactionParams;
	}

	public void setInteractionParams(List<InteractionParam> interactionParams) {
		this.interactionParams = interactionParams;
	}

	/**
	 * Adds a parameter, stored with the interaction's next audit.
	 */
	public void addInteractionParam(String name, String value) {
		InteractionParam param = new InteractionParam();
		param.setName(name);
		param.setValue(value);
		param.setInteraction(this);
		interactionParams.add(param);
	}

	/**
	 * A new action of this interaction, taken now.
	 */
	public Action addAction(String actionName) {
		InteractionAction action = new InteractionAction(actionName);
		action.setInteraction(this);
		return action;
	}

	/**
	 * Ties an action made before the interaction existed to it.
	 */
	public void addAction(InteractionAction action) {
		action.setInteraction(this);
	}
}
