/*
 * Maps an action recorded under an audited application to the Audit_Application_Actions table. Its
 * row is keyed by the ACTION_ID it shares with the parent Action row, and points to its
 * AuditApplication through the indexed PARENT_ID column.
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
@Table(name = "Audit_Application_Actions")
@PrimaryKeyJoinColumn(name="ACTION_ID")
public class ApplicationAction extends Action {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/**
	 * The application is required and fetched lazily. Persist, merge and refresh carry over to the
	 * AuditApplication, while removal does not.
	 */
	@ManyToOne(optional = false, fetch = FetchType.LAZY, cascade={CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH})
	@JoinColumn(name = "PARENT_ID" )
	@Index(name="ACTION_AUDIT_APPLICATION")
	private AuditApplication applicationAudit;
	
	public ApplicationAction(){}
	
	public ApplicationAction(String name){
		super(name);
	}
	
	public AuditApplication getApplicationAudit() {
		return applicationAudit;
	}
	
	public void setApplicationAudit(AuditApplication applicationAudit) {
		this.applicationAudit = applicationAudit;
	}
}
