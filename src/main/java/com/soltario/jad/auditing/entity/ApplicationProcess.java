/*
 * Maps a process run under an audited application to the Audit_Application_Processes table. It
 * joins the base Audit_Processes row by PROCESS_ID and references its AuditApplication through
 * PARENT_ID.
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
@Table(name="Audit_Application_Processes")
@PrimaryKeyJoinColumn(name="PROCESS_ID")
public class ApplicationProcess extends Process {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;
	/**
	 * This link must be non-null when flushed and is loaded on first access. Persist, merge and
	 * refresh cascade to the application, but removal stops here.
	 */
	@ManyToOne(optional = false, fetch = FetchType.LAZY, cascade={CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH})
	@JoinColumn(name = "PARENT_ID" )
	@Index(name="PROCESS_AUDIT_APPLICATION")
	private AuditApplication applicationAudit;
	
	public AuditApplication getApplicationAudit() {
		return applicationAudit;
	}
	
	public void setApplicationAudit(AuditApplication applicationAudit) {
		this.applicationAudit = applicationAudit;
	}
	

}
