/*
 * Implements the JSON response contract with json-lib. Each method puts its values into a map
 * under the shared key constants, serializes it with `JSONSerializer` and writes the text through
 * the response's character writer. Results are wrapped as {"results": ...}.
 */
package com.soltario.jad.mm.servlet.response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONSerializer;

public class JSONWriter implements JSONReponseGenerator {

    public JSONWriter() {

    }

    @Override
    public void writeResponse(Object result, HttpServletResponse resp) throws IOException {
        String json = writeToJSON(result);
        // This uses `getWriter`, so the same response cannot also be written through
        // `getOutputStream`, as `JacksonWriter` does.
        resp.getWriter().write(json);
    }

    public String writeToJSON(Object result) throws IOException {

        String json = null;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(RESULTS, result);
        
        // `JSONSerializer` turns the map into a JSON object, converting the result value to its
        // JSON form.
        String readValue = JSONSerializer.toJSON(map).toString();
        json = readValue;
        return json;
    }
    
    @Override
    public void writeErrorResponse(String errorCode, String message, String status, boolean error,HttpServletResponse resp) throws IOException{
    	Map<String, Object> map = new HashMap<String, Object>();
    	// The boolean flag is stored under the "error" key; this method sets neither content type
    	// nor HTTP status.
    	map.put(ERROR_CODE, errorCode);
        map.put(MESSAGE, message);
        map.put(STATUS, status);
        map.put(ERORR, error);
        resp.getWriter().write(JSONSerializer.toJSON(map).toString());
    }
    
    @Override
    public void writeSuccessResponse(String message, HttpServletResponse resp) throws IOException {
         Map<String, String> map = new HashMap<String, String>();
         map.put(MESSAGE, message);
         resp.getWriter().write(JSONSerializer.toJSON(map).toString());

    }

}
