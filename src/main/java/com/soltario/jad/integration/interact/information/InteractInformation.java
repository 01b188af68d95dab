package com.soltario.jad.integration.interact.information;

/**
 * JSON body of the interactions request: the Interact URL to call and the headers it needs.
 */
public class InteractInformation {

	private String url;
	private String tenantId;
	private String accessToken;
	private String appKey;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
}
