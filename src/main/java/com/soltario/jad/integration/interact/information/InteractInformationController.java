/*
 * Forwards an Interact information request as an HTTP GET to the URL given in the request body and
 * returns the response body as a string. The configured Interact host URL is read from SettingsDao
 * on every call and the target URL is checked against it. The tenant id, access token and
 * application key from the body are sent as request headers, with no request body.
 */
package com.soltario.jad.integration.interact.information;

import com.soltario.jad.configuration.settings.SettingsDao;
import com.soltario.jad.integration.interact.settings.InteractSettings;
import com.soltario.logging.LogWrapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.client.RestTemplate;

/**
 * Controller for handling Information requests from Interact
 */
@Controller
@RequestMapping(value = "/interactInformation")
public class InteractInformationController {
    @Autowired
    RestTemplate restTemplate;
    @Autowired
    SettingsDao settingsDao;

    @RequestMapping(value = "/interactions", method = RequestMethod.POST)
    @ResponseBody
    public String getInteractions(@RequestBody InteractInformation interactInfo) {
        // Only the Interact host of the settings is asked
        String hostUrl = settingsDao.getStringSetting(InteractSettings.HOST_URL, InteractSettings.class.getName());
        // Rejects any URL that does not start with the configured host followed by a slash. With
        // host H, "H/items" passes, but "Hx/items" and a bare "H" fail. A null URL becomes the
        // text "null" through String.valueOf, so it is rejected too.
        if (!String.valueOf(interactInfo.getUrl()).startsWith(hostUrl + "/")) {
            throw new IllegalArgumentException("The url " + interactInfo.getUrl() + " is not on the Interact host " + hostUrl);
        }

        HttpHeaders headers = new HttpHeaders();
        headers.add("Tenant-Id", interactInfo.getTenantId());
        headers.add("Access-Token", interactInfo.getAccessToken());
        headers.add("Application-Key", interactInfo.getAppKey());

        //set headers
        HttpEntity<String> entity = new HttpEntity<String>(headers);
        ResponseEntity<String> response = null;
        // A failed call is logged and the same exception is rethrown, so the caller still sees the
        // original error.
        try {
            response = restTemplate.exchange(interactInfo.getUrl(), HttpMethod.GET, entity, String.class);
        } catch (Exception e) {
            LogWrapper.error("InteractInformationController.getInteractions, failed to get interactions", e);
            throw e;
        }
        return response != null ? response.getBody() : null;
    }
}
