package com.soltario.session;

/**
 * The kind of application a managed session belongs to.
 */
public enum SessionType {
	WORKSPACE
}
