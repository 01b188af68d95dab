/*
 * Stores and reads BusyReasonCode rows through a JPA EntityManager that the container injects into
 * the setter from the persistence unit named WorkSpaceDataAccess. Spring's class-level
 * @Transactional runs each public method in a transaction. Lookup by code returns the first match
 * or null, and delete looks the row up by code again before removing it.
 */
package com.soltario.jad.cti.dao.impl;

import com.soltario.jad.cti.dao.interfaces.BusyReasonCodeDao;
import com.soltario.jad.cti.entities.BusyReasonCode;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public class BusyReasonCodeDaoJPAImpl implements BusyReasonCodeDao {

	private EntityManager entityManager;

	@PersistenceContext(unitName = "WorkSpaceDataAccess")
	public void setEntityManager(EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	public EntityManager getEntityManager() {
		return entityManager;
	}

	@Override
	public void addBusyReasonCode(BusyReasonCode busyReasonCode) {
		entityManager.persist(busyReasonCode);
	}

	@Override
	@SuppressWarnings("unchecked")
	public BusyReasonCode getBusyReasonCode(String code) {
		BusyReasonCode reasonRow = null;
		List<BusyReasonCode> list = entityManager
				.createQuery("from BusyReasonCode config where config.code = :code")
				.setParameter("code", code).getResultList();
		// If several rows share a code, only the first is returned; an empty result leaves null.
		if (list.size() > 0) {
			reasonRow = list.get(0);
		}
		return reasonRow;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<BusyReasonCode> getBusyReasonCodeList() {
		List<BusyReasonCode> list = entityManager.createQuery(
				"from BusyReasonCode reasons").getResultList();
		return list;
	}

	@Override
	public void updateBusyReasonCode(BusyReasonCode busyReasonCode) {
		// merge copies the given state onto a managed instance, so a detached object can be passed
		// in.
		entityManager.merge(busyReasonCode);
	}

	@Override
	public void deleteBusyReasonCode(BusyReasonCode busyReasonCode) {
		// The argument only supplies the code; the instance removed is the one found by
		// getBusyReasonCode, which the EntityManager manages.
		BusyReasonCode reason = getBusyReasonCode(busyReasonCode.getCode());
		entityManager.remove(reason);
	}
}
