/*
 * Holds the per-session data for a CTI agent: session and conversation ids, context path, project
 * name, callback URL, machine name and work mode. setSession copies the session id and derives the
 * project name from the servlet context. createCallbackUrl reads host and port from the calculator
 * given to setUrlCalculator, so that call must come first. Otherwise the exception is caught and
 * logged, and the callback URL and context path stay as they were. Several getters return null,
 * and their setters store nothing.
 */
package com.soltario.jad.cti.agent;

import com.soltario.jad.cti.handlers.ICTIHandler;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.push.HttpRequestWrapper;
import com.soltario.management.UrlCalculator;

import java.io.File;
import java.net.URL;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Session-scoped data; HTTP objects, information references and the URL calculator are transient
 * and are null after deserialization.
 */
public class SessionInformation implements ISessionInformation {
	private static final long	serialVersionUID	= 1L;
	private String				sessionId			= "";
	private String				conversationId		= "";
	private String				contextPath			= "";
	protected String			projectName;
	protected String			ctiProfileName;
	private transient HttpSession	session;
	protected transient IAgentInformation		agentInformation;
	protected transient IVoiceInformation	 	ctiInformation;
	
	private transient HttpRequestWrapper			httpRequest			= null;
	private String					callbackUrl;
	private String					machineName;
	private String					workMode;
	private transient UrlCalculator			urlCalculator; 

	public void setSession(HttpSession session) {
		this.session = session;
		// A null session clears the session id but leaves the project name as it was.
		if (session != null) {
			setSessionId(session.getId());
			setProjectName(fetchProjectNameFromSession(session));
		} else
			setSessionId(null);
	}

	public HttpSession getSession() {
		return session;
	}

	/**
	 * Always returns null in this class.
	 */
	public ICTIHandler getCustomItemHandler() {
		return null;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getContextPath() {
		return contextPath;
	}

	public void setContextPath(String contextPath) {
		this.contextPath = contextPath;
	}

	public String getConversationId() {
		return conversationId;
	}

	public void setConversationId(String conversationId) {
		this.conversationId = conversationId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public void createCallbackUrl(HttpServletRequest request) {
		try 
		{
			URL url = new URL(request.getRequestURL().toString());
			String host = urlCalculator.getHost();
			String port = urlCalculator.getPort();
			// This overwrites the stored context path as a side effect. It happens only after the
			// calculator calls above have succeeded.
			contextPath = request.getContextPath();
			String ctiListenerUrl = url.getProtocol() + "://" + host + ":" + port + contextPath + "/JADWS/CTIEventListener.jws";
			setCallbackUrl(ctiListenerUrl);
		} 
		catch (Exception e) 
		{
			LogWrapper.error(LogWrapper.CTI, "Failure in SessionInformation.createCallbackUrl()" + e.getMessage(), e);
		}
	}

	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	public String getCallbackUrl() {
		return callbackUrl;
	}
	
	public HttpRequestWrapper getRequest() {
		return httpRequest;
	}

	public void setRequest( HttpRequestWrapper req ) {
		this.httpRequest = req;
	}

	/**
	 * Configuration name, hunt line group and operation reason are not kept by this class, so
	 * these getters always return null.
	 */
	public String getConfigurationName() {
		return null;
	}

	public String getHuntLineGroup() {
		return null;
	}

	public String getOperationReason() {
		return null;
	}

	/**
	 * Always returns null, and setProjectId ignores its argument.
	 */
	public String getProjectId() {
		return null;
	}

	/**
	 * The argument is discarded, so getConfigurationName still returns null after this call.
	 */
	public void setConfigurationName(String configurationName) {

	}

	public void setOperationReason(String reason) {

	}

	public void setProjectId(String projectId) {

	}

	public String getMachineName() {
		return machineName;
	}

	public String getWorkMode() {
		return workMode;
	}

	public void setMachineName(String machineName) {
		this.machineName = machineName;
	}

	public void setWorkMode(String workMode) {
		this.workMode = workMode;
	}

	private String fetchProjectNameFromSession(HttpSession session) {
		ServletContext ctx = session.getServletContext();
		// The last path segment is the project name; "/srv/webapps/Sales" gives "Sales" when the
		// separator is '/'.
		String contextPath = ctx.getRealPath("/");
		// When the real path is unavailable, the servlet context name is used instead.
		if (contextPath == null)
			return ctx.getServletContextName();
		// The trailing separator is trimmed first; otherwise lastIndexOf would find it and the
		// result would be an empty string, as with "/srv/webapps/Sales/".
		if (contextPath.endsWith(File.separator))
			contextPath = contextPath.substring(0, contextPath.length() - 1);
		// If the path has no separator, lastIndexOf gives -1, so the substring starts at 0 and the
		// whole path is returned.
		return contextPath.substring(contextPath.lastIndexOf(File.separatorChar) + 1);
	}
	  public void setUrlCalculator(UrlCalculator urlCalculator){
		  this.urlCalculator = urlCalculator;
	  }
}
