/*
 * A Spring factory that exposes one of two UsersManager beans as the UsersManager. It picks the
 * external one when mode equals external, ignoring case, and the standalone one otherwise,
 * including when mode is null.
 */
package com.soltario.jad.rap.provider;

import org.springframework.beans.factory.FactoryBean;

public class UsersManagerFactoryBean implements FactoryBean {

	private UsersManager standaloneUsersManager;
	private UsersManager externalUsersManager;
	private String mode;
	
	private boolean isExternalMode() {
		if ("external".equalsIgnoreCase(mode)) {
			return true;
		}
		return false;
	}

	
	@Override
	public Object getObject() throws Exception {
		if (isExternalMode()) {
			return externalUsersManager;
		}
		return standaloneUsersManager;
	}

	@Override
	public Class<?> getObjectType() {
		return UsersManager.class;
	}

	/**
	 * As a singleton, Spring caches the first object returned, so the mode must be set before the
	 * bean is first requested.
	 */
	@Override
	public boolean isSingleton() {
		return true;
	}


	public void setMode(String mode) {
		this.mode = mode;
	}


	public void setStandaloneUsersManager(UsersManager standaloneUsersManager) {
		this.standaloneUsersManager = standaloneUsersManager;
	}


	public void setExternalUsersManager(UsersManager externalUsersManager) {
		this.externalUsersManager = externalUsersManager;
	}

}
