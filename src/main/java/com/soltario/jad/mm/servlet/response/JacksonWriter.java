/*
 * Implements the same JSON response contract with Jackson, writing bytes to the response's output
 * stream rather than its character writer. Every method builds a map under the shared key
 * constants and serializes it with one mapper shared by all instances. `writeToJSON` instead
 * returns the wrapped result as a string.
 */
package com.soltario.jad.mm.servlet.response;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.soltario.jad.logging.LogWrapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

public class JacksonWriter implements JSONReponseGenerator {

    /**
     * Jackson's `ObjectMapper` is thread-safe once configured, so one static instance can serve
     * concurrent requests; subclasses can reach it because it is protected.
     */
    protected static final ObjectMapper mapper = new ObjectMapper();

    @Override
    public void writeResponse(Object result, HttpServletResponse resp) throws IOException {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(RESULTS, result);
        ObjectWriter ow = mapper.writer();
        // Under Jackson's default settings `writeValue` closes the output stream after writing, so
        // nothing more can be added to this response body.
        ow.writeValue(resp.getOutputStream(), map);
    }

    @Override
    public void writeErrorResponse(String errorCode, String message, String status, boolean error,HttpServletResponse resp) throws IOException {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(ERROR_CODE, errorCode);
        map.put(MESSAGE, message);
        map.put(STATUS, status);
        map.put(ERORR, error);
        ObjectWriter ow = mapper.writer();
        ow.writeValue(resp.getOutputStream(), map);
    }

    @Override
    public void writeSuccessResponse(String message, HttpServletResponse resp) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        map.put(MESSAGE, message);
        ObjectWriter ow = mapper.writer();
        ow.writeValue(resp.getOutputStream(), map);
    }

    public String writeToJSON(Object result) {
        ObjectWriter ow = mapper.writer();
        String json = null;
        try {
            Map<String,Object> map = new HashMap<String, Object>();
            map.put(RESULTS, result);
            json = ow.writeValueAsString(map);
        } catch (IOException e) {
        	 // A serialization failure is logged and the method returns null instead of throwing.
        	 LogWrapper.error(e.getMessage(),e);
        }
        return json;
    }

}
