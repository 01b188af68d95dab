package com.soltario.jad.dv.dashboardProperties;

/**
 * Gives the dashboard properties and the push key it is configured with.
 */
public class DefaultDashboardPropertiesHandler implements DashboardPropertiesHandler {

	private DashboardProperties dashboardProperties;
	private String pushKey;

	public DashboardProperties getDashboardProperties() {
		return dashboardProperties;
	}

	public void setDashboardProperties(DashboardProperties dashboardProperties) {
		this.dashboardProperties = dashboardProperties;
	}

	public String getPushKey() {
		return pushKey;
	}

	public void setPushKey(String pushKey) {
		this.pushKey = pushKey;
	}
}
