/*
 * Implements the auditing setting operations with a JPA entity manager for the WorkSpaceDataAccess
 * unit, which the container injects through the setter; each public method runs in a Spring
 * transaction. Single-setting reads and writes look the AuditingSetting up by name, and an unknown
 * name is logged as a SETTING_NOT_FOUND warning instead of being thrown.
 */
package com.soltario.jad.auditing.config.dao;

import com.soltario.jad.auditing.AuditingConstants;
import com.soltario.jad.auditing.config.entity.AuditingSetting;
import com.soltario.logging.LogWrapper;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public class AuditingSettingDaoJPAImpl implements AuditingSettingDao {

	private EntityManager entityManager;

	public AuditingSettingDaoJPAImpl() {
	}

	@PersistenceContext(unitName = "WorkSpaceDataAccess")
	public void setEntityManager(EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	public EntityManager getEntityManager() {
		return entityManager;
	}

	@Override
	public String getAuditingSettingValue(String nameAsString) {
		String res;
		// An unknown name yields an empty string rather than null.
		AuditingSetting entity = entityManager.find(AuditingSetting.class, nameAsString);
		if (entity == null) {
			LogWrapper.warn(AuditingConstants.AuditingErrors.SETTING_NOT_FOUND.getErrorCode(), new Object[] { nameAsString });
			res = "";
		} else
			res = entity.getValue();
		return res;
	}

	@Override
	public void setAuditingSettingValue(String nameAsString, String valueAsString) {
		// The found setting is managed in this transaction, so the new value is written at commit
		// without a merge; an unknown name changes nothing.
		AuditingSetting entity = entityManager.find(AuditingSetting.class, nameAsString);
		if (entity == null) {
			LogWrapper.warn(AuditingConstants.AuditingErrors.SETTING_NOT_FOUND.getErrorCode(), new Object[] { nameAsString });
		} else
			entity.setValue(valueAsString);

	}

	@SuppressWarnings("unchecked")
	@Override
	public List<AuditingSetting> getAuditingSettingList() {
		// No ordering is given, so callers should not rely on the list order; an empty table gives
		// an empty list.
		Query query = entityManager.createQuery("from AuditingSetting setting");
		List<AuditingSetting> entityList = query.getResultList();
		return entityList;
	}

	@Override
	public void deleteAuditingSetting(AuditingSetting auditingSetting) {
		// remove needs a managed instance, so the stored row is found by the argument's name
		// first; only that name is read from the argument.
		AuditingSetting loadAuditingSetting = entityManager.find(AuditingSetting.class, auditingSetting.getName());
		entityManager.remove(loadAuditingSetting);
	}

	@Override
	public void addAuditingSetting(AuditingSetting auditingSetting) {
		entityManager.persist(auditingSetting);
	}

	@Override
	public void updateAuditingSetting(AuditingSetting auditingSetting) {
		entityManager.merge(auditingSetting);
	}

}
