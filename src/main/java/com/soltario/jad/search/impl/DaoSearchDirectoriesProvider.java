/*
 * Stores and loads documents directory entities through a JPA entity manager, with each public
 * method in a Spring transaction. The project lookup runs one parameterised query for the given
 * project and again for the "*" project, and merges both results before returning a list. Adding
 * persists a new entity, updating merges one that may be detached, and deleting reloads the entity
 * by id first.
 */
package com.soltario.jad.search.impl;

import com.soltario.jad.search.entities.WorkspaceDocumentsDirectory;
import com.soltario.jad.search.interfaces.SearchDirectoriesProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public class DaoSearchDirectoriesProvider implements
		SearchDirectoriesProvider {

	private EntityManager entityManager;

	@PersistenceContext(unitName = "WorkSpaceDataAccess")
	public void setEntityManager(EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	@Override
	public List<WorkspaceDocumentsDirectory> getDocumentsDirectories() {
		Query createQuery = entityManager.createQuery("from WorkspaceDocumentsDirectory dd");
		return createQuery.getResultList();
	}
	
	@Override
	public List<WorkspaceDocumentsDirectory> getDocumentsDirectories(String projectId) {
		// A hash set drops any directory returned by both queries, so the returned list has no
		// fixed order.
		Set<WorkspaceDocumentsDirectory> resultsSet = new HashSet<WorkspaceDocumentsDirectory>();
		Query query = entityManager
				.createQuery("from WorkspaceDocumentsDirectory dd where dd.projectId = :projectId");

		getDocumentsDirectoriesInternal(projectId, resultsSet, query);

		// also include the directories of the default project
		getDocumentsDirectoriesInternal("*", resultsSet, query);
		List<WorkspaceDocumentsDirectory> resultsList = new ArrayList<WorkspaceDocumentsDirectory>();
		resultsList.addAll(resultsSet);
		return resultsList;
		
	}

	private void getDocumentsDirectoriesInternal(String projectId,
			Set<WorkspaceDocumentsDirectory> results, Query query) {
		// Rebinding the parameter on the shared query replaces the earlier value, so the two calls
		// run one after the other with no interference.
		query.setParameter("projectId", projectId);
		List<WorkspaceDocumentsDirectory> resultList = query.getResultList();
		for (WorkspaceDocumentsDirectory workspaceDocumentsDirectory : resultList) {
			results.add(workspaceDocumentsDirectory);
		}
	}

	@Override
	public void addDocumentsDirectory(
			WorkspaceDocumentsDirectory documentsDirectory) {
		entityManager.persist(documentsDirectory);
		
	}

	@Override
	public void deleteDocumentsDirectory(
			WorkspaceDocumentsDirectory documentsDirectory) {
		// Looking up by id gives the managed instance that remove requires; passing a detached
		// argument straight to remove would be rejected by JPA.
		WorkspaceDocumentsDirectory dd = entityManager.find(WorkspaceDocumentsDirectory.class, documentsDirectory.getId());
		entityManager.remove(dd);
	}

	@Override
	public void updateDocumentsDirectory(
			WorkspaceDocumentsDirectory documentsDirectory) {
		entityManager.merge(documentsDirectory);
		
	}

}
