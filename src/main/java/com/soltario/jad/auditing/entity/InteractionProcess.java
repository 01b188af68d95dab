/*
 * Stores each interaction-scoped process as a Process row plus an Audit_Interaction_Processes row
 * under the same PROCESS_ID. Callers must set the interaction before persisting, and saving then
 * cascades persist and merge to it.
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

/**
 * Joined-table subtype of Process that ties a process to one Interaction.
 */
@Entity
@Table(name="Audit_Interaction_Processes")
@PrimaryKeyJoinColumn(name="PROCESS_ID")
public class InteractionProcess extends Process {
	
	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/**
	 * Required parent, joined through PARENT_ID and fetched lazily.
	 */
	@ManyToOne(optional = false, fetch = FetchType.LAZY, cascade={CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH})
	@JoinColumn(name = "PARENT_ID" )
	@Index(name="PROCESS_INTERACTION_ID")
	private Interaction interaction;
	
	/**
	 * Rows loaded from the database yield a lazy proxy here, so reading its fields needs an open
	 * session.
	 */
	public Interaction getInteraction() {
		return interaction;
	}
	
	public void setInteraction(Interaction interaction) {
		this.interaction = interaction;
	}
	
}
