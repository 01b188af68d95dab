/*
 * Skips the logout request while ServerLifecycleListener reports a stop event; otherwise it
 * deletes the session token as the parent class does.
 */
package com.soltario.jad.mm.service;

import com.soltario.jad.utils.tomcat.ServerLifecycleListener;

public class TomcatDynamicViewsRESTClient extends DynamicViewsRESTFullClient{
	
	private static final long serialVersionUID = 1L;


	public TomcatDynamicViewsRESTClient() {
	}
	
	@Override
	public void logout() {
		if(ServerLifecycleListener.isStopEvent()) {
			return;
		}
		super.logout();
	}

}
