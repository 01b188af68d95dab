/*
 * Links a user's session to the remote dynamic-views service: login checks the feature flag, the
 * DynamicViews privilege and a license seat, stamps MM_LAST_ALLOW in the HTTP session, then logs
 * in remotely with the configured account and forwards the returned session cookie to the browser.
 * failoverRecovery repeats that login without the license step, keepAlive pings the remote
 * profile, and onDestroy logs out. Collaborators and settings arrive through setters.
 */
package com.soltario.jad.mm.manager;

import SYSTEM.global.SharedData;
import SYSTEM.global.managers.AbstractManager;

import com.soltario.jad.core.SoltarioLicenseServletException;
import com.soltario.jad.core.SessionIdProvider;
import com.soltario.jad.mm.filter.MMLicenseManagerFilter;
import com.soltario.jad.mm.service.DynamicViewsRESTFullClient;
import com.soltario.jad.mm.service.MashMatrixException;
import com.soltario.jad.mm.service.api.DynamicViewsService;
import com.soltario.jad.rap.entities.RAPConstants;
import com.soltario.jad.rap.provider.Authorization;
import com.soltario.license.LicenseManagerImpl;
import com.soltario.logging.LogWrapper;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class MMIntegrationManager implements AbstractManager {

	private transient SharedData globalApp;
	private static final long serialVersionUID=1L;

	transient LicenseManagerImpl licenseManager;
	transient SessionIdProvider sessionIdProvider;
	transient Authorization authorization;
	transient DynamicViewsService dynamicViewService;
	transient String dynamicViewUser;
	transient String dynamicViewPassword;
	/**
	 * Defaults to false; the setter unboxes its Boolean, so passing null throws
	 * NullPointerException.
	 */
	transient boolean dynamicViewsSupported;
	
	@Override
	public SharedData getGlobalApp() {
		return globalApp;
	}

	@Override
	public void setGlobalApp(SharedData globalApp) {
		this.globalApp = globalApp;
	}
	
	public void login(HttpServletRequest request, HttpServletResponse response) throws SoltarioLicenseServletException {
	    login(request, response, true);
	}

	private void login(HttpServletRequest request, HttpServletResponse response, boolean checkLicense)
			throws SoltarioLicenseServletException {
		// Returns silently when the feature is off or the privilege is missing, so no license is
		// taken and no cookie is sent.
		if(!dynamicViewsSupported){
			return;
		}
		if(!authorization.isPrivileged(RAPConstants.Privileges.DynamicViews.getPrivilege())){
			return;
		}

		LogWrapper.debug("MMIntegrationManager - login");
		HttpSession session = request.getSession();
		// Recording the session ID first lets getShrinkedSessionId below refer to this session.
		sessionIdProvider.setSessionId(session.getId());
		if (checkLicense) {
			// The request must be authenticated, since the user principal name is passed to the
			// license manager.
			int r = licenseManager.allow(MMLicenseManagerFilter.DYNAMICVIEWS_PRODUCT,
					MMLicenseManagerFilter.DYNAMICVIEWS_PRODUCT_VERSION, "",
					sessionIdProvider.getShrinkedSessionId(), request
							.getUserPrincipal().getName(), true);
			
			// A negative result calls disconnect for the same session and aborts with an
			// exception; otherwise MM_LAST_ALLOW makes MMLicenseManagerFilter re-check later
			// requests in this session.
			if (r < 0) {
				licenseManager.disconnect(MMLicenseManagerFilter.DYNAMICVIEWS_PRODUCT,
						MMLicenseManagerFilter.DYNAMICVIEWS_PRODUCT_VERSION, "", sessionIdProvider.getShrinkedSessionId());		
				throw new SoltarioLicenseServletException();
			} else {
				session.setAttribute("MM_LAST_ALLOW",
						System.currentTimeMillis());
			}
		}
		try {
			String cookie = dynamicViewService.login(dynamicViewUser, dynamicViewPassword);
			LogWrapper.debug("Get cookie from MashMatrix");
			// Expects a Set-Cookie style value with '=' before ';': "SID=abc; Path=/x" gives name
			// "SID" and value "abc", and the path is replaced by the client's context path.
			Cookie c = new Cookie(cookie.substring(0, cookie.indexOf('=')), 
					  cookie.substring(cookie.indexOf('=') + 1, cookie.indexOf(';')));
			c.setPath(DynamicViewsRESTFullClient.contextPath);
			LogWrapper.debug("Sends cookie to Workspace: " +  c);
			response.addCookie(c);
		} catch (MashMatrixException e) {
			LogWrapper.error(e);
		}  
	}

	public void onDestroy() {
		if(dynamicViewsSupported){
			LogWrapper.debug("MMIntegrationManager - logout");
			dynamicViewService.logout();
			LogWrapper.debug("MMIntegrationManager - logged out");
		}
	}

	public LicenseManagerImpl getLicenseManager() {
		return licenseManager;
	}

	public void setLicenseManager(LicenseManagerImpl licenseManager) {
		this.licenseManager = licenseManager;
	}

	public SessionIdProvider getSessionIdProvider() {
		return sessionIdProvider;
	}

	public void setSessionIdProvider(SessionIdProvider sessionIdProvider) {
		this.sessionIdProvider = sessionIdProvider;
	}

	public Authorization getAuthorization() {
		return authorization;
	}

	public void setAuthorization(Authorization authorization) {
		this.authorization = authorization;
	}

	public DynamicViewsService getMashMatrixService() {
		return dynamicViewService;
	}
	
	public void setDynamicViewService(DynamicViewsService dynamicViewService) {
		this.dynamicViewService = dynamicViewService;
	}

	/**
	 * The request is unused; a failed profile call is logged and swallowed, so the filter's
	 * license check still runs afterwards.
	 */
	public void keepAlive(HttpServletRequest request) {	
		try {
			dynamicViewService.profile();
		} catch (MashMatrixException e) {
			LogWrapper.error(e);
		}
	}

	public String getDynamicViewUser() {
		return dynamicViewUser;
	}

	public void setDynamicViewUser(String dynamicViewUser) {
		this.dynamicViewUser = dynamicViewUser;
	}
	
	public String getDynamicViewPassword() {
		return dynamicViewPassword;
	}

	public void setDynamicViewPassword(String dynamicViewPassword) {
		this.dynamicViewPassword = dynamicViewPassword;
	}

    public void setDynamicViewsSupported(Boolean dynamicViewsSupported) {
        this.dynamicViewsSupported = dynamicViewsSupported;
    }

	/**
	 * Skips the license step, so MM_LAST_ALLOW is not refreshed; the flag, privilege and cookie
	 * steps still run.
	 */
	public void failoverRecovery(HttpServletRequest request, HttpServletResponse response)
			throws SoltarioLicenseServletException {
			login(request, response, false);
		
	}
}
