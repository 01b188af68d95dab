/*
 * Servlet filter that, when the dynamic-views flag is set, re-checks the license on each request
 * in a session where MMIntegrationManager.login has already stored MM_LAST_ALLOW, pinging the
 * remote service through keepAlive first. A failed check throws SoltarioLicenseServletException
 * instead of continuing the chain; with the flag off, requests pass straight through.
 */
package com.soltario.jad.mm.filter;

import com.soltario.jad.core.DefaultLicenseManagerFilter;
import com.soltario.jad.core.SoltarioLicenseServletException;
import com.soltario.jad.mm.manager.MMIntegrationManager;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class MMLicenseManagerFilter extends DefaultLicenseManagerFilter implements Filter {
	public static final String DYNAMICVIEWS_PRODUCT_VERSION = "7.0";
	public static final String DYNAMICVIEWS_PRODUCT = "DYNAMICVIEWS";
	/**
	 * Stays false unless set, and then doFilter skips the license check entirely.
	 */
	private boolean dynamicViewsSupported;
	@Override
	public boolean allow(HttpServletRequest request) {
		if (!shouldVerifyLicense(request)) {
			return true;
		}

		HttpSession session = request.getSession();
		Object lastAllow = session
				.getAttribute("MM_LAST_ALLOW");
		// MM_LAST_ALLOW is written by MMIntegrationManager.login after a granted license; without
		// it the request passes unchecked.
		if (lastAllow == null) {
			return true;
		}

		mmKeepAlive(request);

		String usr = "";
		
		// The user is passed as an empty string and the last flag as false, whereas login passes
		// the principal name and true; here any result of -1 or above counts as allowed, while
		// login treats every negative result as a refusal.
		int res = licenseManager.allow(getProduct(), DYNAMICVIEWS_PRODUCT_VERSION,
				"", getShrinkedSessionId(session), usr, false);
		if (res >= -1) {
			session.setAttribute(
					"__JFAP_LICENSE_LASTALLOW__",
					System.currentTimeMillis());
			return true;
		}

		return false;
	}

	private void mmKeepAlive(HttpServletRequest request) {
		ApplicationContext applicationContext = WebApplicationContextUtils
		.getWebApplicationContext(request.getSession().getServletContext());
		MMIntegrationManager mmIntegrationManager = (MMIntegrationManager) applicationContext.getBean("mmIntegrationManager");
		mmIntegrationManager.keepAlive(request);
	}

	@Override
	public String getProduct() {
		return DYNAMICVIEWS_PRODUCT;
	}

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {

	}
	
	@Override
	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {
		if (dynamicViewsSupported) {
			HttpServletRequest request = (HttpServletRequest)servletRequest;
			boolean allow = allow(request);
			if (!allow) {		
				throw new SoltarioLicenseServletException();	
			}
		}

		filterChain.doFilter(servletRequest, servletResponse);
	}

	@Override
	public void destroy() {

	}

    public void setDynamicViewsSupported(Boolean dynamicViewsSupported) {
        this.dynamicViewsSupported = dynamicViewsSupported;
    }
}
