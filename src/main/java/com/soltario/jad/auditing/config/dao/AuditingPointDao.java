/*
 * Declares reads and changes for auditing points, each an AuditingEvent keyed by its point string
 * with the enabled flag passed as a string, plus listing, adding, updating and deleting whole
 * points.
 */
package com.soltario.jad.auditing.config.dao;

import com.soltario.jad.auditing.config.entity.AuditingEvent;

import java.util.List;

public interface AuditingPointDao {

	public String getAuditingPointEnabled(String pointAsString);

	public void setAuditingPointEnabled(String pointAsString, String enabledAsString);

	public List<AuditingEvent> getAuditingPointsList();
	
	public void deleteAuditingPoints(AuditingEvent point);
	
	public void addAuditingPoints(AuditingEvent point);
	
	public void updateAuditingPoints(AuditingEvent point);
}
