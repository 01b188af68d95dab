/*
 * Reads and writes index info rows, one per project, through a JPA entity manager inside Spring
 * transactions. The lookup by project id returns the single match, or null when there are none or
 * several, and logs the duplicate case. Deleting by project id and updating the status both build
 * on that lookup.
 */
package com.soltario.jad.search.impl;

import com.soltario.jad.search.entities.IndexInfo;
import com.soltario.jad.search.interfaces.IndexInfoDao;
import com.soltario.logging.LogWrapper;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public class IndexInfoDaoImpl implements IndexInfoDao {

	private EntityManager entityManager;

	@PersistenceContext(unitName = "WorkSpaceDataAccess")
	public void setEntityManager(EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	@Override
	public void addIndexInfo(IndexInfo indexInfo) {
		entityManager.persist(indexInfo);
	}

	@Override
	public void deleteIndexInfo(IndexInfo indexInfo) {
		// remove takes the argument as given, so it must be a managed instance from the current
		// persistence context.
		entityManager.remove(indexInfo);
	}

	@Override
	public void deleteIndexInfo(String projectId) {
		IndexInfo indexInfo = getIndexInfo(projectId);
		entityManager.remove(indexInfo);
		
	}
	

	@Override
	public List<IndexInfo> getIndexInfos() {
		Query createQuery = entityManager.createQuery("from IndexInfo ii");
		return createQuery.getResultList();
	}

	@Override
	public IndexInfo getIndexInfo(String projectId) {
		Query createQuery = entityManager
				.createQuery("from IndexInfo ii where ii.projectId = :projectId");
		createQuery.setParameter("projectId", projectId);
		List resultList = createQuery.getResultList();
		// Exactly one row yields the entity; two or more are logged and treated as not found, the
		// same as zero.
		if (resultList != null && resultList.size() == 1) {
			return (IndexInfo) resultList.get(0);
		} else if (resultList != null && resultList.size() > 1) {
			LogWrapper.debug("Found " + resultList.size()
					+ " indexInfo entries for " + projectId
					+ ". This should not happen");
		}
		return null;
	}

	@Override
	public void updateIndexInfo(IndexInfo indexInfo) {
		entityManager.merge(indexInfo);

	}
	
	@Override
	public void updateIndexStatus(String projectId, String indexStatus) {
		IndexInfo indexInfo = this.getIndexInfo(projectId);
		// Precondition: the project must have exactly one index info row, since the lookup returns
		// null otherwise.
		indexInfo.setIndexStatus(indexStatus);
		this.updateIndexInfo(indexInfo);		
	}

}
