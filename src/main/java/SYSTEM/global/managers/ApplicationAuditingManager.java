/*
 * Contract for passing process and action records to auditing, and for exposing the audited
 * application and the auditing configuration; either audit call may fail with AuditingException.
 */
package SYSTEM.global.managers;

import com.soltario.jad.auditing.config.AuditingConfiguration;
import com.soltario.jad.auditing.entity.Action;
import com.soltario.jad.auditing.entity.AuditApplication;
import com.soltario.jad.auditing.exceptions.AuditingException;

public interface ApplicationAuditingManager {

	public void audit(com.soltario.jad.auditing.entity.Process process) throws AuditingException;
	public void audit(Action action) throws AuditingException;
	public AuditApplication getAuditApplication();
	public AuditingConfiguration getConfiguration();
	
}
