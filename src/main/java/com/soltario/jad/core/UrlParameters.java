/*
 * Holds string key/value pairs in a serializable map. Adding an existing key replaces its value,
 * and looking up an absent key returns null.
 */
package com.soltario.jad.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UrlParameters implements Serializable {

    private static final long serialVersionUID = 1L;

    private Map<String, String> parameters;

    public UrlParameters() {
        parameters = new HashMap<String, String>();
    }

    public void addUrlParameter(String key, String value) {
        parameters.put(key, value);
    }

    public String getUrlParameter(String key) {
        return parameters.get(key);
    }

}
