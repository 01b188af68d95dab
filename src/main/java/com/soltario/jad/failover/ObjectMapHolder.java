/*
 * Scans the web application's bean definitions once and records, for every session-scoped bean,
 * how to re-inject its dependencies. A property set to a bean reference yields a
 * ReferenceDependencyInjector, and a property set to a managed map yields a MapDependencyInjector.
 * FailoverManager later asks getDependenciesForBean for a bean's injectors and runs each one
 * against that bean after failover. Only definition metadata is read here, so building the map
 * does not create beans.
 */
package com.soltario.jad.failover;

import com.soltario.logging.LogWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;

import org.springframework.beans.PropertyValue;
import org.springframework.beans.PropertyValues;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.RuntimeBeanReference;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.support.ManagedMap;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * Stores the bean's dependencies.
 */
public class ObjectMapHolder
{
    /**
     * Keyed by bean definition name; beans with no reference or map properties get no entry, and a
     * rebuild only overwrites entries, never removes them.
     */
    private Map<String, DependencyInjector[]> dependencies = new HashMap<String,DependencyInjector[]>();

    public ObjectMapHolder()
    {
    }

    /**
     * Inspects the bean's map and stores their dependency.
     */

    public void buildObjectMap(ServletContext context)
    {
	    LogWrapper.debug("Going to build object map");

		//get the application context
		ApplicationContext applicationContext = WebApplicationContextUtils.getWebApplicationContext(context);

		// Requires the root context to be an XML web context whose factory is a
		// DefaultListableBeanFactory, otherwise these casts throw.
		XmlWebApplicationContext xmlWebApplicationContext = (XmlWebApplicationContext) applicationContext;
		DefaultListableBeanFactory configurableBeanFactory = (DefaultListableBeanFactory) xmlWebApplicationContext.getBeanFactory();

		String[] beanNames = configurableBeanFactory.getBeanDefinitionNames();

		for(String beanName : beanNames)
		{
              String scope = configurableBeanFactory.getBeanDefinition(beanName).getScope();

            // Only session-scoped beans are analysed, since they are the ones restored from a
            // replicated session.
            if( scope.equalsIgnoreCase("session") )
            {
				LogWrapper.debug("ObjectMapHolder:  analyzing - " +beanName );
                BeanDefinition bd = configurableBeanFactory.getBeanDefinition(beanName);
                PropertyValues pv = bd.getPropertyValues();
                PropertyValue[] propertyValues = pv.getPropertyValues();

                List<DependencyInjector> dependentBeans = new ArrayList<DependencyInjector>();

                for (PropertyValue propertyValue : propertyValues)
                {
                    Object o = propertyValue.getValue();

                    if( o instanceof RuntimeBeanReference)
                    {
                        String dependentBeanName = ((RuntimeBeanReference)o).getBeanName();
                        // The referenced bean's name, not the property name, is passed on, so
                        // setter lookup matches "set" plus the referenced bean name before falling
                        // back to parameter type.
                        dependentBeans.add(new ReferenceDependencyInjector(dependentBeanName, xmlWebApplicationContext));
                    }                    
                    else if( o instanceof ManagedMap) // The default Map implementation
                    {
                        // Other property values, such as literals, lists or inner beans, get no
                        // injector and are not re-injected.
                        ManagedMap managedMap = (ManagedMap )o;
                        dependentBeans.add(new MapDependencyInjector(managedMap, propertyValue.getName(), xmlWebApplicationContext));
                        LogWrapper.debug("\tdependent bean for "+propertyValue.getName()+" is a map");
                    }
			    }

                // An empty list is not stored, so lookups for such beans return null.
                if (dependentBeans.size() > 0) {
                    this.dependencies.put(beanName, dependentBeans.toArray(new DependencyInjector[dependentBeans.size()]));
                }
			}
		}
	}

    public DependencyInjector[] getDependenciesForBean(String bean) {

        // Null when the bean has no recorded dependencies; FailoverManager treats null and an
        // empty array alike as nothing to inject.
        return dependencies.get(bean);

    }
}
