/*
 * JPA entity of one row of Audit_Process_Params: the name and value columns come from Param, and
 * this class adds a generated id and a required link to its process.
 */
package com.soltario.jad.auditing.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A parameter of an audited process, e.g. the initiator of a chat conversation.
 */
@Entity
@Table(name = "Audit_Process_Params")
public class ProcessParam extends Param {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/**
	 * Stays -1 until stored; with no setter, only JPA assigns it.
	 */
	@Id
	@GeneratedValue
	@Column(name = "ID")
	private Long id = -1L;

	/**
	 * optional = false makes the process required, and the lazy fetch lets it load only when first
	 * used.
	 */
	@ManyToOne(optional = false, fetch = FetchType.LAZY)
	@JoinColumn(name = "PROCESS_ID")
	private Process process;

	public Long getId() {
		return id;
	}

	public Process getProcess() {
		return process;
	}

	public void setProcess(Process process) {
		this.process = process;
	}
}
