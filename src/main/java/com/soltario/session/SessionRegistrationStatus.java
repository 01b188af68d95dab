package com.soltario.session;

/**
 * The outcome of one pass of the session registration filter: first its decision (SHOULD_...,
 * ALREADY_REGISTERED, MATCH_CRITERIA_FOUND), then the result of the registration.
 */
public enum SessionRegistrationStatus {
	SHOULD_REGISTER,
	SHOULD_NOT_REGISTER,
	ALREADY_REGISTERED,
	/** Another managed session matches the criteria of this one (a second login). */
	MATCH_CRITERIA_FOUND,
	REGISTERED,
	/** Registered, but the session data could not be filled yet. */
	REGISTERED_WITH_WARNING
}
