package com.soltario.jad.screenpop.dto;

/**
 * Service-layer result of a screen pop URL update: the URL and whether values were substituted.
 */
public class ScreenPopUpdatedDataDto {

	private String url;
	private boolean updated;

	public ScreenPopUpdatedDataDto(String url, boolean updated) {
		this.url = url;
		this.updated = updated;
	}

	public String getUrl() {
		return url;
	}

	public boolean isUpdated() {
		return updated;
	}
}
