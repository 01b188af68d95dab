package com.soltario.jad.screenpop.controller;

/**
 * JSON body of updateUrl: the screen pop URL, the unique id of the interaction's process and the
 * interaction type (voice, chat or email).
 */
public class ScreenPopData {

	private String url;
	private String uniqueId;
	private String interactionType;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public String getInteractionType() {
		return interactionType;
	}

	public void setInteractionType(String interactionType) {
		this.interactionType = interactionType;
	}

	@Override
	public String toString() {
		return "ScreenPopData [url=" + url + ", uniqueId=" + uniqueId + ", interactionType=" + interactionType + "]";
	}
}
