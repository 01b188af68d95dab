/*
 * Error kinds for dashboard properties, each with a fixed code string returned by getErrorCode.
 */
package com.soltario.jad.dv.dashboardProperties;

public enum DashboardPropertiesErrors {
	
	FAILED_TO_PUBLISH_A_MESSAGE("DV1000");
	
	private final String errorCode;
	
	DashboardPropertiesErrors(String errorCode){
		this.errorCode = errorCode;
	}
	
	public String getErrorCode(){
		return errorCode;
	}

}
