package com.soltario.jad.config.admin;

import com.soltario.jad.config.data.Locale;

import java.util.List;

/**
 * Administration of the locales offered to the agents, per project or shared by all projects
 * (project "*").
 */
public interface LocalesConfigurationAdmin {

	List<Locale> getLocalesList();

	List<Locale> getLocalesList(String projectId);

	void addLocale(Locale locale);

	void deleteLocale(Locale locale);

	void updateLocale(Locale locale);
}
