package com.soltario.session.web;

import com.soltario.session.ManagedSessionId;

/**
 * The id of a managed session that is an HTTP session: the shrinked HTTP session id.
 */
public class HttpManagedSessionId implements ManagedSessionId {

	private static final long serialVersionUID = 1L;

	private final String sessionid;

	public HttpManagedSessionId(String sessionid) {
		this.sessionid = sessionid;
	}

	public String getSessionid() {
		return sessionid;
	}

	@Override
	public String getStringId() {
		return sessionid;
	}

	@Override
	public String toString() {
		return sessionid;
	}
}
