/*
 * Records an action performed under a Process: its Action row and its Audit_Process_Actions row
 * share ACTION_ID, and PARENT_ID names the owning process. Persisting or merging the action
 * cascades to that process.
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
@Table(name = "Audit_Process_Actions")
@PrimaryKeyJoinColumn(name="ACTION_ID")
public class ProcessAction extends Action {
	
	/** serialVersionUID */
	private static final long serialVersionUID = 1L;
	/**
	 * Required parent, so an action made outside addAction needs setProcess before persist.
	 */
	@ManyToOne(optional = false, fetch = FetchType.LAZY, cascade={CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH})
	@JoinColumn(name = "PARENT_ID" )
	@Index(name="ACTION_PROCESS_ID")	
	private Process process;
	
	/**
	 * JPA calls this when it loads rows.
	 */
	public ProcessAction(){}
	
	public ProcessAction(String name){
		super(name);
	}
	
	public Process getProcess() {
		return process;
	}
	
	/**
	 * Changes only this side of the link, not the process.
	 */
	public void setProcess(Process process) {
		this.process = process;
	}

}
