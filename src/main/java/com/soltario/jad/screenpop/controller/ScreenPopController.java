/*
 * Exposes a POST endpoint at /screenpop/updateUrl that reads the request body and, when it carries
 * a URL with text, passes it to the screen-pop manager to fill in parameter values. The manager's
 * result is wrapped as the response body with HTTP 200. A null, empty or whitespace-only URL skips
 * the manager and answers HTTP 204 with the input URL and updated set to false.
 */
package com.soltario.jad.screenpop.controller;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.screenpop.dto.ScreenPopDataDto;
import com.soltario.jad.screenpop.dto.ScreenPopUpdatedDataDto;
import com.soltario.jad.screenpop.service.ScreenPopManager;
import com.soltario.jad.screenpop.service.ScreenPopUpdatedData;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/screenpop")
public class ScreenPopController {

	@Autowired	
	private ScreenPopManager screenPopManager;

	@RequestMapping(value="updateUrl", method=RequestMethod.POST)
	@ResponseBody
	public ResponseEntity<ScreenPopUpdatedData> updateUrl(@RequestBody ScreenPopData data) {

		logGeneral(".updateUrl input: " + data);

		// StringUtils.hasText rejects null, empty and whitespace-only URLs, so the manager is
		// called only with a URL that has text.
		if (StringUtils.hasText(data.getUrl())) {		
			ScreenPopUpdatedDataDto updated = screenPopManager.updateUrl(new ScreenPopDataDto(data));

			ScreenPopUpdatedData response = new ScreenPopUpdatedData(updated);

			logGeneral(".updateUrl output: " + response);

			return new ResponseEntity<ScreenPopUpdatedData>(response, HttpStatus.OK);
		}
		else 
		{
			LogWrapper.error("ScreenPopController.updateUrl: url is empty!");
			// The response echoes the input URL, which may be null here.
			return new ResponseEntity<ScreenPopUpdatedData>(new ScreenPopUpdatedData(data.getUrl(), false), HttpStatus.NO_CONTENT);
		}	
	}

	/**
	 * Prefixes the class name; the message string is built by the caller even when debug logging
	 * is off.
	 */
	private void logGeneral(String input) {	
		if (LogWrapper.isDebugEnabled(0)) {
			LogWrapper.debug("ScreenPopController" + input);
		}
	}
}
