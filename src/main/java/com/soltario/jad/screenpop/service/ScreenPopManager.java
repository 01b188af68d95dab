/*
 * Contract for turning a screen-pop request into a URL with its parameter values filled in.
 */
package com.soltario.jad.screenpop.service;

import com.soltario.jad.screenpop.dto.ScreenPopDataDto;
import com.soltario.jad.screenpop.dto.ScreenPopUpdatedDataDto;

public interface ScreenPopManager {
	public ScreenPopUpdatedDataDto updateUrl(ScreenPopDataDto screenPopInfo);
}
