/*
 * Ends the HTTP session bound to the current thread. When the given status equals the name of
 * DUPLICATED, it first marks the session with a duplicate-login attribute.
 */
package com.soltario.jad.services;

import com.soltario.jad.core.JadThreadLocal;
import com.soltario.jad.interfaces.InternalService;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.session.SessionStatus;

import javax.servlet.http.HttpSession;

public class InternalServiceImpl implements InternalService{

	private static final long serialVersionUID = 1L;

	@Override
	public void terminate(String sessionStatus)
	{
		LogWrapper.debug("InternalServiceImpl.terminate()");
		
		// The session comes from a thread-local, so it must have been bound for this thread or the
		// calls below fail with a NullPointerException.
		HttpSession session = JadThreadLocal.getSession();
		
		LogWrapper.debug("InternalServiceImpl.terminate() session was fetched");
		
		// The comparison is exact and case-sensitive against the enum constant's name, and a null
		// status skips the marking.
		if (sessionStatus != null && sessionStatus.equals(SessionStatus.DUPLICATED.name())){
			// The marker must be set before invalidate, because setting an attribute on an
			// invalidated session throws IllegalStateException.
			session.setAttribute("jad.duplicate.login", "jad.duplicate.login");
			LogWrapper.debug("InternalServiceImpl.terminate() session is marked as old duplicated session");
		}
		
		session.invalidate();
		LogWrapper.debug("InternalServiceImpl.terminate() session was invalidated");
	}
}
