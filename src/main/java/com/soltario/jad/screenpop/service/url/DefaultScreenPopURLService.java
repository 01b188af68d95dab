/*
 * Builds and applies placeholder substitutions for screen-pop URLs.
 * getURLRequestParametersReplacementValues finds the media process by unique id and, by
 * interaction type, maps voice customer data, the decoded chat customer name, or the email sender
 * onto tokens from ScreenPopSupportedParameters, adding the data object's creation time as
 * DateTimeValue. replaceURLRequestParametersValue then replaces every occurrence of each token in
 * the URL with its URL-encoded value, using NA for blank values. A null or empty map leaves the
 * URL unchanged and flagged not updated.
 */
package com.soltario.jad.screenpop.service.url;

import com.soltario.jad.cti.constants.CTIConstants;
import com.soltario.jad.cti.sm.media.MediaDataObject;
import com.soltario.jad.cti.sm.media.MediaProcessObject;
import com.soltario.jad.cti.sm.media.chat.ChatDataObject;
import com.soltario.jad.cti.sm.media.email.EmailDataObject;
import com.soltario.jad.cti.sm.media.email.EmailFields;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.screenpop.ScreenPopSupportedParameters;
import com.soltario.jad.screenpop.dto.ScreenPopDataDto;
import com.soltario.jad.screenpop.dto.ScreenPopUpdatedDataDto;
import com.soltario.sm.engine.process.ProcessContainer;
import com.soltario.sm.framework.process.ProcessObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.DatatypeConverter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
public class DefaultScreenPopURLService implements ScreenPopURLService {

	@Autowired
	private ProcessContainer processContainer;

	/**
	 * Each voice customer-data entry is a map whose Key entry names the field and whose Data entry
	 * holds its value.
	 */
	private static final String CUSTOMER_DATA_KEY = "Key";
	private static final String CUSTOMER_DATA_DATA = "Data";	
	/**
	 * Used in place of a null or blank value, so the token is still removed from the URL.
	 */
	private static final String NA = "NA";
	private static final String UTF_8 = "UTF-8";
	
	@Override
	public ScreenPopUpdatedDataDto replaceURLRequestParametersValue(ScreenPopDataDto screenPopInfo,
			Map<String, String> values) {

		logDebug("replaceURLParametersValue: incoming url: " + screenPopInfo.getUrl());

		// A null map comes from a missing process, an unmatched interaction type or a data object
		// of the wrong type; all keep the original URL with updated=false.
		if (values != null && !values.isEmpty()) {

			String url = screenPopInfo.getUrl();

			for (Map.Entry<String, String> entry : values.entrySet()) {

				// Blank keys are skipped, since replaceAll with an empty pattern would insert the
				// value between every character of the URL.
				if (StringUtils.hasText(entry.getKey())) {

					String value = entry.getValue();

					if (!StringUtils.hasText(value)) {
			
						value = NA;
					}
			
					try {
						
					    // Encoding turns spaces into plus signs and escapes reserved characters,
					    // so John Smith becomes John+Smith.
					    value = URLEncoder.encode(value, UTF_8);						
					}		
					catch (UnsupportedEncodingException e) {
						// The Java platform always supports UTF-8, so this branch only logs and
						// the value would stay unencoded.
						LogWrapper.error("DefaultScreenPopURLService, failed to encode url value, UnsupportedEncodingException", e);
					}					
					
					// replaceAll treats the key as a regular expression and the value as a
					// replacement string; encoded values cannot hold a raw dollar sign or
					// backslash, because URLEncoder escapes both.
					url = url.replaceAll(entry.getKey(), value);
				}				
			}
			
			logDebug("replaceURLParametersValue: updated url: " + url);
			// Updated is true whenever the map is non-empty, even if no token occurred in the URL.
			return new ScreenPopUpdatedDataDto(url, true);
		}
		else {
			logError("Emtpy values for URL: " + screenPopInfo.getUrl());
			return new ScreenPopUpdatedDataDto(screenPopInfo.getUrl(), false);	
		}
	}

	@Override
	public Map<String, String> getURLRequestParametersReplacementValues(ScreenPopDataDto screenPopInfo) {

		String interactionType = screenPopInfo.getInteractionType();
		logDebug("interactionType: " + interactionType );

		// The process is looked up again here, separately from the manager's lookup, and a null
		// result yields a null map.
		ProcessObject process = processContainer.getProcess(screenPopInfo.getUniqueId());
		if (process != null && process instanceof MediaProcessObject) {
			MediaProcessObject mediaProcessObject = (MediaProcessObject) process;
			logDebug("found process object with id: " + mediaProcessObject.getId());

			Map<String,String> values = null;		
			// Matching is case-insensitive; the interaction type must be non-null, since it is
			// dereferenced without a check.
			if (interactionType.equalsIgnoreCase("voice")) {											
				values = handleVoiceValues(mediaProcessObject, screenPopInfo);						
			}
			else if (interactionType.equalsIgnoreCase("chat")) {				
				values = handleChatValues(mediaProcessObject, screenPopInfo);
			}
			else if (interactionType.equalsIgnoreCase("email")) {
				values = handleEmailValues(mediaProcessObject, screenPopInfo);
			}
			else {
				logError("No interaction type match found for interaction type: " + interactionType);
			}

			// The creation time is added only when a handler produced a map, so a failed handler
			// still yields null rather than a map holding only the date.
			if (values != null && mediaProcessObject.getDataObject() != null) {
			values.put(ScreenPopSupportedParameters.DATE_TIME.value(), mediaProcessObject.getDataObject().getCreatedOn());
			}

			return values;			
		}
		else {
			logWarn("no process found for unique id: " + screenPopInfo.getUniqueId());
			return null;
		}
	}

	/**
	 * Maps caller DN, UUI and collected digits to their tokens and ignores all other keys; when a
	 * key repeats, the last entry wins. An entry with no Key value throws NullPointerException.
	 */
	protected Map<String, String> handleVoiceValues(MediaProcessObject process, ScreenPopDataDto screenPopInfo) {
		Map<String, String> values = new HashMap<>();
			
		if (process == null || process.getPartyInfo() == null || process.getPartyInfo().getCustomerData() == null
				|| process.getPartyInfo().getCustomerData().isEmpty()) {
			logError("Customer Data null or Emtpy for process id: " + process.getId());
			return null;
		}	

		for (Map<String,String> data : process.getPartyInfo().getCustomerData()) {				

			String key = data.get(CUSTOMER_DATA_KEY);
			String value = data.get(CUSTOMER_DATA_DATA);

			if (key.equalsIgnoreCase(CTIConstants.VOICE_CUSTOMER_DATA.CALLER_DN.value())) {
				values.put(ScreenPopSupportedParameters.CALLER_NUMBER.value(), value);
			}
			else if (key.equalsIgnoreCase(CTIConstants.VOICE_CUSTOMER_DATA.UUI.value())) {
				values.put(ScreenPopSupportedParameters.UUI.value(), value);
			}
			else if (key.equalsIgnoreCase(CTIConstants.VOICE_CUSTOMER_DATA.COLLECTED_DIGITS.value())) {
				values.put(ScreenPopSupportedParameters.PROMPTED_DIGITS.value(), value);
			}
		}

		return values;
	}

	/**
	 * The chat customer name is stored Base64-encoded and is decoded as UTF-8 bytes into
	 * CallerNameValue; if decoding fails, null is stored, which the replacement step turns into
	 * NA.
	 */
	protected Map<String, String> handleChatValues(MediaProcessObject process, ScreenPopDataDto screenPopInfo) {
		Map<String, String> values = new HashMap<>();
		MediaDataObject dataObject = process.getDataObject();

		// instanceof is false for null, so a missing data object also returns null.
		if (!(dataObject instanceof ChatDataObject)) {
			logError("dataObject not of type chat");
			return null;
		}

		ChatDataObject chatDataObject = (ChatDataObject) dataObject;	

		String customerName = null;		
		//base64 decode name
		byte[] decoded = DatatypeConverter.parseBase64Binary(chatDataObject.getCustomerName());

		try {
			customerName = new String(decoded, UTF_8);
		} catch (UnsupportedEncodingException e) {
			LogWrapper.error("Failed to set customer Name after base64 decode.", e);
		}		

		values.put(ScreenPopSupportedParameters.CALLER_NAME.value(), customerName);

		return values;
	}

	/**
	 * Maps the email's From field to EmailValue; a null or blank sender is later replaced with NA.
	 */
	protected Map<String, String> handleEmailValues(MediaProcessObject process, ScreenPopDataDto screenPopInfo) {
		Map<String, String> values = new HashMap<>();
		MediaDataObject dataObject = process.getDataObject();

		if (!(dataObject instanceof EmailDataObject)) {			
			logError("dataObject not of type email for process with id: " + process.getId());
			return null;
		}

		EmailDataObject emailDataObject = (EmailDataObject) dataObject;
		String email = emailDataObject.getField(EmailFields.From);
		values.put(ScreenPopSupportedParameters.EMAIL.value(), email);

		return values;
	}

	private void logDebug(String input) {
		if (LogWrapper.isDebugEnabled(0)) {
			LogWrapper.debug("DefaultScreenPopURLService, " + input);}	
	}

	private void logWarn(String input) {
		LogWrapper.warn("DefaultScreenPopURLService, " + input);	
	}

	private void logError(String input) {
		LogWrapper.error("DefaultScreenPopURLService, " + input);	
	}
}
