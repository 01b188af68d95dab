package com.soltario.session;

import java.io.Serializable;
import java.util.Date;

/**
 * What the session manager knows of a managed session: its id, the URL its own services are
 * reached at, when it started, its status and type.
 */
public class ManagedSessionData implements Serializable {

	private static final long serialVersionUID = 1L;

	private ManagedSessionId id;
	private String encodedUrl;
	private Date sessionStartTime;
	private SessionStatus sessionStatus;
	private SessionType sessionType;

	public ManagedSessionId getId() {
		return id;
	}

	public void setId(ManagedSessionId id) {
		this.id = id;
	}

	/**
	 * The URL of the session's invocation service, with the session id encoded in it.
	 */
	public String getEncodedUrl() {
		return encodedUrl;
	}

	public void setEncodedUrl(String encodedUrl) {
		this.encodedUrl = encodedUrl;
	}

	public Date getSessionStartTime() {
		return sessionStartTime;
	}

	public void setSessionStartTime(Date sessionStartTime) {
		this.sessionStartTime = sessionStartTime;
	}

	public void setSessionStatus(SessionStatus sessionStatus) {
		this.sessionStatus = sessionStatus;
	}

	public void setSessionType(SessionType sessionType) {
		this.sessionType = sessionType;
	}
}
