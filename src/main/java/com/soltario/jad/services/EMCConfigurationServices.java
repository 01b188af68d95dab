/*
 * Spring MVC controller under /resource that forwards auto-text and template requests to the
 * CTIGateway service's rest/emcConfigurationServices endpoints and returns the results to the
 * caller. Each handler builds a relative path with URI-template placeholders. The
 * generate*Response helpers prefix that path, resolve it to an absolute URL through urlCalculator,
 * and send it through the shared RestTemplate. init runs after construction and gives the
 * RestTemplate the timeout-setting request factory, so it must run before any handler is used. GET
 * handlers set an explicit Content-Type and every handler answers with status 200.
 */
package com.soltario.jad.services;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.services.autoText.AutoTextIndex;
import com.soltario.jad.services.autoText.AutoTextResponse;
import com.soltario.jad.services.autoText.AutoTextValue;
import com.soltario.jad.services.autoText.DataItemResult;
import com.soltario.jad.services.templates.TemplateResponse;
import com.soltario.management.AbstractUrlCalculator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.client.RestTemplate;

@Controller
@RequestMapping(value = "/resource")
public class EMCConfigurationServices {
	private RestTemplate restTemplate;

	@Autowired
	private AbstractUrlCalculator urlCalculator;

	@PostConstruct
	public void init() {
		restTemplate = new RestTemplate();
		// Gives every outgoing call the 20 s read and 2 s connect limits, so a slow gateway fails
		// the request instead of holding the servlet thread indefinitely.
		restTemplate.setRequestFactory(new EMCClientHttpRequestFactory());
	}

	@RequestMapping(value = "chat/autotext/{name}", method = RequestMethod.GET)
	public ResponseEntity<List<AutoTextValue>> chatAutoText(@RequestParam("sessionId") String sessionId, @PathVariable String name, HttpServletRequest request) {
		// The channel string becomes the first path segment of the remote URL; for chat the index
		// URL is /chat/autotext/{name}?sessionId={sessionId}.
		return getAutoText(sessionId, name, request, "chat");
	}

	@RequestMapping(value = "email/autotext/{name}", method = RequestMethod.GET)
	public ResponseEntity<List<AutoTextValue>> emailAutoText(@RequestParam("sessionId") String sessionId, @PathVariable String name, HttpServletRequest request) {
		return getAutoText(sessionId, name, request, "email");
	}

	@RequestMapping(value = "voice/autotext/{name}", method = RequestMethod.GET)
	public ResponseEntity<List<AutoTextValue>> voiceAutoText(@RequestParam("sessionId") String sessionId, @PathVariable String name, HttpServletRequest request) {
		return getAutoText(sessionId, name, request, "voice");
	}

	private ResponseEntity<List<AutoTextValue>> getAutoText(String sessionId, String name, HttpServletRequest request, String channelType) {
		// Placeholders are filled in order from the trailing arguments, so name fills {name} and
		// sessionId fills {sessionId}.
		AutoTextResponse autoTextResponse = generateGETResponse(request, "/" + channelType + "/autotext/{name}?sessionId={sessionId}", AutoTextResponse.class, name, sessionId);
		List<AutoTextValue> autoTextValues = new ArrayList<AutoTextValue>(autoTextResponse.getKeySet().size());
		// Makes one more remote GET for each index entry, so an index with 5 keys costs 6 gateway
		// calls in total, all made one after another.
		for (AutoTextIndex a : autoTextResponse.getKeySet()) {
			// The argument order name, key, topic, sessionId must match the placeholder order in
			// the path.
			DataItemResult dataItemResult = generateGETResponse(request, "/" + channelType + "/autotext/{name}/{key}/{topic}?sessionId={sessionId}", DataItemResult.class, name, a.getKey(), a.getTopic(), sessionId);
			autoTextValues.add(new AutoTextValue(a.getTopic(), dataItemResult.getValue(), a.getKey()));
		}
		HttpHeaders responseHeaders = new HttpHeaders();
		responseHeaders.set("Content-Type", "application/json");

		return new ResponseEntity<List<AutoTextValue>>(autoTextValues, responseHeaders, HttpStatus.OK);
	}

	@RequestMapping(value = "/templates", method = RequestMethod.GET)
	public ResponseEntity<String> templates(@RequestParam String sessionId, HttpServletRequest re) {

		LogWrapper.debug(LogWrapper.CTI_GATEWAY, "EMCConfigurationServices. get templates");

		// The template list comes back as an object, and only its XML string is returned, labelled
		// as UTF-8 XML.
		TemplateResponse templateResponse = generateGETResponse(re, "/templates?sessionId={sessionId}", TemplateResponse.class, sessionId);

		HttpHeaders responseHeaders = new HttpHeaders();
		responseHeaders.set("Content-Type", "application/xml;charset=UTF-8");

		return new ResponseEntity<String>(templateResponse.getXml(), responseHeaders, HttpStatus.OK);
	}

	@RequestMapping(value = "/template", method = RequestMethod.GET)
	public ResponseEntity<String> templates(@RequestParam String templateId, @RequestParam String sessionId, HttpServletRequest re) {
		LogWrapper.debug(LogWrapper.CTI_GATEWAY, "EMCConfigurationServices. get template");
		String template = generateGETResponse(re, "/templates/{templateId}?sessionId={sessionId}", String.class, templateId, sessionId);

		HttpHeaders responseHeaders = new HttpHeaders();
		responseHeaders.set("Content-Type", "application/json;charset=UTF-8");

		return new ResponseEntity<String>(template, responseHeaders, HttpStatus.OK);
	}

	@RequestMapping(value = "/template/{templateId}/{workItemId}", method = RequestMethod.POST)
	public ResponseEntity<String> applyAttachments(@PathVariable String templateId, @PathVariable String workItemId, @RequestParam String sessionId, HttpServletRequest re) {
		LogWrapper.debug(LogWrapper.CTI_GATEWAY, "EMCConfigurationServices. applyAttachments");
		// Map-based variables are matched to placeholders by name, not by position.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("templateId", templateId);
		params.put("workItemId", workItemId);
		params.put("sessionId", sessionId);

		// The POST carries a null body, so the template, work item and session ids travel only in
		// the URL.
		String template = genaratePOSTResponse(re, "/templates/{templateId}/{workItemId}?sessionId={sessionId}", String.class, params);

		// Unlike the GET handlers, this response sets no explicit Content-Type.
		return new ResponseEntity<String>(template, HttpStatus.OK);
	}

	private <T> T generateGETResponse(HttpServletRequest req, String url, Class<T> c, Object... urlVariables) {

		// For example, "/templates?sessionId={sessionId}" becomes the gateway base plus
		// "rest/emcConfigurationServices/templates?sessionId={sessionId}", and RestTemplate then
		// expands and encodes the placeholders. A non-2xx reply makes RestTemplate's default error
		// handler throw, and that exception propagates out of the controller method.
		url = urlCalculator.calculateUrl("CTIGateway", "CTIGateway", "rest/emcConfigurationServices" + url);

		LogWrapper.debug("EMCConfigurationServices. url: " + url);
		return restTemplate.getForObject(url, c, urlVariables);

	}

	private <T> T genaratePOSTResponse(HttpServletRequest req, String url, Class<T> c) {

		url = urlCalculator.calculateUrl("CTIGateway", "CTIGateway", "rest/emcConfigurationServices" + url);

		LogWrapper.debug("EMCConfigurationServices. url: " + url);
		return restTemplate.postForObject(url, null, c);
	}

	private <T> T genaratePOSTResponse(HttpServletRequest req, String url, Class<T> c, Map<String, ?> urlVariables) {

		url = urlCalculator.calculateUrl("CTIGateway", "CTIGateway", "rest/emcConfigurationServices" + url);

		LogWrapper.debug("EMCConfigurationServices. url: " + url);
		// The null request body and the map of variables are passed to RestTemplate, which expands
		// the placeholders by name.
		return restTemplate.postForObject(url, null, c, urlVariables);
	}

}
