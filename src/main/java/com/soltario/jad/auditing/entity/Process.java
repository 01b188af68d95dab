/*
 * Base audit process entity mapped with joined inheritance. Audit_Processes holds the shared name
 * and start and end times, and each subclass table joins to it by PROCESS_ID. addProcessParam
 * builds ProcessParam rows that point back at this process, and addAction hands the caller a
 * ProcessAction tied to it.
 */
package com.soltario.jad.auditing.entity;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.Index;

@Entity	
@Inheritance(strategy=InheritanceType.JOINED)
@Table(name="Audit_Processes")
public class Process implements Serializable {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;
	
	@Id
	@GeneratedValue
	@Column(name="PROCESS_ID")
	private Long id = -1L;
	@Column(name="PROCESS_NAME")
    @Index(name="PROCESS_NAME")
	private String name;
	@Column(name="START_TIME")
	private Timestamp start;
	@Column(name="END_TIME")
	private Timestamp end;
	/**
	 * ProcessParam owns the foreign key through its process field, so the link is written only
	 * from that side. ALL cascades saves and deletes from the process to its params.
	 */
	@OneToMany(mappedBy="process", cascade={CascadeType.ALL})
	private List<ProcessParam> processParams;
	
	/**
	 * Starts with an empty list so addProcessParam can append at once. Passing null to
	 * setProcessParams would make later appends fail.
	 */
	public Process(){
		processParams = new ArrayList<ProcessParam>();
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Timestamp getStart() {
		return start;
	}

	public void setStart(Timestamp start) {
		this.start = start;
	}

	public Timestamp getEnd() {
		return end;
	}

	public void setEnd(Timestamp end) {
		this.end = end;
	}

	public List<ProcessParam> getProcessParams() {
		return processParams;
	}

	public void setProcessParams(List<ProcessParam> processParams) {
		this.processParams = processParams;
	}
	
	public void addProcessParam(String name, String value){
		ProcessParam param = new ProcessParam();
		param.setName(name);
		param.setValue(value);
		// This sets the owning side. Adding the param to the list alone would not store the link.
		param.setProcess(this);
		this.processParams.add(param);
	}
	
	/**
	 * The action is not added to any collection on this process, so it is saved only if the caller
	 * persists the returned object.
	 */
	public Action addAction(String actionName) {
		ProcessAction action = new ProcessAction(actionName);
		action.setProcess(this);
		return action;
	}
}
