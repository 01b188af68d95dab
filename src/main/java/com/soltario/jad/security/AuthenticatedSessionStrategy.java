package com.soltario.jad.security;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.session.SessionAuthenticationException;
import org.springframework.security.web.authentication.session.SessionAuthenticationStrategy;
import org.springframework.security.web.authentication.session.SessionFixationProtectionStrategy;

public class AuthenticatedSessionStrategy implements SessionAuthenticationStrategy {
	  private final SessionFixationProtectionStrategy sessionMigration = new SessionFixationProtectionStrategy();

	  /**
	   * Order matters: migration first moves any pre-login session to a new id. getSession then
	   * creates a session if none existed, so every authenticated request ends with one.
	   */
	  @Override
	  public void onAuthentication(Authentication authentication,
	      HttpServletRequest request, HttpServletResponse response)
	      throws SessionAuthenticationException {
	    // Move an existing session to a new session id on login
	    sessionMigration.onAuthentication(authentication, request, response);
	    // Make sure a session exists for the authenticated user
	    request.getSession();
	  }
	}
