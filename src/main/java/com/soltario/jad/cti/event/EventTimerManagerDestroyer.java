package com.soltario.jad.cti.event;

import com.soltario.spring.web.context.request.RequestContextListenerEmulator;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class EventTimerManagerDestroyer implements HttpSessionListener {

	@Override
	public void sessionCreated(HttpSessionEvent event) {
	}

	/**
	 * Clears every timer held by the ctiEventTimerMgr bean whenever any session ends, not only the
	 * timers started for that session.
	 */
	@Override
	public void sessionDestroyed(HttpSessionEvent se) {
		ApplicationContext applicationContext =
			    WebApplicationContextUtils.getWebApplicationContext(se.getSession().getServletContext() );
		// ctiEventTimerMgr is a session bean: it is looked up in the ending session's scope, not in
		// the current request's (which may have no session, or another one).
		RequestContextListenerEmulator emulator = new RequestContextListenerEmulator();
		try {
			emulator.emulate(se.getSession());
		EventTimerManager mgr = (EventTimerManager)applicationContext.getBean("ctiEventTimerMgr");
         if (mgr!=null) {
        	 mgr.resetAllTimers();
         }
		} finally {
			emulator.stopEmulation();
		}
	}

}
