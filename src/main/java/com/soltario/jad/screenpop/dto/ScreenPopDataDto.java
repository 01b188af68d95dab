package com.soltario.jad.screenpop.dto;

import com.soltario.jad.screenpop.controller.ScreenPopData;

/**
 * Service-layer copy of a screen pop request: the URL, the unique id of the interaction's process
 * and the interaction type.
 */
public class ScreenPopDataDto {

	private final String url;
	private final String uniqueId;
	private final String interactionType;

	public ScreenPopDataDto(ScreenPopData data) {
		this.url = data.getUrl();
		this.uniqueId = data.getUniqueId();
		this.interactionType = data.getInteractionType();
	}

	public String getUrl() {
		return url;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public String getInteractionType() {
		return interactionType;
	}
}
