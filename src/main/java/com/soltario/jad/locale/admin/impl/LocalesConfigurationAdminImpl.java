/*
 * Converts between the configuration-side Locale and the persistence entity Locale through
 * ConfigurationCopyUtil.getPojoClass, and hands storage work to the injected LocalesDao. Reads
 * turn each entity from the DAO into a configuration object. Writes turn the argument into an
 * entity before passing it on. setLocalesDao must be called before any other method, since each of
 * them dereferences localesDao.
 */
package com.soltario.jad.locale.admin.impl;

import com.soltario.jad.config.admin.LocalesConfigurationAdmin;
import com.soltario.jad.config.data.Locale;
import com.soltario.jad.global.management.ConfigurationCopyUtil;
import com.soltario.jad.locale.dao.interfaces.LocalesDao;

import java.util.ArrayList;
import java.util.List;

public class LocalesConfigurationAdminImpl implements LocalesConfigurationAdmin {
	
	private LocalesDao localesDao;

	@Override
	public List<Locale> getLocalesList() {
		List<com.soltario.jad.entities.Locale> localesList = this.localesDao.getLocalesList();
		List<Locale> result = new ArrayList<Locale>();
		for (com.soltario.jad.entities.Locale l : localesList) {
			// One configuration object is added per entity, so the result keeps the DAO list's
			// size and order; an empty DAO list gives an empty result.
			Locale pojoClass = ConfigurationCopyUtil.getPojoClass(l, Locale.class);
			result.add(pojoClass);
		}
		return result;
	}

	@Override
	public List<Locale> getLocalesList(String projectId) {
		List<com.soltario.jad.entities.Locale> localesList = this.localesDao.getLocalesList(projectId);
		List<Locale> result = new ArrayList<Locale>();
		for (com.soltario.jad.entities.Locale l : localesList) {
			Locale pojoClass = ConfigurationCopyUtil.getPojoClass(l, Locale.class);
			result.add(pojoClass);
		}
		return result;
	}
	
	public void setLocalesDao(LocalesDao localesDao) {
		this.localesDao = localesDao;
	}

	@Override
	public void addLocale(Locale locale) {
		com.soltario.jad.entities.Locale pojoClass = ConfigurationCopyUtil.getPojoClass(locale, com.soltario.jad.entities.Locale.class);
		localesDao.addLocale(pojoClass);
	}

	@Override
	public void deleteLocale(Locale locale) {
		// Deleting still converts the whole object; the shown DAO uses only its locale and project
		// ID to find the stored row.
		com.soltario.jad.entities.Locale pojoClass = ConfigurationCopyUtil.getPojoClass(locale, com.soltario.jad.entities.Locale.class);
		localesDao.deleteLocale(pojoClass);
	}

	@Override
	public void updateLocale(Locale locale) {
		com.soltario.jad.entities.Locale pojoClass = ConfigurationCopyUtil.getPojoClass(locale, com.soltario.jad.entities.Locale.class);
		localesDao.updateLocale(pojoClass);
	}
}
