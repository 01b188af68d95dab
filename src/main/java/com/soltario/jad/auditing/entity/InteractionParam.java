/*
 * Persists a Param that belongs to an Interaction, in its own Audit_Interaction_Params table with
 * a generated ID column. Each row points to its Interaction through the indexed INTERACTION_ID
 * column.
 */
package com.soltario.jad.auditing.entity;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.Index;

@Entity
@Table(name="Audit_Interaction_Params")
public class InteractionParam extends Param {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;
	/**
	 * A new instance holds -1 here, and the key in the ID column comes from the provider's default
	 * generation strategy.
	 */
	@Id
	@GeneratedValue
	@Column(name="ID")
	private Long id = -1L;
	
	/**
	 * The interaction is required and loaded lazily. Persist, merge and refresh cascade to the
	 * Interaction, removal does not.
	 */
	@ManyToOne(optional = false, fetch = FetchType.LAZY, cascade={CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH})
	@JoinColumn(name = "INTERACTION_ID" )
    @Index(name="INTERACTION_PARAM_INTERACTION_ID")
	private Interaction interaction;

	public void setId(Long id) {
		this.id = id;
	}
	
	public Long getId() {
		return id;
	}
	
	public void setInteraction(Interaction interaction) {
		this.interaction = interaction;
	}
	
	public Interaction getInteraction() {
		return interaction;
	}


}
