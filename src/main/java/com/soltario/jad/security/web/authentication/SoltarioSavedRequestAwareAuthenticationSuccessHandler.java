package com.soltario.jad.security.web.authentication;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.web.authentication.SavedRequestAwareAuthenticationSuccessHandler;
import org.springframework.security.web.util.UrlUtils;

public class SoltarioSavedRequestAwareAuthenticationSuccessHandler extends SavedRequestAwareAuthenticationSuccessHandler {

	/**
	 * Gets the target URL from the superclass
	 * and makes it relative to the context root; the redirect strategy adds the context path 
	 */
	@Override
	protected String determineTargetUrl(HttpServletRequest request, HttpServletResponse response) {
		String defaultTargetUrl = super.determineTargetUrl(request, response);
		if (UrlUtils.isAbsoluteUrl(defaultTargetUrl))
			return defaultTargetUrl;
		String targetUrl = "";
		if (defaultTargetUrl.startsWith("/"))
			targetUrl = targetUrl.concat(defaultTargetUrl);
		else
			targetUrl = targetUrl.concat("/").concat(defaultTargetUrl);
		return targetUrl;
	}

}
