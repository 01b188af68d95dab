/*
 * Reads and writes Tab rows through an injected JPA EntityManager. Lookups return lists, or the
 * first match and null when none; saves go through merge; deletions work by primary key, by tabId,
 * by managed entity, or as one bulk statement. Each public method runs in a Spring transaction, so
 * the list methods loop inside a single one.
 */
package com.soltario.jad.tabs.dao;

import com.soltario.jad.tabs.dao.interfaces.TabsDao;
import com.soltario.jad.tabs.entities.Tab;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public class TabsDaoImpl implements TabsDao {

	private EntityManager entityManager;

	@PersistenceContext(unitName ="WorkSpaceDataAccess")
	public void setEntityManager(EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	@Override
	public List<Tab> getTabsList() {
		Query createQuery = entityManager.createQuery("from Tab l");
		return createQuery.getResultList();
	}
	
	@Override
	public List<Tab> getTabsList(String projectId) {
		// Tabs whose projectId is the literal '*' match every project, so asking for "A" returns
		// the tabs of A plus the shared '*' tabs.
		Query query = entityManager.createQuery("from Tab t where t.projectId = :projectId or t.projectId = '*'");
		query.setParameter("projectId", projectId);
		return query.getResultList();
	}


	@Override
	public Long addOrUpdateTab(Tab tab) {
		// merge returns a separate managed instance and does not make the argument managed, so the
		// id is read from the returned copy.
		Tab merged = entityManager.merge(tab);
		return merged.getId();
	}

	@Override
	public void addTabs(List<Tab> tabs) {
		if (tabs != null) {
			for (Tab tab : tabs) {
				addOrUpdateTab(tab);
			}
		}
	}

	@Override
	public void deleteTab(String tabId) {

		// Scans every tab in memory and removes only the first whose tabId equals the argument; an
		// unknown tabId removes nothing.
		List<Tab> tabs = getTabsList();
		long id = 0;
		for (Tab t : tabs) {
			if (t.getTabId().equals(tabId)) {
				id = t.getId();
				t = entityManager.find(Tab.class, id);
				if (t != null) {
					entityManager.remove(t);
				}
				break;
			}
		}
	}

	@Override
	public void deleteTab(Long id) {
		Tab t = entityManager.find(Tab.class, id);
		if (t != null) {
			entityManager.remove(t);
		}
	}

	@Override
	public void deleteTabsById(List<Long> tabsIds) {
		if (tabsIds != null) {
			for (Long id : tabsIds) {
				deleteTab(id);
			}
		}
	}

	@Override
	public void deleteTabsByTabId(List<String> tabsTabIds) {
		if (tabsTabIds != null) {
			for (String tabId : tabsTabIds) {
				deleteTab(tabId);
			}
		}

	}

	@Override
	public void deleteTabs(List<Tab> tabs) {
		if (tabs != null) {
			for (Tab tab : tabs) {
				entityManager.remove(tab);
			}
		}
	}

	@Override
	public int deleteAllTabs() {
		// This bulk delete bypasses the persistence context, so tabs already loaded there are not
		// updated; the returned value is the deleted row count.
		Query query = entityManager.createQuery("delete from Tab t");
		int deleted = query.executeUpdate();
		return deleted;
	}

	@Override
	public Tab getTab(String tabName) {
		// Matches on the tabId column despite the parameter name; the first row of an unordered
		// result is returned, or null when none match.
		Query query = entityManager.createQuery("from Tab t where t.tabId = :tabId");
		query.setParameter("tabId", tabName);
		List<Tab> tabs = query.getResultList();
		if (tabs.size() > 0)
			return tabs.get(0);
		return null;
	}
	
	@Override
	public Tab getTabByTabIdAndProjectId(String tabId, String projectId) {
		Query query = entityManager.createQuery("from Tab t where t.tabId = :tabId AND t.projectId = :projectId");
		query.setParameter("tabId", tabId);
		query.setParameter("projectId", projectId);
		List<Tab> tabs = query.getResultList();
		if (tabs.size() > 0)
			return tabs.get(0);
		return null;
	}
}
