package com.soltario.jad.dv.dashboardProperties;

/**
 * Supplies the dashboard properties object and the push key under which it is published.
 * 
 * 
 */
public interface DashboardPropertiesHandler {

	/**
	 * @return the dashboard properties to publish
	 */
	DashboardProperties getDashboardProperties();
	
	/**
	 * @return the key under which the dashboard properties are pushed
	 */
	String getPushKey();

}
