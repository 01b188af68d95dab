/*
 * Implements the auditing point operations with a JPA entity manager for the WorkSpaceDataAccess
 * unit, which the container injects through the setter; each public method runs in a Spring
 * transaction. Single-point reads and writes look the AuditingEvent up by its point string, and an
 * unknown point is logged as a POINT_NOT_FOUND warning instead of being thrown.
 */
package com.soltario.jad.auditing.config.dao;

import com.soltario.jad.auditing.AuditingConstants;
import com.soltario.jad.auditing.config.entity.AuditingEvent;
import com.soltario.logging.LogWrapper;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public class AuditingPointDaoJpaImpl implements AuditingPointDao {

	private EntityManager entityManager;

	public AuditingPointDaoJpaImpl() {
	}

	@PersistenceContext(unitName = "WorkSpaceDataAccess")
	public void setEntityManager(EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	public EntityManager getEntityManager() {
		return entityManager;
	}

	@Override
	public String getAuditingPointEnabled(String pointAsString) {
		String res;
		// An unknown point yields an empty string rather than null.
		AuditingEvent entity = entityManager.find(AuditingEvent.class, pointAsString);
		if (entity == null) {
			LogWrapper.warn(AuditingConstants.AuditingErrors.POINT_NOT_FOUND.getErrorCode(), new Object[] { pointAsString });
			res = "";
		} else
			res = entity.getEnabled();
		return res;
	}

	@Override
	public void setAuditingPointEnabled(String pointAsString, String enabledAsString) {
		// The found entity is managed in this transaction, so setting its flag is written at
		// commit without a merge; an unknown point changes nothing.
		AuditingEvent entity = entityManager.find(AuditingEvent.class, pointAsString);
		if (entity == null) {
			LogWrapper.warn(AuditingConstants.AuditingErrors.POINT_NOT_FOUND.getErrorCode(), new Object[] { pointAsString });
		} else
			entity.setEnabled(enabledAsString);
	}

	@Override
	public void addAuditingPoints(AuditingEvent pointEntity) {
		entityManager.persist(pointEntity);
	}

	@Override
	public void deleteAuditingPoints(AuditingEvent pointEntity) {
		// remove needs a managed instance, so the stored row is found by the argument's point
		// first; only that point is read from the argument.
		AuditingEvent loadPointEntity = entityManager.find(AuditingEvent.class, pointEntity.getPoint());
		entityManager.remove(loadPointEntity);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<AuditingEvent> getAuditingPointsList() {
		// No ordering is given, so the list comes in whatever order the database returns; an empty
		// table gives an empty list.
		Query query = entityManager.createQuery("from AuditingEvent event");
		List<AuditingEvent> entityList = query.getResultList();
		return entityList;
	}

	@Override
	public void updateAuditingPoints(AuditingEvent pointEntity) {
		entityManager.merge(pointEntity);
	}
}
