/*
 * Wraps each request so that log helper attributes and a thread-local request are set while it
 * runs and are always cleared afterwards. For a logged-in user, it keeps a FailoverManager in the
 * session and creates one on first use. When that manager reports that the session was activated,
 * recovery runs under the manager's lock: dependency re-injection, three recovery events, session
 * re-registration, a failover marker, SharedData recovery and restoration of the JSTL localization
 * context. The request then continues down the chain whether or not recovery ran.
 */
package com.soltario.jad.failover.web;

import SYSTEM.global.SharedData;

import com.soltario.jad.core.JadThreadLocal;
import com.soltario.jad.failover.FailoverManager;
import com.soltario.jad.personalization.ResourceBundleWrapper;
import com.soltario.logging.LogWrapper;
import com.soltario.session.web.SessionUnregistrationListener;

import java.io.IOException;
import java.security.Principal;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.jsp.jstl.core.Config;
import javax.servlet.jsp.jstl.fmt.LocalizationContext;

import org.apache.beehive.netui.pageflow.PageFlowUtils;

public class FailoverHelperFilter implements Filter {

	public FailoverHelperFilter() {
	}

	public void doFilter(ServletRequest req, ServletResponse resp,
			FilterChain chain) throws ServletException, IOException {
		
    	HttpServletRequest request = (HttpServletRequest) req;   
		
    	LogWrapper.setLogHelperAttribs(request,null);
		JadThreadLocal.setRequest(request);
		
    	Principal userPrincipal = request.getUserPrincipal();
    	
    	try {    		
	    	// Requests without a principal skip the session lookup and recovery entirely.
	    	if (userPrincipal != null) {
	    		
	    		HttpSession session = request.getSession();
	    		
	    		FailoverManager fm = (FailoverManager)session.getAttribute("FAILOVERMANAGER");
	    		
	    		// Created lazily on the session's first authenticated request through this filter.
	    		if (fm == null) {
	    			fm = new FailoverManager();
	    			request.getSession().setAttribute("FAILOVERMANAGER", fm);
	    		}
	    		
				// The unlocked check keeps ordinary requests off the lock; the flag is read again
				// inside, so a request that waited on the lock acts on the flag's current value.
				if (fm != null && fm.isSessionDidActivated()) {
					
					synchronized (fm) {
					
						boolean isSessionDidActivated = fm.isSessionDidActivated();
						
						if (isSessionDidActivated) {
							LogWrapper.debug("FailoverHelperFilter.doFilter - (before) - SessionDidActivated");
							
							//Re-inject Spring Objects in case of Fail-over
							fm.reInjectSpringDependences(request, (HttpServletResponse)resp);
							
							fm.fireFailoverRecoveryEvent(request, (HttpServletResponse)resp);
							
							fm.fireAppCtxAwareRecoveryEvent(request, (HttpServletResponse)resp);
							
							fm.fireServletCtxAwareRecoveryEvent(request, (HttpServletResponse)resp);
							
							SessionUnregistrationListener listener = new SessionUnregistrationListener();
							listener.sessionCreated(new HttpSessionEvent(session));
							
							session.removeAttribute("jad.session.registered");
							
							// Stays set on the session; this filter never removes it.
							session.setAttribute("requestDuringFailover", "true");
							
							// The SharedData shared flow is looked up by class name for this
							// request's servlet context before its own recovery runs.
							SharedData globalApp = (SharedData)PageFlowUtils.getSharedFlow("SYSTEM.global.SharedData",request,session.getServletContext());
							globalApp.failoverRecovery((HttpServletRequest) req, (HttpServletResponse)resp, session);
							// Runs after SharedData recovery; a session without FMT_LOCALE has no
							// localization context to restore.
							restoreLocalizationContext((HttpServletRequest) req, (HttpServletResponse)resp);
							
							
							LogWrapper.debug("FailoverHelperFilter.doFilter - (after) - SessionDidActivated");
						}
					}
				}
				
	    	} 

			// Runs inside the try, so the finally cleanup happens even when the chain throws.
			chain.doFilter(req, resp);

    	}
    	finally {
    		// Clears what was set at the start, so the next request handled by this thread starts
    		// without these values.
    		LogWrapper.clearLogHelperAttribs();
    		JadThreadLocal.clean();
    	}
		
	}

	public void destroy() {
		
	}

	public void init(FilterConfig config) throws ServletException {
		
	}	
	
    private void restoreLocalizationContext(HttpServletRequest  request,
            HttpServletResponse response) 
    {    	    		
		HttpSession session = request.getSession();
		
		Locale localeFromSession = (Locale)Config.get(session, Config.FMT_LOCALE);
		
		LogWrapper.debug("LocaleManager.failoverRecovery: Locale from session: " + localeFromSession);	
		if (localeFromSession == null) {
			return;
		}
		// The bundle is chosen by the locale's string form, for example fr_CA for French (Canada).
		ResourceBundle bundle = ResourceBundleWrapper.getInstance().getResourceBundle(localeFromSession.toString());
		LocalizationContext localizationContext = new LocalizationContext(bundle);
		// Set on the session, so the bundle applies to this session only rather than
		// application-wide.
		Config.set(session, Config.FMT_LOCALIZATION_CONTEXT, localizationContext);
		
		LogWrapper.debug("LocaleManager.failoverRecovery: Done");        
    }	
	
}
