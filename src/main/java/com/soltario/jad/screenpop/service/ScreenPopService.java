/*
 * Contract for building placeholder replacement values for a screen-pop request and applying them
 * to its URL, returning the new URL and an updated flag.
 */
package com.soltario.jad.screenpop.service;

import com.soltario.jad.screenpop.dto.ScreenPopDataDto;
import com.soltario.jad.screenpop.dto.ScreenPopUpdatedDataDto;

import java.util.Map;

public interface ScreenPopService {
	public ScreenPopUpdatedDataDto replaceURLRequestParametersValue(ScreenPopDataDto screenPopInfo);
	public Map<String, String> getURLRequestParametersReplacementValues(ScreenPopDataDto screenPopInfo);
}
