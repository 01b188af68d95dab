/*
 * Maps an action taken within an interaction to the Audit_Interaction_Actions table. Its ACTION_ID
 * row shares its key with the parent Action row, and links to its Interaction through the indexed
 * PARENT_ID column.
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
@Table(name = "Audit_Interaction_Actions")
@PrimaryKeyJoinColumn(name="ACTION_ID")
public class InteractionAction extends Action {

	
    /** serialVersionUID */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The interaction is required and lazily fetched. Persist, merge and refresh reach the
	 * Interaction, but deleting the action does not remove it.
	 */
	@ManyToOne(optional = false, fetch = FetchType.LAZY, cascade={CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH})
	@JoinColumn(name = "PARENT_ID" )
	@Index(name="ACTION_INTERACTION_ID")
	private Interaction interaction;

	public InteractionAction(){}
	
	public InteractionAction(String name){
		super(name);
	}
	
	public Interaction getInteraction(){
		return this.interaction;
	}
	
	public void setInteraction(Interaction interaction){
		this.interaction = interaction;
	}
}
