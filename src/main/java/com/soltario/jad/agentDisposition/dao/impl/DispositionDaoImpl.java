/*
 * Reads and writes DispositionCode entities through a JPA EntityManager bound to the
 * "WorkSpaceDataAccess" persistence unit. The class-level @Transactional wraps each public call in
 * a Spring transaction. Codes form a tree through their parent link, and the JPQL queries select
 * by code, by parent code or at the top level.
 */
package com.soltario.jad.agentDisposition.dao.impl;

import com.soltario.jad.agentDisposition.dao.interfaces.DispositionDao;
import com.soltario.jad.agentDisposition.entities.DispositionCode;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public class DispositionDaoImpl implements DispositionDao {

	private EntityManager entityManager;

	@PersistenceContext(unitName = "WorkSpaceDataAccess")
	public void setEntityManager(EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	public void addOrUpdateCode(DispositionCode code) {
		// merge inserts or updates, depending on whether the entity is already stored. It returns
		// a managed copy that is discarded here, so later changes to the passed object are not
		// saved.
		entityManager.merge(code);
	}

	public List<DispositionCode> getAllCodes(boolean onlyFirstLevel) {
		String q = "from DispositionCode d ";
		if (onlyFirstLevel) {
			// When the flag is true, only codes without a parent are returned; when it is false,
			// every code is returned.
			q += "where d.parent is null";
		}
		
		Query query = entityManager.createQuery(q);
		return query.getResultList();
	}
	
	@Override
	public List<DispositionCode> getAllCodes(String filterOutCode) {
		
		// A null filter would make the != comparison match nothing, so it falls back to returning
		// every code.
		if (null == filterOutCode)
			return getAllCodes(false);
			
		Query query = entityManager.createQuery("from DispositionCode d where d.code != :filterOutCode");
		query.setParameter("filterOutCode", filterOutCode);
		return query.getResultList();
	}

	public List<DispositionCode> getCodesForParent(String parentCode) {
		Query query = entityManager
				.createQuery("from DispositionCode d where d.parent.code = :parentCode");
		query.setParameter("parentCode", parentCode);
		return query.getResultList();
	}

	public void removeCode(String code) {
		// The code is looked up first because remove needs a managed entity. An unknown code is a
		// silent no-op.
		DispositionCode dispositionCode = getDispositionCode(code);
		if (dispositionCode != null)
			entityManager.remove(dispositionCode);
	}

	public DispositionCode getDispositionCode(String code) {
		Query query = entityManager
				.createQuery("from DispositionCode d where d.code= :code");
		query.setParameter("code", code);
		List<DispositionCode> resultList = query.getResultList();
		// If several rows share a code, the first row in the query's result order is returned; if
		// none match, the result is null.
		if (resultList.size() > 0)
			return resultList.get(0);
		return null;
	}

}
