/*
 * Runs one contact search as a Runnable job and passes the result to the default directory search
 * manager. The constructor only stores the call's context, the provider bean name, the search type
 * and the expression. run reaches the web application context through the stored session, looks up
 * the manager and the named provider there, and picks the provider method by search type. The
 * result goes to handleSearchResults with a flag that is true only for the "voice" context type.
 */
package com.soltario.jad.directory.search.task;

import com.soltario.jad.directory.search.interfaces.InternalDirectorySearchManager;
import com.soltario.jad.directory.search.provider.SearchProvider;
import com.soltario.jad.directory.search.result.ContactSearchResult;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.scheduling.quartz.AbstractWorkspaceJob;
import com.soltario.spring.web.context.request.RequestContextListenerEmulator;

import javax.servlet.http.HttpSession;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class DirectorySearchTask extends AbstractWorkspaceJob implements Runnable {

	private String contextType;
	private String contextId;
	private String callId;
	private String searchProviderName;
	private SearchTypes searchType;
	private String expression;
	private HttpSession session;

	public DirectorySearchTask(String contextType, String contextId, String callId, String searchProviderName, SearchTypes searchType, String expression, HttpSession session) {
		this.contextType = contextType;
		this.contextId = contextId;
		this.callId = callId;
		this.searchProviderName = searchProviderName;
		this.searchType = searchType;
		this.expression = expression;
		this.session = session;
	}

	@Override
	public void run() {
		// The session's request context is emulated before any bean lookup and stopped when the
		// task ends, whether or not the results were handed off.
		RequestContextListenerEmulator requestContextListener = new RequestContextListenerEmulator();
		requestContextListener.emulate(session);
		try {

		if (LogWrapper.isDebugEnabled(0)) {
			LogWrapper.debug("DirectorySearchTask running search for contextType: " + contextType + ", contextId: " + contextId + ", searchType: " + searchType + ", expression: " + expression);
		}

		// getRequiredWebApplicationContext throws IllegalStateException when no root context is
		// registered on the servlet context; the finally block still stops the emulation.
		WebApplicationContext applicationContext = WebApplicationContextUtils.getRequiredWebApplicationContext(session.getServletContext());
		InternalDirectorySearchManager directorySearchManager = (InternalDirectorySearchManager) applicationContext.getBean("defaultDirectorySearchManager");

		// The provider is chosen at run time by the bean name given to the constructor. A bean of
		// another type under that name fails here with ClassCastException.
		SearchProvider searchProvider = (SearchProvider) applicationContext.getBean(searchProviderName);

		ContactSearchResult result;
		// Only NAME passes a second argument, true. GENERIC falls to the default branch and runs
		// searchContacts on the raw expression.
		switch (searchType) {
		case NAME:
			result = searchProvider.searchContactByName(expression, true);
			break;
		case PHONE:
			result = searchProvider.searchContactByPhone(expression);
			break;
		case EMAIL:
			result = searchProvider.searchContactByEmail(expression);
			break;
		default:
			result = searchProvider.searchContacts(expression);
		}

		directorySearchManager.handleSearchResults(result, contextId, contextType, callId, contextType.equals("voice"));
		
		} finally {
			requestContextListener.stopEmulation();
		}
	}

}
