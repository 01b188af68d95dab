/*
 * Rebuilds a Map-valued property of a session bean from its configured entries and hands the
 * result to the bean's setter for that property. Each configured entry whose key is a plain string
 * value and whose value is a bean reference is resolved through fetchDependantBean. The resolved
 * bean is then placed under the same string key. Insertion order of the configured map is kept by
 * the LinkedHashMap.
 */
package com.soltario.jad.failover;

import com.soltario.logging.LogWrapper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.config.RuntimeBeanReference;
import org.springframework.beans.factory.config.TypedStringValue;
import org.springframework.context.ApplicationContext;

public class MapDependencyInjector extends AbstractDependencyInjector {

    /**
     * Raw configured entries as read from the bean definition, keyed by TypedStringValue and
     * valued by bean references; null means no entries.
     */
    private Map dependencies;
    /**
     * Property name, also used to find the setter, e.g. "handlers" matches setHandlers.
     */
    private String name;

    public MapDependencyInjector(Map dependencies, String name, ApplicationContext applicationContext) {
        super(applicationContext);
        this.dependencies = dependencies;
        this.name = name;
    }

    @Override
    public void injectForBean(Object bean, HttpSession session) {
        LogWrapper.debug("Going to inject a map into bean "+bean);
        Map mapToInject =  new LinkedHashMap();

        // With no configured entries an empty map is still injected, so the property is reset
        // rather than left untouched.
        if (dependencies == null) {
            LogWrapper.debug("Going to inject the an empty map into a bean "+bean+" for dependecy "+name);
            injectDependentBeanThruMethod(mapToInject, name, bean);
            return;
        }

        Set keys = dependencies.keySet();

        for (Object key : keys) {
            // Entries with any other key or value type are skipped and do not appear in the
            // injected map.
            if (key instanceof TypedStringValue) {
                TypedStringValue typedStringValueKey = (TypedStringValue) key;
                String stringKey = typedStringValueKey.getValue();
                LogWrapper.debug("The key is "+stringKey);
                Object value = dependencies.get(key);
                LogWrapper.debug("The value is "+value);
                if (value instanceof RuntimeBeanReference) {
                    RuntimeBeanReference runtimeBeanReferenceValue = (RuntimeBeanReference) value;
                    String beanName = runtimeBeanReferenceValue.getBeanName();
                    LogWrapper.debug("Going to fetch dependant bean named "+beanName);
                    Object dependentBean = fetchDependantBean(session, beanName);

                    // A bean that could not be fetched from the context leaves its key out instead
                    // of mapping it to null.
                    if (dependentBean != null) {
                        LogWrapper.debug("Putting bean "+dependentBean+" with the key "+stringKey);
                        mapToInject.put(stringKey,  dependentBean);
                    }
                }
            }
        }

        if (mapToInject != null) {
            LogWrapper.debug("Going to inject the map into a bean "+bean+" for dependecy "+name);
            injectDependentBeanThruMethod(mapToInject, name, bean);
        }

    }
}
