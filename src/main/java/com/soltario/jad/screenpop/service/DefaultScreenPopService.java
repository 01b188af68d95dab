/*
 * Delegates to the URL service twice: first to build the replacement values for a request, then to
 * substitute those values into the request's URL. The URL service is supplied through the
 * constructor.
 */
package com.soltario.jad.screenpop.service;

import com.soltario.jad.screenpop.dto.ScreenPopDataDto;
import com.soltario.jad.screenpop.dto.ScreenPopUpdatedDataDto;
import com.soltario.jad.screenpop.service.url.ScreenPopURLService;

import java.util.Map;

public class DefaultScreenPopService implements ScreenPopService {

	private ScreenPopURLService urlService;

	public DefaultScreenPopService(ScreenPopURLService urlService) {
		this.urlService = urlService;
	}

	@Override
	public ScreenPopUpdatedDataDto replaceURLRequestParametersValue(ScreenPopDataDto screenPopInfo) {

		// The values may be null, which the URL service handles like an empty map.
		Map<String,String> values = getURLRequestParametersReplacementValues(screenPopInfo);
		return urlService.replaceURLRequestParametersValue(screenPopInfo, values);
	}

	@Override
	public Map<String, String> getURLRequestParametersReplacementValues(ScreenPopDataDto screenPopInfo) {		
		return urlService.getURLRequestParametersReplacementValues(screenPopInfo);
	}
}
