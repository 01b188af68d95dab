/*
 * Sends each authentication request to one of two injected providers, chosen by a mode string.
 * This lets the security setup switch between standalone and external authentication without
 * changing callers. The mode is checked on every call, not fixed at startup.
 */
package com.soltario.jad.rap.provider;

import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;

public class StrategyAuthenticationProvider implements AuthenticationProvider {

	private AuthenticationProvider standaloneAuthenticationProvider;
	private AuthenticationProvider externalAuthenticationProvider;
	private String mode;
	
	public void setStandaloneAuthenticationProvider(
			AuthenticationProvider standaloneAuthenticationProvider) {
		this.standaloneAuthenticationProvider = standaloneAuthenticationProvider;
	}

	public void setExternalAuthenticationProvider(
			AuthenticationProvider externalAuthenticationProvider) {
		this.externalAuthenticationProvider = externalAuthenticationProvider;
	}

	private boolean isExternalMode() {
		// Only the text external, in any letter case, selects the external provider; null or any
		// other value, such as standalone, falls back to the standalone provider.
		if ("external".equalsIgnoreCase(mode)) {
			return true;
		}
		return false;
	}

	/**
	 * Because the mode is read on each call, changing it takes effect on the next request;
	 * authenticate and supports always consult the same provider for a given mode.
	 */
	@Override
	public Authentication authenticate(Authentication authentication)
			throws AuthenticationException {
		if (isExternalMode()) {
			return externalAuthenticationProvider.authenticate(authentication);
		}
		return standaloneAuthenticationProvider.authenticate(authentication);
	}

	@Override
	public boolean supports(@SuppressWarnings("rawtypes") Class clazz) {
		if (isExternalMode()) {
			return externalAuthenticationProvider.supports(clazz);
		}
		return standaloneAuthenticationProvider.supports(clazz);
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

}
