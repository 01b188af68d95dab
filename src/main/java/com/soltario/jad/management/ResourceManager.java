package com.soltario.jad.management;

import java.util.Set;

public interface ResourceManager {
	String APP_JAVA_SCRIPT_KEYS = "applicationJavascriptKeys";
	String SCRIPT_JAVA_SCRIPT_KEYS = "scriptJavascriptKeys";
	String DV_JAVA_SCRIPT_KEYS = "applicationDynamicviewsKeys";

	/**
	 * @return a Layout ResourcesHierarchy
	 */
	ResourcesHierarchy getLayoutsResourcesHierarchy();

	/**
	 * @return menus
	 */
	Resource getMenus();

	/**
	 * @return the portlets.
	 */
	Resource getPortlets();

	/**
	 * @return the toolBar.
	 */
	Resource getToolbar();

	/**
	 * @return The SmartPad.
	 */
	Resource getSmartPad();

	/**
	 * @return a list of localization keys referred to by the fileName parameter
	 */
	Set<Object> getLocalizationKeySet(String fileName);

	/**
	 * @return the environment variables for dynamic views
	 */
	Resource getEnvironmentVars();

}
