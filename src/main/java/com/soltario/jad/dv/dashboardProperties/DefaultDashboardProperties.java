package com.soltario.jad.dv.dashboardProperties;

/**
 * The dashboard properties of a moment of the call: the message of the top panel and the URL of a
 * medium to show.
 */
public class DefaultDashboardProperties implements DashboardProperties {

	private static final long serialVersionUID = 1L;

	private String topPanelMessage;
	private String mediaUrl;

	public String getTopPanelMessage() {
		return topPanelMessage;
	}

	public void setTopPanelMessage(String topPanelMessage) {
		this.topPanelMessage = topPanelMessage;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}
}
