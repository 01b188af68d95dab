/*
 * Gives per-session access to FAQ content. getFaqWrapper returns the instance stored in the HTTP
 * session under FAQ_WRAPPER_ATTRIBUTE_ID, creating and storing one on first use. getFaqGroupList
 * fetches the Spring bean named "FaqDao" and loads the FAQ tree from it.
 */
package com.soltario.jad.faq;

import com.soltario.config.dao.ConfigurationDao;

import java.io.Serializable;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class FaqWrapper implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final String FAQ_WRAPPER_ATTRIBUTE_ID = "__JAD_FAQ_CONTAINER__";

	public FaqWrapper() {
	}
	
	public static FaqWrapper getFaqWrapper(HttpServletRequest request)
	{
		// getSession() creates a session when the request has none, so a wrapper is always
		// available.
		FaqWrapper result =
				(FaqWrapper) request.getSession().getAttribute(FAQ_WRAPPER_ATTRIBUTE_ID);

		if (result == null) {
			result = new FaqWrapper();

			request.getSession().setAttribute(FAQ_WRAPPER_ATTRIBUTE_ID, result);
		}
		return result;
	}
	
	public FaqGroupList getFaqGroupList(HttpServletRequest request,HttpServletResponse response,ServletContext ctx) {
		WebApplicationContext context = WebApplicationContextUtils.getWebApplicationContext(ctx);
		ConfigurationDao dao = (ConfigurationDao)context.getBean("FaqDao");
		// Loaded anew on every call; the cast requires the DAO's configuration object to be a
		// FaqGroupList.
		FaqGroupList list = (FaqGroupList)dao.loadConfigurationObject();
		return list;
	}
}
