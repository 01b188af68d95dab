/*
 * Gives JPA access to Locale entities through an EntityManager that the container injects from the
 * "WorkSpaceDataAccess" persistence unit. Class-level @Transactional runs each public method in a
 * Spring transaction. A project lookup runs one parameterized query twice, first for the project
 * ID and then for '*', and merges the rows into a HashSet. getLocalesForProject turns that merged
 * list into locale strings.
 */
package com.soltario.jad.locale.dao.impl;

import com.soltario.jad.entities.Locale;
import com.soltario.jad.entities.LocaleKey;
import com.soltario.jad.locale.dao.interfaces.LocalesDao;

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
public class LocalesDaoImpl implements LocalesDao {

	/**
	 * Set only through setEntityManager; every method below needs it already injected.
	 */
	private EntityManager entityManager;

	@PersistenceContext(unitName = "WorkSpaceDataAccess")
	public void setEntityManager(EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	@Override
	public List<Locale> getLocalesList() {
		Query createQuery = this.entityManager.createQuery("from Locale l");
		@SuppressWarnings("unchecked")
		List<Locale> resultList = createQuery.getResultList();
		return resultList;
	}

	@Override
	public List<Locale> getLocalesList(String projectId) {
		Set<Locale> resultsSet = new HashSet<Locale>();
		// One Query object serves both lookups, with its parameter bound again for each run.
		Query query = this.entityManager.createQuery("from Locale locale where locale.projectId = :projectId");
		
		// Locales of the given project.
		getLocalesInternal(projectId, resultsSet, query);
		
		// Default ('*') locales, shared by all projects; the set drops duplicates.
		getLocalesInternal("*", resultsSet, query);
		
		// The list follows the HashSet's iteration order, not the order the queries returned.
		List<Locale> resultsList = new ArrayList<Locale>();
		resultsList.addAll(resultsSet);
		return resultsList;
	}

	/*
	 * Runs the query with the given project ID bound to its 'projectId' parameter
	 * and adds every returned locale to the results set.
	 */
	private void getLocalesInternal(String projectId, Set<Locale> results, Query query) {
		// Binding again replaces the previous value, so the second run matches only '*' rows.
		query.setParameter("projectId", projectId);
		@SuppressWarnings("unchecked")
		List<Locale> resultList = query.getResultList();
		for (Locale locale : resultList) {
			results.add(locale);
		}
	}



	@Override
	public void addLocale(Locale locale) {
		// persist makes the argument itself managed, so later changes to it within the transaction
		// are written too.
		this.entityManager.persist(locale);
	}

	@Override
	public void deleteLocale(Locale locale) {
		LocaleKey key = new LocaleKey();
		key.setLocale(locale.getLocale());
		key.setProjectId(locale.getProjectId());
		// The lookup uses only the composite key of locale and project ID. The row must exist,
		// because find returns null when nothing matches and remove rejects null.
		Locale l = this.entityManager.find(Locale.class, key);
		this.entityManager.remove(l);
	}

	@Override
	public void updateLocale(Locale locale) {
		// merge copies the argument's state onto the managed entity with the same key, or inserts
		// one; the argument itself stays unmanaged.
		this.entityManager.merge(locale);
	}

	@Override
	public String[] getLocalesForProject(String projectId) {
		List<Locale> localesList = getLocalesList(projectId);
		// The array is sized from the merged list: two project locales plus one distinct '*'
		// locale give three strings.
		String[] locales = new String[localesList.size()];
		int i = 0;
		for (Locale locale : localesList) {
			locales[i] = locale.getLocale();
			i++;
		}
		return locales;
	}
}
