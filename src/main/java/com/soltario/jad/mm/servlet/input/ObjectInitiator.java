/*
 * Holds request parameters whose names contain '_', keyed by the text after the first underscore.
 * It either creates an instance of a class and sets that instance's bean properties from the map,
 * or builds a positional argument list ordered by a trailing numeric suffix and converts each
 * argument to a given type.
 */
package com.soltario.jad.mm.servlet.input;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.mm.servlet.ReflectionUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ObjectInitiator {

    private Map<String, String> params = new HashMap<String, String>();

    public ObjectInitiator(Map<String, String> params) {
        Set<String> keys = params.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // For example, "in_name" is stored as "name" and "a_b_2" as "b_2"; keys with no
            // underscore are dropped.
            int ind = key.indexOf('_');
            if (ind >= 0) {
                this.params.put(key.substring(ind + 1), params.get(key));
            }
        }
    }

    public <T> T createInput(Class<T> input) throws Exception {
        try {
            // The class needs an accessible no-argument constructor; any failure is logged and
            // rethrown to the caller.
            Object o = input.newInstance();
            ReflectionUtils.initObject(o, params);
            return (T) o;
        } catch (Exception e) {
            LogWrapper.error(e);
            throw e;
        }
    }

    public List createInput(Class<?>[] input) {
        List<String> args = getSortedArguments();
        return ReflectionUtils.convertStringArgsToType(args, input);
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Each stored key is expected to end in "_<n>", with n from 0 to one less than the key count.
     * For example, keys "x_0" and "y_1" give [value of x_0, value of y_1]. A non-numeric suffix
     * throws `NumberFormatException` and an index at or above the count throws
     * `ArrayIndexOutOfBoundsException`. A key with no underscore leaves a null slot.
     */
    private List<String> getSortedArguments() {
        Set<String> keys = params.keySet();
        String[] sortedParams = new String[keys.size()];
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            int ind = key.lastIndexOf('_');
            if (ind >= 0) {
                String index = key.substring(ind + 1);
                ind = Integer.parseInt(index);
                sortedParams[ind] = params.get(key);
            }
        }
        return Arrays.asList(sortedParams);
    }

}
