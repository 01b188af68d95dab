package com.soltario.jad.cti.event;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.springframework.aop.scope.ScopedProxyUtils;

public class EventTimerManagerDestroyer implements HttpSessionListener {

	@Override
	public void sessionCreated(HttpSessionEvent event) {
	}

	/**
	 * Clears the timers of the ending session's ctiEventTimerMgr (a session bean, kept in the
	 * session under its scoped target's name; none when the session never used the CTI).
	 */
	@Override
	public void sessionDestroyed(HttpSessionEvent se) {
		EventTimerManager mgr = (EventTimerManager) se.getSession().getAttribute(ScopedProxyUtils.getTargetBeanName("ctiEventTimerMgr"));
         if (mgr!=null) {
        	 mgr.resetAllTimers();
         }
	}

}
