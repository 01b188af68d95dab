package com.soltario.session;

/**
 * The state of a managed session. DUPLICATED marks a session ended because its agent logged in
 * again.
 */
public enum SessionStatus {
	IDLE,
	DUPLICATED
}
