/*
 * Declares reads and changes for named auditing settings, each an AuditingSetting keyed by its
 * name with a string value, plus listing, adding, updating and deleting whole settings.
 */
package com.soltario.jad.auditing.config.dao;

import com.soltario.jad.auditing.config.entity.AuditingSetting;

import java.util.List;

public interface AuditingSettingDao {

	public String getAuditingSettingValue(String nameAsString);

	public void setAuditingSettingValue(String nameAsString, String valueAsString);

	public List<AuditingSetting> getAuditingSettingList();
	
	public void deleteAuditingSetting(AuditingSetting auditingSetting);
	
	public void addAuditingSetting(AuditingSetting auditingSetting);
	
	public void updateAuditingSetting(AuditingSetting auditingSetting);

}
