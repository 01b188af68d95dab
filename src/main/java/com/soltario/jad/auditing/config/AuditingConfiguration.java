package com.soltario.jad.auditing.config;

import com.soltario.jad.auditing.AuditingConstants;

import java.io.Serializable;

/**
 * The Interface AuditingConfiguration.
 */
public interface AuditingConfiguration extends Serializable{
	
	/**
	 * Inits the.
	 */
	public void init();
	
	/**
	 * Checks if is auditing enabled.
	 *
	 * @return true, if is auditing enabled
	 */
	public boolean isAuditingEnabled();
	
	/**
	 * Checks if is auditor enabled.
	 *
	 * @param auditor the auditor
	 * @return true, if is auditor enabled
	 */
	public boolean isAuditorEnabled(AuditingConstants.Auditor auditor);
	
	/**
	 * Checks if is auditing point enabled.
	 *
	 * @param auditingPoint the auditing point
	 * @return true, if is auditing point enabled
	 */
	public boolean isAuditingPointEnabled(AuditingConstants.AuditingPoint auditingPoint);
	
	/**
	 * Checks if is auditing point enabled.
	 *
	 * @param auditingPoint the auditing point
	 * @return true, if is auditing point enabled
	 */
	public boolean isAuditingPointEnabled(String auditingPoint);
	
	/**
	 * Sets the auditing enabled.
	 *
	 * @param auditingEnabled the new auditing enabled
	 */
	public void setAuditingEnabled( boolean auditingEnabled );
}
