/*
 * Contract for deriving token-to-value replacements from the process behind a screen-pop request
 * and substituting them into its URL.
 */
package com.soltario.jad.screenpop.service.url;

import com.soltario.jad.screenpop.dto.ScreenPopDataDto;
import com.soltario.jad.screenpop.dto.ScreenPopUpdatedDataDto;

import java.util.Map;

public interface ScreenPopURLService {

	public ScreenPopUpdatedDataDto replaceURLRequestParametersValue(ScreenPopDataDto screenPopInfo, Map<String, String> values);
	public Map<String, String> getURLRequestParametersReplacementValues(ScreenPopDataDto screenPopInfo);
}
