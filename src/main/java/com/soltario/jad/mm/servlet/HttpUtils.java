/*
 * Parses a raw query string into an insertion-ordered map, then turns that map into a positional
 * array of URL-decoded values with the "method" and "bean" keys dropped.
 */
package com.soltario.jad.mm.servlet;

import com.soltario.jad.logging.LogWrapper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class HttpUtils {

    public static Map<String, String> parseQueryString(String queryString) {
        StringTokenizer tokenizer = new StringTokenizer(queryString, "&");
        Map<String, String> paramsMap = new LinkedHashMap<String, String>();
        while (tokenizer.hasMoreElements()) {
            String param = tokenizer.nextToken();
            // Every token must contain '=': with none, `i` is -1 and `substring` throws
            // `StringIndexOutOfBoundsException`. For example, "a=1&b=x%20y" gives {a=1, b=x%20y},
            // with values still encoded. A repeated key keeps its first position but its last
            // value.
            int i = param.indexOf('=');
            String key = param.substring(0, i);
            String value = param.substring(i + 1);
            paramsMap.put(key, value);
            LogWrapper.debug(" GET data parameter: " + key + " = " + value);
        }
        return paramsMap;
    }

    public static String[] extractArgs(Map<String, String> params) {
        /* filters noise keys from parameters */
        List<String> args = new ArrayList<String>();
        // These removals change the map the caller passed in.
        params.remove("method");
        params.remove("bean");
        Iterator<String> iterator = params.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = params.get(key);
            try {
                // For example, "x%20y" becomes "x y". If decoding fails, the raw value is added
                // unchanged.
                value = URLDecoder.decode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                LogWrapper.error("Could not decode String: " + value, e);
            }
            args.add(value);
        }
        return args.toArray(new String[args.size()]);
    }

}
