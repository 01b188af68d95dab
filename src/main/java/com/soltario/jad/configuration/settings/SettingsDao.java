/*
 * Contract for reading and storing settings rows: type names the setting entity to query, and an
 * optional projectId narrows a lookup to one project.
 */
package com.soltario.jad.configuration.settings;

import java.util.List;

public interface SettingsDao {
	
	/**
	 * Fully qualified class names of two setting types, ready to pass as the type argument.
	 */
	String LDAPSetting = com.soltario.jad.rap.settings.LDAPSetting.class.getName();
	String SecuritySetting = com.soltario.jad.rap.settings.SecuritySetting.class.getName();
	
	Setting getSetting (String name, String type);
	
	int getIntSetting (String name, String type);
	
	boolean getBooleanSetting (String name, String type);
	
	long getLongSetting (String name, String type);
	
	String getStringSetting (String name, String type);
	
	/**
	 * These are the project-scoped variants; the forms without projectId match a name across all
	 * projects.
	 */
	Setting getSetting (String name, String type, String projectId);
	
	int getIntSetting (String name, String type, String projectId);
	
	boolean getBooleanSetting (String name, String type, String projectId);
	
	long getLongSetting (String name, String type, String projectId);
	
	String getStringSetting (String name, String type, String projectId);
		
	void addSetting (Setting config);
	
	void updateSetting (Setting config);

	List <Setting> getSettingsList ();
	
	List <Setting> getSettingsList (String type);

}
