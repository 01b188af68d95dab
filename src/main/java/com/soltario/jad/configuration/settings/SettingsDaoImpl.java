/*
 * Implements SettingsDao over a JPA EntityManager, and the class-level @Transactional gives each
 * public call one transaction. Lookups build a query that uses the type argument as the entity
 * name and return the first matching row or null. The typed getters then parse that row's value
 * string.
 */
package com.soltario.jad.configuration.settings;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public class SettingsDaoImpl implements SettingsDao {
	
	private EntityManager entityManager ;
	
	/**
	 * Spring injects the container-managed EntityManager of the WorkSpaceDataAccess persistence
	 * unit through this setter.
	 */
	@PersistenceContext (unitName="WorkSpaceDataAccess")
	public void setEntityManager(EntityManager entityManager)
	{
		this.entityManager = entityManager ;
	}

	public EntityManager getEntityManager ()
	{
		return this.entityManager ;
	}

	@Override
	public void addSetting(Setting config) {
		// Makes a new Setting managed; existing rows go through updateSetting, whose merge copies
		// a detached instance's state.
		entityManager.persist (config) ;
	}

	@Override
	public void updateSetting(Setting config) {
		entityManager.merge (config) ;
	}

	@Override
	public Setting getSetting (String name, String type) {
		Setting configRow = null ;
		// type is placed in the query as the entity name, so it must be a mapped entity such as
		// SettingsDao.LDAPSetting; if several rows share the name the first in result order is
		// returned, and no row gives null.
		List<Setting> list = entityManager.createQuery ("from " + type + " s where s.name = :name ").setParameter ("name", name).getResultList () ;
		if (list.size () > 0) {
			configRow = list.get (0) ;
		}
		return configRow ;
	}
	
	@Override
	public Setting getSetting (String name, String type, String projectId) {
		Setting configRow = null ;
		List<Setting> list = entityManager.createQuery ("from " + type + " s where s.name = :name and s.projectId = :projectId").setParameter ("name", name).setParameter ("projectId", projectId).getResultList () ;
		if (list.size () > 0) {
			configRow = list.get (0) ;
		}
		return configRow ;
	}

	@Override 
	public List<Setting> getSettingsList() {
		// Selects every Setting entity regardless of project.
		List<Setting> list = entityManager.createQuery ("from Setting configs").getResultList () ;
		return list ;
	}
	
	@Override
	public List<Setting> getSettingsList(String type) {
		List<Setting> list = entityManager.createQuery ("from " + type).getResultList () ;
		return list ;
	}
	
	@Override
	public boolean getBooleanSetting(String name, String type) {
		// Expects a matching row; parseBoolean yields true only for "true" in any case, so "TRUE"
		// gives true while "yes" or a null value gives false.
		Setting setting = getSetting(name,type);
		String value = setting.getValue();
		return Boolean.parseBoolean(value);
	}

	@Override
	public int getIntSetting(String name, String type) {
		Setting setting = getSetting(name,type);
		String value = setting.getValue();
		// parseInt throws NumberFormatException for a null or non-numeric value, e.g. "12" gives
		// 12 but "12.0" fails.
		return Integer.parseInt(value);
	}

	@Override
	public long getLongSetting(String name, String type) {
		Setting setting = getSetting(name,type);
		String value = setting.getValue();
		return Long.parseLong(value);
	}

	@Override
	public String getStringSetting(String name, String type) {
		Setting setting = getSetting(name,type);
		return setting.getValue();
	}

	@Override
	public boolean getBooleanSetting(String name, String type, String projectId) {
		Setting setting = getSetting(name,type,projectId);
		String value = setting.getValue();
		return Boolean.parseBoolean(value);
	}

	@Override
	public int getIntSetting(String name, String type, String projectId) {
		Setting setting = getSetting(name,type,projectId);
		String value = setting.getValue();
		return Integer.parseInt(value);
	}

	@Override
	public long getLongSetting(String name, String type, String projectId) {
		Setting setting = getSetting(name,type,projectId);
		String value = setting.getValue();
		return Long.parseLong(value);
	}

	@Override
	public String getStringSetting(String name, String type, String projectId) {
		Setting setting = getSetting(name,type,projectId);
		return setting.getValue();
	}

}
