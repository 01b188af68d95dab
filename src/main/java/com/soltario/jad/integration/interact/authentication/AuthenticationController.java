package com.soltario.jad.integration.interact.authentication;

import com.soltario.logging.LogWrapper;
import com.soltario.session.ManagedSessionData;
import com.soltario.session.SessionManager;
import com.soltario.session.jad.WorkspaceManagedSessionData;

import java.util.Collection;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Controller for handling Authentication requests from Interact
 */
@Controller
@RequestMapping(value = "/interact")
public class AuthenticationController {
    @Autowired
    private SessionManager sessionManager;

    /**
     * Validation of a received access token.
     * Retrieve all the currently active session IDs and case-insensitively compare
     * the requested access token with these IDs.
     *
     * @param accessToken access token to validate
     * @return AccessToken object ({accessToken + agentName}) if valid token/session or null if not valid
     */
    @RequestMapping(value = "/validate", method = RequestMethod.GET)
    @ResponseBody
    public AccessToken validate(@RequestParam(value = "access-token") String accessToken) {
        return authenticateAccessToken(accessToken);
    }

    /**
     * Test endpoint; responds with status 200 (OK).
     */
    @RequestMapping(value = "/test", method = RequestMethod.GET)
    @ResponseStatus(value = HttpStatus.OK)
    public void test() {
    }

    //// PRIVATE ROUTINES ////

    private AccessToken authenticateAccessToken(String accessToken) {
        LogWrapper.debug("Interact Authentication Controller: request for authentication of session with id: " + accessToken);
        Collection<ManagedSessionData> managedSessions = sessionManager.getManagedSessions();
        for (ManagedSessionData s : managedSessions) {
            if (s.getId().getStringId().equalsIgnoreCase(accessToken)) {
                LogWrapper.debug("Interact Authentication Controller: Found session with id: " + accessToken);
                String agentName = null;
                if (s instanceof WorkspaceManagedSessionData) {
                    agentName = ((WorkspaceManagedSessionData) s).getAgentName();
                }
                if (agentName != null && agentName.trim().length() > 0) {
                    LogWrapper.debug("Interact Authentication Controller: Agent Name: " + agentName + ", for session id: " + accessToken);
                    return new AccessToken(accessToken, agentName);
                } else {
                    LogWrapper.error("Interact Authentication Controller: Agent Name NOT FOUND, for session id: " + accessToken);
                }
            }
        }
        LogWrapper.debug("Interact Authentication Controller: no session found with id: " + accessToken);
        return null;
    }
}
