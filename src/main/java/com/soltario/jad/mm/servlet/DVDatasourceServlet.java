/*
 * HTTP endpoint for dynamic-views data: GET calls a bean method named in the query string through
 * DVDatasourceRequestHandler and writes its result as JSON, and POST hands the form values to
 * DVInputFormRequestHandler, which invokes a bean method and writes its own success response.
 * Handler failures are written as JSON error responses instead of being thrown, with
 * InvocationTargetException unwrapped to its cause.
 */
package com.soltario.jad.mm.servlet;

import SYSTEM.global.managers.LocaleManager;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.mm.servlet.response.JSONReponseGenerator;
import com.soltario.jad.mm.servlet.response.JacksonWriter;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.BeanCreationException;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class DVDatasourceServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	protected transient DVDatasourceRequestHandler datasourceMethodHandler = new DVDatasourceRequestHandler();
	protected transient JSONReponseGenerator jsonWriter = new JacksonWriter();
	protected transient DVInputFormRequestHandler inputFormHadler = new DVInputFormRequestHandler();
	protected transient LocaleManager localeManager;
	protected transient ApplicationContext appContext;
	public static final String MESSAGES_ERROR_NOAVAILABLEDATA = "application.dynamicviews.messages.error.noavailabledata";

	@Override
	protected void service(HttpServletRequest request,
			HttpServletResponse httpServletResponse) throws ServletException,
			IOException {
		// Runs before super.service dispatches to doGet or doPost, so appContext and localeManager
		// are set before the handlers and error paths read them.
		appContext = WebApplicationContextUtils
				.getWebApplicationContext(getServletContext());
		localeManager = (LocaleManager) appContext.getBean("localeManager");
		super.service(request, httpServletResponse);

	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		handleGetDatasourceRequest(req, resp);
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		handlePostRequest(req, resp);
	}

	private void handlePostRequest(HttpServletRequest req,
			HttpServletResponse resp) throws ServletException {
		LogWrapper.debug("Handle POST request to Datasource servlet");
		Map<String, String> params = new HashMap<String, String>();
		@SuppressWarnings("rawtypes")
		Map postData = req.getParameterMap();
		Iterator iter = postData.keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			String[] values = (String[]) postData.get(key);
			// Only the first value of a repeated parameter is kept; for a=1&a=2 the handler sees
			// a=1.
			String value = values[0];
			params.put(key, value);
			LogWrapper.debug(" POST data parameter: " + key + " = " + value);
		}
		// The handler's bean lookup reads this context, so it is set before each call.
		inputFormHadler.setContext(appContext);

		try {

			inputFormHadler.handleRequest(req, resp, params);

		} catch (InvocationTargetException e) {
			handleException(e, resp);
		} catch (Exception e) {
			LogWrapper.error("Failed to handle the POST request", e);
			try {
				jsonWriter.writeErrorResponse(
						String.valueOf(HttpServletResponse.SC_INTERNAL_SERVER_ERROR),
						e.getMessage(), null, false, resp);
			} catch (IOException e1) {
				LogWrapper.error(e1);
			}
		}
	}

	private void handleGetDatasourceRequest(HttpServletRequest req,
			HttpServletResponse resp) throws ServletException, IOException {
		datasourceMethodHandler.setContext(appContext);
		// The JSON content type and no-cache headers are set before the handler runs, so they also
		// apply to error responses; the POST path does not set them here.
		preProcessResponse(req, resp);

		try {
			Object result = datasourceMethodHandler.handleRequest(req, resp);
			jsonWriter.writeResponse(result, resp);
		} catch (InvocationTargetException e) {
			handleException(e, resp);
		} catch (BeanCreationException bce) {

			LogWrapper.error("Fail to handle the GET request", bce);
			jsonWriter.writeErrorResponse(
					String.valueOf(HttpServletResponse.SC_OK),
					localeManager
							.getApplicationLocalizationValue(DVDatasourceServlet.MESSAGES_ERROR_NOAVAILABLEDATA),
					null, false, resp);
		} catch (Exception e) {
			LogWrapper.error("Fail to handle the GET request", e);
			jsonWriter
					.writeErrorResponse(
							String.valueOf(HttpServletResponse.SC_INTERNAL_SERVER_ERROR),
							e.getMessage(), null, false, resp);
		}
	}

	private void handleException(InvocationTargetException e,
			HttpServletResponse resp) {
		try {
			// Reflection wraps what the invoked method threw; the cause is used when present so
			// its type and message reach the client.
			Throwable innerException = e.getCause();
			if (innerException == null) {
				innerException = e;
			}

			LogWrapper
					.error(innerException.getClass().getName()
							+ " was thrown while trying to invoke an input form method",
							e);

			// A DynamicViewsException carries its own error code, message, status and error flag
			// into the response; anything else becomes code 500 with its message and no status.
			if (innerException instanceof DynamicViewsException) {
				DynamicViewsException dvException = (DynamicViewsException) innerException;
				jsonWriter.writeErrorResponse(
						dvException.getErrorCode(),
						dvException.getMessage(),
						dvException.getStatus(),
						dvException.isError(),
						resp);
			} else {
				jsonWriter.writeErrorResponse(
						String.valueOf(HttpServletResponse.SC_INTERNAL_SERVER_ERROR),
						innerException.getMessage(), null, false, resp);
			}

		} catch (IOException e1) {
			LogWrapper.error(e1);
		}
	}

	private void preProcessResponse(HttpServletRequest request,
			HttpServletResponse response) {
		response.setHeader("Cache-Control", "no-cache");
		response.setHeader("Pragma", "no-cache");
		// An Expires date of 0 is the epoch, so the response is already expired.
		response.setDateHeader("Expires", 0);
		response.setContentType("application/json");

	}
}
