/*
 * Serializable per-session context for a CTI agent: the HTTP session, the request wrapper, session
 * and conversation ids, the context path, project name and id, callback URL, machine name and work
 * mode. Apart from the custom item handler, which only has a getter here, each value has a
 * matching setter.
 */
package com.soltario.jad.cti.agent;

import com.soltario.jad.cti.handlers.ICTIHandler;
import com.soltario.jad.push.HttpRequestWrapper;

import java.io.Serializable;

import javax.servlet.http.HttpSession;

public interface ISessionInformation extends Serializable {
	public void setSessionId(String sessionId);
	public void setConversationId(String conversationId);
	public void setRequest(HttpRequestWrapper req);
	public void setSession(HttpSession session);
	public String getSessionId();
	public String getConversationId();
	public HttpRequestWrapper getRequest();
	public HttpSession getSession();
	/**
	 * Read-only here; nothing in this interface sets the handler.
	 */
	public ICTIHandler getCustomItemHandler();
	public String getContextPath();
	public void setContextPath(String contextPath);
	public String getProjectName();
	public void setProjectName(String projectName);
	public String getProjectId();
	public void setProjectId(String projectId);
	public String getCallbackUrl();
	public void setCallbackUrl(String callbackUrl);
	public void setMachineName(String machineName);
	public String getMachineName();
	public void setWorkMode(String workMode);
	public String getWorkMode();
}
