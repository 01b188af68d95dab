/*
 * Servlet context listener that hands both lifecycle events to another listener, loaded by class
 * name through reflection on every call, so startup and shutdown each get a fresh instance. If
 * loading fails the error is logged and the event is not passed on.
 */
package global.management;

import com.soltario.jad.logging.LogWrapper;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class ManagementListener implements ServletContextListener {

	public void contextInitialized(ServletContextEvent event) {
		// Exceptions thrown by the delegate during startup are logged, not rethrown; shutdown has
		// no such catch.
		try {
			ServletContextListener sl = loadInternalListener();
			if (sl != null)
				sl.contextInitialized(event);
		} catch (Exception ex) {
			LogWrapper.error(ex);
		}
	}

	public void contextDestroyed(ServletContextEvent event) {
		ServletContextListener sl = loadInternalListener();
		if (sl != null)
			sl.contextDestroyed(event);
	}

	private ServletContextListener loadInternalListener() {
		ServletContextListener sl = null;
		try {
			Class<?> c = Class.forName("global.management.ManagementListenerInternal");
			// newInstance needs an accessible no-argument constructor; any failure is logged and
			// null is returned.
			sl = (ServletContextListener) c.newInstance();
		} catch (ClassNotFoundException n){
			LogWrapper.error(n);
		} catch (Exception e) {
			LogWrapper.error(e);
		}
		return sl;
	}
}
