/*
 * Spring FactoryBean that turns one settings row into a String bean. getObject checks that name
 * and type are set, looks the row up through settingsDao (adding projectId if one was set) and
 * returns its value. Because isSingleton is true, Spring keeps the first result for that bean.
 */
package com.soltario.jad.configuration.settings;

import org.springframework.beans.factory.FactoryBean;

/***
 *
 * This class provides Configurable settings read from the database 
 *
 */
public class SettingsProvider implements FactoryBean {

	protected SettingsDao settingsDao;
	protected String settingName;
	protected String settingType;
	protected String projectId;

	@Override
	public Object getObject() throws Exception {
		// Both are required and arrive through the setters from the bean definition.
		if (settingName == null || settingType == null)
			throw new SettingsException("The settingName and settingType can not be null. Check the application context");
		Setting setting = null;
		if (projectId != null) {
			setting = settingsDao.getSetting (settingName, settingType, projectId);
		}
		else {
			setting = settingsDao.getSetting (settingName, settingType);
		}
		// A missing row throws instead of returning null.
		if(setting == null) {
			throw new SettingsException("Failed to retrieve the setting for type " + settingType + " name " + settingName + " projectId " + projectId);
		}
		return setting.getValue();
	}

	@Override
	public Class<String> getObjectType() {
		return String.class;
	}

	@Override
	public boolean isSingleton() {
		return true;
	}

	public void setSettingsDao(SettingsDao settingsDao) {
		this.settingsDao = settingsDao;
	}

	public void setSettingName(String settingName) {
		this.settingName = settingName;
	}

	public void setSettingType(String settingType) {
		this.settingType = settingType;
	}
	
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

}
