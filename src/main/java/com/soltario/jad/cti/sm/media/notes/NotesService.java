/*
 * Keeps notes for media processes held in a shared process container and sends them to the
 * gateway's customer data service. updateMediaNotes only replaces the notes on a process's data
 * object in memory; nothing is sent until a saveMediaNotes call. Each save checks the data object
 * and then its notes, returning a marker string when either is missing. Otherwise it builds the
 * relative path "channel/contextId?sessionID=..." and turns the notes into a four-entry map. It
 * then POSTs that map as JSON through the RestTemplate that init builds, so init must run before
 * any save.
 */
package com.soltario.jad.cti.sm.media.notes;

import com.soltario.jad.cti.agent.SessionInformation;
import com.soltario.jad.cti.sm.media.MediaProcessObject;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.management.AbstractUrlCalculator;
import com.soltario.sm.engine.process.ProcessContainer;
import com.soltario.sm.framework.process.ProcessObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.web.client.RestTemplate;

/**
 * This service sends requests to the gateway
 * to save notes data.
 */
public class NotesService {

    /**
     * Resolves the gateway's address for both postResponse overloads.
     */
    @Autowired
    private AbstractUrlCalculator urlCalculator;
    /**
     * Not injected; it stays null until init runs after injection.
     */
    private RestTemplate restTemplate;
    @Autowired
    private ProcessContainer processContainer;
    /**
     * Gives the session id when no servlet request is available.
     */
    @Autowired
    private SessionInformation sessionInformation;

    @PostConstruct
    public void init() {
        restTemplate = new RestTemplate();
        // An anonymous subclass, so that every connection the template opens gets the timeouts
        // below.
        restTemplate.setRequestFactory(new SimpleClientHttpRequestFactory() {
            @Override
            protected void prepareConnection(HttpURLConnection connection, String httpMethod) throws IOException {
                // Values are in milliseconds, so the read timeout is 60 * 1000 = 60000 ms and the
                // connect timeout is 2000 ms.
                connection.setReadTimeout(60 * 1000);
                connection.setConnectTimeout(2 * 1000);
                super.prepareConnection(connection, httpMethod);
            }
        });

    }


    /**
     * Returns null when no media process has this id, "NoDataObject" when it has no data object,
     * "NoNotesExists" when it has no notes, otherwise the gateway's response body.
     */
    public String saveMediaNotes(String interactionId, String channelType, HttpServletRequest request) {
        // A null result covers both an unknown id and an id whose process is not a
        // MediaProcessObject.
        MediaProcessObject process = getProcess(interactionId);
        if (process == null) {
            logErrorProcessNotFound(interactionId);
            return null;
        }

        if (process.getDataObject() == null) {
            LogWrapper.warn(LogWrapper.CTI, "No DataObject found for Process with id: " + interactionId);
            return "NoDataObject";
        }

        if (process.getDataObject().getNotesData() == null) {
            LogWrapper.warn(LogWrapper.CTI, "No Notes found for Process with id: " + interactionId);
            return "NoNotesExists";
        }

        // The record at the gateway is keyed by the party's context id, not by the interaction id.
        logSavingNotes(process.getPartyInfo().getContextId(), process.getDataObject().getNotesData());

        // With channelType "chat", context id "c1" and session "s9", the path is
        // "chat/c1?sessionID=s9", which postResponse places after "rest/emc/CustomerDataService/".
        StringBuilder sb = new StringBuilder(channelType);
        sb.append("/" + process.getPartyInfo().getContextId());

        // With a servlet request, its HTTP session id is used, and getSession() creates a session
        // if none exists. Without a request, the id comes from the injected session information.
        String sessionId = null != request ? request.getSession().getId() : sessionInformation.getSessionId();
        sb.append("?sessionID=" + sessionId);

        // The gateway's response body is returned as a String; a failing exchange propagates out
        // of this method.
        return postResponse(request, sb.toString(), setParams(process.getDataObject().getNotesData()), String.class);
    }


    /**
     * Same checks and marker strings as the overload above, but the channel comes from the
     * process's media type and the session id always comes from sessionInformation; process must
     * be non-null.
     */
    public String saveMediaNotes(MediaProcessObject process) {
        if (process.getDataObject() == null) {
            LogWrapper.warn(LogWrapper.CTI, "No DataObject found for Process with id: " + process.getId());
            return "NoDataObject";
        }

        if (process.getDataObject().getNotesData() == null) {
            LogWrapper.warn(LogWrapper.CTI, "No Notes found for Process with id: " + process.getId());
            return "NoNotesExists";
        }

        logSavingNotes(process.getPartyInfo().getContextId(), process.getDataObject().getNotesData());

        StringBuilder sb = new StringBuilder(process.getMediaType());
        sb.append("/" + process.getPartyInfo().getContextId());
        String sessionId = sessionInformation.getSessionId();
        sb.append("?sessionID=" + sessionId);

        return postResponse(sb.toString(), setParams(process.getDataObject().getNotesData()), String.class);
    }


    /**
     * Returns false when no media process or data object exists, otherwise stores the notes and
     * returns true. The notes' key is read for logging first when CTI debug is on.
     */
    public boolean updateMediaNotes(String interactionId, NotesData notesData) {

        logTryingToUpdate(interactionId, notesData);

        MediaProcessObject process = getProcess(interactionId);
        if (process == null) {
            logErrorProcessNotFound(interactionId);
            return false;
        }

        if (process.getDataObject() == null) {
            LogWrapper.error(LogWrapper.CTI, "Failed to save notes. Data object does not exist for " + interactionId);
            return false;
        }

        logUpdating(process.getId(), notesData);

        // Replaces any earlier notes; the next saveMediaNotes sends these values.
        process.getDataObject().setNotesData(notesData);

        return true;
    }

    // get process from container
    private MediaProcessObject getProcess(String workItemId) {
        // Any process that is not a MediaProcessObject is treated as not found.
        ProcessObject process = processContainer.getProcess(workItemId);
        if (process instanceof MediaProcessObject) {
            MediaProcessObject mediaProcessObject = (MediaProcessObject) process;
            return mediaProcessObject;
        }

        return null;
    }


    // set notes data to HashMap
    private Map<String, String> setParams(NotesData notesData) {
        // The keys Id, Data, Key and Topic become the JSON field names of the request body.
        Map<String, String> params = new HashMap<>();

        params.put("Id", notesData.getId());
        params.put("Data", notesData.getData());
        params.put("Key", notesData.getKey());
        params.put("Topic", notesData.getTopic());

        return params;
    }

    // post a request to the gateway's customer data service, with the params as body
    private <T> T postResponse(HttpServletRequest req, String url, Object params, Class<T> c) {

        // The relative path is resolved against the "CTIGateway" entry before the request is sent.
        url = urlCalculator.calculateUrl(
                "CTIGateway",
                "CTIGateway",
                "rest/emc/CustomerDataService/" + url);

        if (LogWrapper.isDebugEnabled(LogWrapper.CTI)) {
            // The URL is logged only after its session id is masked.
            LogWrapper.debug(LogWrapper.CTI, this.getClass().getSimpleName() + ". url: " + maskSessionId(url));
        }

        // Fresh headers are built for each request, so the JSON headers apply on every call.
        HttpEntity<Object> entity = new HttpEntity<>(params, buildHttpHeaders());

        // A POST whose response body is converted to the requested class c.
        ResponseEntity<T> exchange = restTemplate.exchange(url, HttpMethod.POST, entity, c);


        return exchange.getBody();
    }

    private <T> T postResponse(String url, Object params, Class<T> c) {

        url = urlCalculator.calculateUrl(
                "CTIGateway",
                "CTIGateway",
                "rest/emc/CustomerDataService/" + url);

        if (LogWrapper.isDebugEnabled(LogWrapper.CTI)) {
            LogWrapper.debug(LogWrapper.CTI, this.getClass().getSimpleName() + ". url: " + maskSessionId(url));
        }

        HttpEntity<Object> entity = new HttpEntity<>(params, buildHttpHeaders());

        // Same exchange as the overload above, so its error behaviour is identical.
        ResponseEntity<T> exchange = restTemplate.exchange(url, HttpMethod.POST, entity, c);


        return exchange.getBody();
    }

    // hide the session id before the url is logged
    private String maskSessionId(String url) {
        // For "a/c1?sessionID=s9&x=1" the result is "a/c1?sessionID=***&x=1"; the pattern stops at
        // the next "&".
        return url == null ? null : url.replaceAll("sessionID=[^&]*", "sessionID=***");
    }


    private void logTryingToUpdate(String id, NotesData notesData) {
        if (LogWrapper.isDebugEnabled(LogWrapper.CTI)) {
            LogWrapper.debug(LogWrapper.CTI, "Looking for process id: " + id + ", to update value with key: " + notesData.getKey());
        }
    }

    private void logUpdating(String id, NotesData notesData) {
        if (LogWrapper.isDebugEnabled(LogWrapper.CTI)) {
            LogWrapper.debug(LogWrapper.CTI, "updating notes for process id: " + id + ", with value with key: " + notesData.getKey());
        }
    }

    private void logSavingNotes(String id, NotesData notesData) {
        if (LogWrapper.isDebugEnabled(LogWrapper.CTI)) {
            LogWrapper.debug(LogWrapper.CTI, "saving notes for process id: " + id + ", with value with key: " + notesData.getKey());
        }
    }

    /**
     * Logged at error level regardless of the debug setting, unlike the helpers above.
     */
    private void logErrorProcessNotFound(String id) {
        LogWrapper.error(LogWrapper.CTI, "No Process found with id: " + id);
    }


    /**
     * JSON is set as both the Accept type and the body's content type.
     */
    private HttpHeaders buildHttpHeaders() {
        HttpHeaders headers = new HttpHeaders();
        MediaType mediaType = MediaType.APPLICATION_JSON;
        headers.setAccept(Arrays.asList(mediaType));
        headers.setContentType(mediaType);
        return headers;
    }
}
