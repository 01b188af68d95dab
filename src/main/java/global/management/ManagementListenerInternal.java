package global.management;

import com.soltario.jad.cache.CacheManager;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.settings.JADSettings;

import java.lang.management.ManagementFactory;
import java.util.HashMap;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.springframework.jmx.export.MBeanExporter;
import org.springframework.jmx.support.RegistrationPolicy;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * The management part of the web application, which ManagementListener loads by name: at start it
 * registers the project's services (the service locator), users (the session manager) and cache
 * (CacheManager) with the platform MBean server under the names of MBeansKeyNames and starts the
 * refresh of the CTI settings (JADSettings), and undoes both at the end. Each call gets a new
 * instance, so the names are worked out again from the project id.
 */
public class ManagementListenerInternal implements ServletContextListener {

	public void contextInitialized(ServletContextEvent event) {
		WebApplicationContext context = WebApplicationContextUtils.getRequiredWebApplicationContext(event
				.getServletContext());
		MBeansKeyNames names = keyNames(context);
		Map<String, Object> beans = new HashMap<String, Object>();
		beans.put(names.getServicesHelperKey(), context.getBean("serviceLocator"));
		beans.put(names.getUsersHandlerKey(), context.getBean("sessionManager"));
		// the project's cache, which CommonCacheManager.update reaches by its componentName
		beans.put(names.getCacheManagerKey(), CacheManager.getInstance());
		MBeanExporter exporter = new MBeanExporter();
		exporter.setServer(ManagementFactory.getPlatformMBeanServer());
		exporter.setRegistrationPolicy(RegistrationPolicy.REPLACE_EXISTING);
		exporter.setBeans(beans);
		exporter.afterSingletonsInstantiated();
		LogWrapper.debug("ManagementListenerInternal: registered " + beans.keySet());
		try {
			JADSettings.startRefreshTimer(names.getProjectId());
		} catch (Exception e) {
			LogWrapper.error("ManagementListenerInternal: the CTI settings are not refreshed", e);
		}
	}

	public void contextDestroyed(ServletContextEvent event) {
		WebApplicationContext context = WebApplicationContextUtils.getWebApplicationContext(event.getServletContext());
		if (context == null) {
			return;
		}
		MBeansKeyNames names = keyNames(context);
		try {
			JADSettings.stopRefreshTimer(names.getProjectId());
		} catch (Exception e) {
			LogWrapper.warn("ManagementListenerInternal: " + e.getMessage());
		}
		MBeanServer server = ManagementFactory.getPlatformMBeanServer();
		for (String name : new String[] { names.getServicesHelperKey(), names.getUsersHandlerKey(), names.getCacheManagerKey() }) {
			try {
				ObjectName objectName = new ObjectName(name);
				if (server.isRegistered(objectName)) {
					server.unregisterMBean(objectName);
				}
			} catch (Exception e) {
				LogWrapper.warn("ManagementListenerInternal: could not unregister " + name + ": " + e.getMessage());
			}
		}
	}

	private static MBeansKeyNames keyNames(WebApplicationContext context) {
		MBeansKeyNames names = new MBeansKeyNames();
		names.setProjectId((String) context.getBean("projectId"));
		return names;
	}
}
