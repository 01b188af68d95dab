/*
 * Sends audit records to every auditor in a map of named auditors, after pruning that map by
 * configuration. The configuration and auditor map must be set through their setters before
 * onCreate, since both are dereferenced there. onCreate first removes disabled auditors, then
 * builds an AuditApplication for the project id and sends it to each remaining auditor. Each audit
 * overload walks the map's values and calls the matching audit method on each auditor in turn.
 */
package SYSTEM.global.managers;

import com.soltario.jad.auditing.AuditingConstants;
import com.soltario.jad.auditing.auditor.Auditor;
import com.soltario.jad.auditing.config.AuditingConfiguration;
import com.soltario.jad.auditing.entity.Action;
import com.soltario.jad.auditing.entity.AuditApplication;
import com.soltario.jad.auditing.exceptions.AuditingException;
import com.soltario.logging.LogWrapper;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class ApplicationAuditingManagerImpl implements ApplicationAuditingManager {
	
	private static final long serialVersionUID = 1L;
	
	protected transient AuditingConfiguration configuration;
	protected transient Map<String, Auditor> auditors;
	
	private String projectId;
	private AuditApplication auditApplication;
	
    /**
     * Pruning comes first so that disabled auditors never receive the application record.
     */
    public void onCreate() {
        checkAuditors();
        createOrUpdateAuditApplication();
    }

	/**
	 * Failures are logged, not thrown, so onCreate completes even if an auditor rejects the
	 * record; each call replaces any earlier AuditApplication.
	 */
	private void createOrUpdateAuditApplication() {
		auditApplication = new AuditApplication();
		auditApplication.setProjectId(projectId);
		try {
			audit(auditApplication);
		} catch (AuditingException e) {
			LogWrapper.error(e);
		}		
	}
	
    protected void checkAuditors() {
    	// When auditing is disabled overall, every auditor is removed from the map.
    	if(!configuration.isAuditingEnabled()){
    		auditors.clear();
    		return;
    	}
		// Otherwise only auditors the configuration disables are dropped, matched by auditor name;
		// map entries whose keys match no constant stay.
		for(AuditingConstants.Auditor auditor : AuditingConstants.Auditor.values()){
			if(!configuration.isAuditorEnabled(auditor)){
				// setAuditors keeps the given map itself, so this removal also changes the
				// caller's map.
				auditors.remove(auditor.getAuditorName());
			}
		}
	}

    public AuditApplication getAuditApplication() {
		return auditApplication;
	}

	private void audit(AuditApplication auditApplication) throws AuditingException {
        Collection<Auditor> auditorsColl =  auditors.values();
        Iterator<Auditor> iterator = auditorsColl.iterator();
        // An exception from one auditor ends the loop, so the auditors after it never see the
        // record.
        while(iterator.hasNext()){
        	Auditor abstractAuditor = iterator.next();
        	abstractAuditor.audit(auditApplication);
        }
    }

    public void audit(com.soltario.jad.auditing.entity.Process process) throws AuditingException {
        Collection<Auditor> auditorsColl =  auditors.values();
        Iterator<Auditor> iterator = auditorsColl.iterator();
        // Same fan-out as the other overloads: one failing auditor stops delivery to the rest.
        while(iterator.hasNext()){
        	Auditor abstractAuditor = iterator.next();
        	abstractAuditor.audit(process);
        }
    }

	public void audit(Action action) throws AuditingException {
        Collection<Auditor> auditorsColl =  auditors.values();
        Iterator<Auditor> iterator = auditorsColl.iterator();
        while(iterator.hasNext()){
        	Auditor abstractAuditor = iterator.next();
        	abstractAuditor.audit(action);
        }
    }

	public AuditingConfiguration getConfiguration() {
		return configuration;
	}

	public void setConfiguration(final AuditingConfiguration configuration) {
		this.configuration = configuration;
	}

	public void setProjectId(final String projectId) {
		this.projectId = projectId;
	}


	public void setAuditors(final Map<String, Auditor> auditors) {
		this.auditors = auditors;
	}

}
