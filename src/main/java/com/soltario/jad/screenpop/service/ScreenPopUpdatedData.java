/*
 * Response body for the screen-pop controller: the resulting URL and whether a substitution took
 * place. It is built either from explicit values or by copying the service-layer DTO.
 */
package com.soltario.jad.screenpop.service;

import com.soltario.jad.screenpop.dto.ScreenPopUpdatedDataDto;

public class ScreenPopUpdatedData {

	private String url;
	private boolean updated = false;

	public ScreenPopUpdatedData(String url, boolean updated) {
		this.url = url;
		this.updated = updated;
	}

	/**
	 * Copies the URL and updated flag from the DTO; passing null throws NullPointerException.
	 */
	public ScreenPopUpdatedData(ScreenPopUpdatedDataDto data) {
		this.url = data.getUrl();
		this.updated = data.isUpdated();
	}
	
	@Override
	public String toString() {
		return "ScreenPopUpdatedData [url=" + url + ", updated=" + updated + "]";
	}

	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public boolean isUpdated() {
		return updated;
	}
	public void setUpdated(boolean updated) {
		this.updated = updated;
	}
}
