/*
 * Logs HTTP session creation and destruction, adding a stack trace at trace level. When a session
 * ends, it looks up the "sharedDataImpl" bean in the Spring web context and calls its onDestroy
 * for that session while request-context emulation is active.
 */
package SYSTEM.global.managers;

import SYSTEM.global.SharedDataImpl;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.logging.TraceLevel;
import com.soltario.spring.web.context.request.RequestContextListenerEmulator;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class WorkspaceManagersSessionListener implements HttpSessionListener {
	public void sessionCreated(HttpSessionEvent event) {
		LogWrapper.debug("WorkspaceManagersSessionListener.sessionCreated() " + event.getSession().getId());
		if (LogWrapper.isEnabledFor(0, TraceLevel.TRACE)) {
			// The exception is never thrown; it only carries the current call stack into the log.
			LogWrapper.error(new Exception("Stack Trace"));
		}
	}

	@Override
	public void sessionDestroyed(HttpSessionEvent event) {
		LogWrapper.debug("WorkspaceManagersSessionListener.sessionDestroyed() " + event.getSession().getId());
		
		if (LogWrapper.isEnabledFor(0, TraceLevel.TRACE)) {
			LogWrapper.error(new Exception("Stack Trace"));
		}
		HttpSession session = event.getSession();
		ServletContext servletContext = session.getServletContext();
		WebApplicationContext webApplicationContext = WebApplicationContextUtils.getWebApplicationContext(servletContext);
		RequestContextListenerEmulator emulator = new RequestContextListenerEmulator();
	    // The finally block stops the emulation even when the bean lookup, the cast or onDestroy
	    // throws.
	    try {
	    	emulator.emulate(session);
	    	SharedDataImpl sharedDataImp = (SharedDataImpl)webApplicationContext.getBean("sharedDataImpl");
	    	LogWrapper.debug("Going to call sharedDataImp.onDestroy()");
	    	sharedDataImp.onDestroy(session);
	    	LogWrapper.debug("sharedDataImp.onDestroy() was invoked");
	    } finally {
	    	emulator.stopEmulation();
	    }
	}
}
