/*
 * JSON-lib value processor that writes Date values, whether object properties or array elements,
 * as "MM-dd-yyyy HH:mm" text.
 */
package com.soltario.jad.messaging.web.json;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.sf.json.JsonConfig;
import net.sf.json.processors.JsonValueProcessor;

public class DateJsonValueProcessor implements JsonValueProcessor {
    private SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm");
    
    public Object processArrayValue(Object value, JsonConfig jsonConfig) { 
        // A value that is not a Date makes this cast throw ClassCastException.
        return processValue((Date) value);
    }
    public Object processObjectValue(String key, Object value,
           JsonConfig jsonConfig) {
        return processValue((Date) value);
    }
    
    /**
     * Seconds are dropped: a time of 14:07:59 is written as "14:07".
     */
    private Object processValue(Date value) {
        return sdf.format(value);
    }
}
