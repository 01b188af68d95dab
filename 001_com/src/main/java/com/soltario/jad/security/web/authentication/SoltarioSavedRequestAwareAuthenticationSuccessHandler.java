package com.soltario.jad.security.web.authentication;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.web.authentication.SavedRequestAwareAuthenticationSuccessHandler;

public class SoltarioSavedRequestAwareAuthenticationSuccessHandler extends SavedRequestAwareAuthenticationSuccessHandler {

	/**
	 * Gets the target URL from the superclass
	 * and appends it to the context root URL to create a valid URL 
	 */
	@Override
	protected String determineTargetUrl(HttpServletRequest request, HttpServletResponse response) {
		String defaultTargetUrl = super.determineTargetUrl(request, response);
		String targetUrl = request.getContextPath();
		if (defaultTargetUrl.startsWith("/"))
			targetUrl = targetUrl.concat(defaultTargetUrl);
		else
			targetUrl = targetUrl.concat("/").concat(defaultTargetUrl);
		return targetUrl;
	}

}
