/*
 * Reads the auditing switches once from the setting and point DAOs and caches them in memory for
 * fast lookups. init first reads the global flag, and only if it is "true" (any case) reads one
 * flag per Auditor and the list of point rows. The query methods need both the global flag and the
 * cached entry. The DAOs are transient, so a deserialized copy keeps the cached state but has no
 * DAOs to run init again. init must run before isAuditorEnabled or isAuditingPointEnabled, which
 * read collections that are null until then.
 */
package com.soltario.jad.auditing.config;

import com.soltario.jad.auditing.AuditingConstants;
import com.soltario.jad.auditing.config.dao.AuditingPointDao;
import com.soltario.jad.auditing.config.dao.AuditingSettingDao;
import com.soltario.jad.auditing.config.entity.AuditingEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The Class AuditingConfigurationImpl.
 */
public class AuditingConfigurationImpl implements AuditingConfiguration{

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The point dao. */
	private transient AuditingPointDao pointDao;
	
	/** The setting dao. */
	private transient AuditingSettingDao settingDao;
	
	/** The auditing enabled. */
	boolean auditingEnabled;
	
	/** The auditors. */
	private Map<AuditingConstants.Auditor, Boolean> auditors;
	
	/** The enabled points. */
	private Set<String> enabledPoints;
	
	/** The true string. */
	private String trueString = "true";
	
	/* (non-Javadoc)
	 * @see com.soltario.jad.auditing.config.AuditingConfiguration#init()
	 */
	@Override
	public void init() {
		// The key is "AuditingEnabled"; equalsIgnoreCase is called on the returned value, so the
		// setting must exist and be non-null.
		String auditingSetting = settingDao.getAuditingSettingValue(AuditingConstants.AUDITING + "Enabled");
		auditingEnabled = auditingSetting.equalsIgnoreCase(trueString);
		// Both collections are rebuilt on every call, so calling init again replaces the earlier
		// state.
		auditors = new HashMap<AuditingConstants.Auditor, Boolean>();
		enabledPoints = new HashSet<String>();
		
		
		// With auditing off, init returns here and leaves both collections empty.
		if(auditingEnabled == false){
			return;
		}
		
		for(AuditingConstants.Auditor auditor : AuditingConstants.Auditor.values()){
			// The key is the display name plus "Enabled"; for DB_AUDITOR that gives
			// "DBAuditingEnabled".
			String auditorEnabled = settingDao.getAuditingSettingValue(auditor.getDisplayName() + "Enabled");
			auditors.put(auditor, (auditorEnabled.equalsIgnoreCase(trueString)));
		}
		
		List<AuditingEvent> points = pointDao.getAuditingPointsList();
		Map<String, AuditingEvent> events = new HashMap<String, AuditingEvent>();
		
		// If two rows have the same point name, the later row overwrites the earlier one in the
		// map.
		for(AuditingEvent auditingEvent : points){
			events.put(auditingEvent.getPoint(), auditingEvent);
		}
		
		for(AuditingConstants.AuditingPoint auditingPoint : AuditingConstants.AuditingPoint.values()){
			// Only point names defined in the enum are checked, and containsKey is case-sensitive,
			// so a row with a name such as "ready" is not found for READY_CLICKED ("Ready"). Its
			// enabled value, however, is compared without case.
			if(events.containsKey(auditingPoint.getPointName()) && trueString.equalsIgnoreCase(events.get(auditingPoint.getPointName()).getEnabled())){
				// Names are stored in lower case ("AfterCallWork" becomes "aftercallwork"), so
				// that lookups can ignore case.
				enabledPoints.add(auditingPoint.getPointName().toLowerCase());
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see com.soltario.jad.auditing.config.AuditingConfiguration#isAuditingEnabled()
	 */
	@Override
	public boolean isAuditingEnabled(){
		return auditingEnabled;
	}
	
	/* (non-Javadoc)
	 * @see com.soltario.jad.auditing.config.AuditingConfiguration#isAuditorEnabled(com.soltario.jad.auditing.AuditingConstants.Auditor)
	 */
	@Override
	public boolean isAuditorEnabled(AuditingConstants.Auditor auditor){
		// auditors.get returns a Boolean that is unboxed here; when auditing is off the &&
		// short-circuits, so the empty map left by init is never read.
		return isAuditingEnabled() && auditors.get(auditor);
	}
	
	/* (non-Javadoc)
	 * @see com.soltario.jad.auditing.config.AuditingConfiguration#isAuditingPointEnabled(com.soltario.jad.auditing.AuditingConstants.AuditingPoint)
	 */
	@Override
	public boolean isAuditingPointEnabled(AuditingConstants.AuditingPoint auditingPoint){
		return isAuditingEnabled() && enabledPoints.contains(auditingPoint.getPointName().toLowerCase());
	}
	
	/* (non-Javadoc)
	 * @see com.soltario.jad.auditing.config.AuditingConfiguration#isAuditingPointEnabled(java.lang.String)
	 */
	@Override
	public boolean isAuditingPointEnabled(String auditingPoint){
		// Lower-casing the argument makes the match ignore case: "READY" and "Ready" both find
		// "ready".
		return isAuditingEnabled() && enabledPoints.contains(auditingPoint.toLowerCase());
	}
	
	/**
	 * Sets the point dao.
	 *
	 * @param pointDao the new point dao
	 */
	public void setPointDao(AuditingPointDao pointDao) {
		this.pointDao = pointDao;
	}
	
	/**
	 * Sets the setting dao.
	 *
	 * @param settingDao the new setting dao
	 */
	public void setSettingDao(AuditingSettingDao settingDao) {
		this.settingDao = settingDao;
	}
	
	/* (non-Javadoc)
	 * @see com.soltario.jad.auditing.config.AuditingConfiguration#setAuditingEnabled(boolean)
	 */
	@Override
	public void setAuditingEnabled(boolean auditingEnabled) {
		// Only the flag changes: the auditor flags and point set keep whatever the last init
		// loaded, and nothing is reloaded.
		this.auditingEnabled = auditingEnabled;
	}

}
