/*
 * Declares the persistence operations on Tab: listing, lookup by tabId, merge-style saving, and
 * deletion in several forms.
 */
package com.soltario.jad.tabs.dao.interfaces;

import com.soltario.jad.tabs.entities.Tab;

import java.util.List;

public interface TabsDao {

	List<Tab> getTabsList(String projectId);
	List<Tab> getTabsList();
	/**
	 * A String argument selects by the tabId column, a Long by the generated primary key.
	 */
	void deleteTab(String tabId);
	void deleteTab(Long id);
	void deleteTabsById(List<Long> tabsIds);
	void deleteTabsByTabId(List<String> tabsTabIds);
	void deleteTabs(List<Tab> tabs);
	int deleteAllTabs();
	Long addOrUpdateTab(Tab tab);
	void addTabs(List<Tab> tabs);
	Tab getTab(String tabsName);
	Tab getTabByTabIdAndProjectId(String tabId, String projectId);
	
}
