/*
 * Acts as an ICacheManager that only fans out cache updates: every cache operation, remove
 * included, throws a RuntimeException, while update(feedId, projectId) is forwarded over JMX.
 * Spring supplies the ApplicationContext through setApplicationContext, which must happen before
 * update, since update fetches the mbeanServer and namingStrategy beans from it on each call. It
 * then queries every MBean in SoltarioDomain and invokes each one whose componentName key is
 * ProjectCacheManager, so one call may reach several components or none.
 */
package com.soltario.jad.cache;

import com.soltario.jad.cache.event.ICacheEventListener;
import com.soltario.jad.cache.resource.BasicCachedResource;
import com.soltario.logging.LoggerManager;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.ObjectInstance;
import javax.management.ObjectName;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.jmx.export.naming.ObjectNamingStrategy;

/**
 * This implementation of the ICacheManager keeps the same API but leaves most methods unimplemented;
 * update is forwarded over JMX to the registered ProjectCacheManager components.
 *
 */
public class CommonCacheManager implements ICacheManager, ApplicationContextAware
{
    /**
     * Shared message for all unsupported operations, so callers see the same RuntimeException text
     * whichever one they hit.
     */
    private static final String UNIMPLEMENTED_METHOD_FOR_COMMON_CACHE_MANAGER = "Unimplemented method for Common Cache Manager";
    private ApplicationContext applicationContext;
    /**
     * Overwritten from the context on every update call rather than injected, so both beans are
     * resolved afresh each time.
     */
    private MBeanServer mbeanServer;
    private ObjectNamingStrategy namingStrategy;
    
	private static final Logger logger = LoggerManager.getInstance().getLogger(
			"Debug", "Cache", null, null,
			CommonCacheManager.class.getName());
    
    public void addCacheEventListener(ICacheEventListener listener)
    {
        throw new RuntimeException(UNIMPLEMENTED_METHOD_FOR_COMMON_CACHE_MANAGER);
    }

    public void addResourceToCache(Object key, BasicCachedResource resource)
    {
        throw new RuntimeException(UNIMPLEMENTED_METHOD_FOR_COMMON_CACHE_MANAGER);
    }

    public void addResourceToCache(Object key, BasicCachedResource resource, boolean enableUpdate, boolean pushMessage)
    {
        throw new RuntimeException(UNIMPLEMENTED_METHOD_FOR_COMMON_CACHE_MANAGER);
    }

    public boolean containsKey(Object key)
    {
        throw new RuntimeException(UNIMPLEMENTED_METHOD_FOR_COMMON_CACHE_MANAGER);
    }

    public Map<?,?> getAllFeedsByType(String type)
    {
        throw new RuntimeException(UNIMPLEMENTED_METHOD_FOR_COMMON_CACHE_MANAGER);
    }

    public Object getResourceFromCache(Object key)
    {
        throw new RuntimeException(UNIMPLEMENTED_METHOD_FOR_COMMON_CACHE_MANAGER);
    }

    public void removeCacheEventListener(ICacheEventListener listener)
    {
        throw new RuntimeException(UNIMPLEMENTED_METHOD_FOR_COMMON_CACHE_MANAGER);
    }

    public void removeResourceFromCache(Object key)
    {
        throw new RuntimeException(UNIMPLEMENTED_METHOD_FOR_COMMON_CACHE_MANAGER);
    }

	public void update(String feedId, String projectId) {

		// Bean names must match the context definitions exactly; a missing bean makes getBean
		// throw before the try block, so that failure reaches the caller instead of being logged.
		mbeanServer = (MBeanServer) applicationContext.getBean("mbeanServer");
		namingStrategy = (ObjectNamingStrategy) applicationContext
				.getBean("namingStrategy");
		// Order matters: the remote update is called with feedId first and projectId second,
		// matching the signature array below.
		String params[] = { feedId, projectId };
		try {
			// The key is a domain-wide pattern matching every MBean in SoltarioDomain; the
			// componentName check below narrows it.
			ObjectName objectName = namingStrategy.getObjectName(null, "SoltarioDomain:*");
			Set<?> set = mbeanServer.queryMBeans(objectName, null);
			Iterator<?> iterator = set.iterator();
			while (iterator.hasNext()) {
				ObjectInstance inst = (ObjectInstance) iterator.next();
				ObjectName objName = inst.getObjectName();
				String comName = objName.getKeyProperty("componentName");
				// MBeans with no componentName key give null and are skipped, as are all other
				// components.
				if (comName != null && comName.equals("ProjectCacheManager")) {
					try {
						// The signature array of two java.lang.String names is what lets the MBean
						// server pick the two-String update operation on the target.
						mbeanServer.invoke(objName, "update", params,
								new String[] { String.class.getName(),
										String.class.getName() });
					} catch (Exception e) {
						logger.error(
								"Exception occured in CommonCacheManager.update() for "
										+ objName + " " + e.getMessage(), e);
					}
				}
			}
		} catch (Exception e) {
			// A failure on any one MBean is logged and the loop goes on to the rest; a failure
			// in the lookup or query is only logged and the caller is not told.
			logger.error(
					"Exception occured in CommonCacheManager.update() "
							+ e.getMessage(), e);
		}
	}

    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException
    {
        this.applicationContext = applicationContext;
    }

	public void remove(String feedId) {
		throw new RuntimeException(
				UNIMPLEMENTED_METHOD_FOR_COMMON_CACHE_MANAGER);
	}
}
