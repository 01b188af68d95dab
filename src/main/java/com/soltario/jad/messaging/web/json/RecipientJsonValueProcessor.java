/*
 * JSON-lib value processor that writes a Set of Group entities as a single group name instead of a
 * nested array.
 */
package com.soltario.jad.messaging.web.json;

import com.soltario.jad.rap.entities.Group;

import java.util.Iterator;
import java.util.Set;

import net.sf.json.JsonConfig;
import net.sf.json.processors.JsonValueProcessor;

public class RecipientJsonValueProcessor implements JsonValueProcessor {
    
    public Object processArrayValue(Object value, JsonConfig jsonConfig) {
        return processValue((Set<Group>) value);
    }
    public Object processObjectValue(String key, Object value,
           JsonConfig jsonConfig) {
        return processValue((Set<Group>) value);
    }
    
    /**
     * Returns the name of whichever group the set's iterator yields first, or null for a null or
     * empty set; any other groups are left out.
     */
    private Object processValue(Set<Group> value) {
        if (value != null){
            Iterator<Group> it = value.iterator();
            if (it.hasNext()) {
                Group group = it.next();
                return group.getName(); 
            }
        }
        return null;
    }
}
