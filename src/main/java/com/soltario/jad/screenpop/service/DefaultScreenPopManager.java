/*
 * Checks a screen-pop request against the live process it names before handing URL parameter
 * replacement to the screen-pop service. The unique id is looked up in the process container. A
 * missing or non-media process, a blank interaction type, or a voice interaction whose party info
 * has no customer data each return the original URL with updated=false. Chat, email and any other
 * type go straight to the service, which looks the process up again.
 */
package com.soltario.jad.screenpop.service;

import com.soltario.jad.cti.sm.media.MediaProcessObject;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.screenpop.dto.ScreenPopDataDto;
import com.soltario.jad.screenpop.dto.ScreenPopUpdatedDataDto;
import com.soltario.sm.engine.process.ProcessContainer;
import com.soltario.sm.framework.process.ProcessObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
public class DefaultScreenPopManager implements ScreenPopManager {

	@Autowired
	private ProcessContainer processContainer;

	@Autowired
	private ScreenPopService service;	

	@Override
	public ScreenPopUpdatedDataDto updateUrl(ScreenPopDataDto screenPopInfo) {

		ProcessObject process = processContainer.getProcess(screenPopInfo.getUniqueId());

		if (process != null && process instanceof MediaProcessObject) {

			String interactionType = screenPopInfo.getInteractionType();

			// This check also guarantees the service later receives a non-null interaction type,
			// which it dereferences without testing.
			if (!StringUtils.hasText(interactionType)) {
				logWarn("no interaction type specified for process with unique id: " + screenPopInfo.getUniqueId());
				return new ScreenPopUpdatedDataDto(screenPopInfo.getUrl(), false);
			}

			logDebug("interactionType: " + interactionType);
			// Only voice gets the customer-data check here; it matches the check the URL service
			// makes when building voice values, so a failing voice request stops before the
			// service is reached.
			if (interactionType.equalsIgnoreCase("voice")) {		
				MediaProcessObject mediaProcess = (MediaProcessObject) process;

				if (mediaProcess.getPartyInfo() == null || mediaProcess.getPartyInfo().getCustomerData() == null
						|| mediaProcess.getPartyInfo().getCustomerData().isEmpty()) {				
					logError("Customer Data null or Emtpy for process id: " + process.getId());
					return new ScreenPopUpdatedDataDto(screenPopInfo.getUrl(), false);
				}	
			}

			// The service may still report updated=false, for example when it builds no
			// replacement values for an unknown interaction type.
			return service.replaceURLRequestParametersValue(screenPopInfo);
		}
		else {
			logWarn("no process found for unique id: " + screenPopInfo.getUniqueId());

			return new ScreenPopUpdatedDataDto(screenPopInfo.getUrl(), false);
		}

	}

	private void logDebug(String input) {
		if (LogWrapper.isDebugEnabled(0)) {
			LogWrapper.debug("DefaultScreenPopManager, " + input);}	
	}

	private void logWarn(String input) {
		LogWrapper.warn("DefaultScreenPopManager, " + input);	
	}

	private void logError(String input) {
		LogWrapper.error("DefaultScreenPopManager, " + input);	
	}
}
