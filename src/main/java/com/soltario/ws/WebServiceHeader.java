package com.soltario.ws;

import java.io.Serializable;

/**
 * The SOAP header of every call to this program's web services: it names the HTTP session in which
 * the calls run, so that the caller can send it back with its next calls and release it at the end.
 */
public class WebServiceHeader implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String sessionId;

	public String getSessionId()
	{
		return sessionId;
	}

	public void setSessionId(String sessionId)
	{
		this.sessionId = sessionId;
	}
}
