/*
 * Contract for reading Locale entities (all of them, per project ID, or as a project's locale
 * names) and for adding, updating and deleting them.
 */
package com.soltario.jad.locale.dao.interfaces;

import com.soltario.jad.entities.Locale;

import java.util.List;

public interface LocalesDao {
	public List<Locale> getLocalesList();
	public List<Locale> getLocalesList(String projectId);
	public String[] getLocalesForProject(String projectId);
	public void addLocale(Locale locale);
	public void updateLocale(Locale locale);
	public void deleteLocale(Locale locale);
}
