/*
 * Relays Smack connection events to the InstantMessageListener it was built with. A close on error
 * disables the listener unless the error text mentions a conflict, and a successful reconnection
 * enables it again. All other events are only logged.
 */
package com.soltario.jad.im.xmpp;

import com.soltario.jad.im.common.InstantMessageListener;
import com.soltario.logging.LogWrapper;

import org.jivesoftware.smack.ConnectionListener;

public class XMPPConnectionListener implements ConnectionListener {
	
	private InstantMessageListener imListener;
	
	public XMPPConnectionListener(InstantMessageListener listener) {
		imListener = listener;
	}

	@Override
	public void connectionClosed() {
		LogWrapper.debug("XMPPConnectionListener.connectionClosed()");
	}

	@Override
	public void connectionClosedOnError(Exception e) {
		LogWrapper.debug("XMPPConnectionListener.connectionClosedOnError() " + e.getMessage());
	
		
		// A null error message counts as no conflict, so the listener is disabled.
		if( e.getMessage() != null && e.getMessage().contains("conflict")){
			LogWrapper.debug("XMPPConnectionListener.connectionClosedOnError() - there's a conflict exception, no need to disable the portlet");
		}
		else{
			imListener.disable();
		}
	}

	@Override
	public void reconnectingIn(int seconds) {
		LogWrapper.debug("XMPPConnectionListener.reconnectingIn() seconds " + seconds);
	}

	@Override
	public void reconnectionFailed(Exception e) {
		LogWrapper.debug("XMPPConnectionListener.connectionClosed() " + e.getMessage());
	}

	@Override
	public void reconnectionSuccessful() {
		LogWrapper.debug("XMPPConnectionListener.reconnectionSuccessful()");
		imListener.enable();
	}
	
	/**
	 * Replaces the target of later disable and enable calls.
	 */
	public void setImListener(InstantMessageListener imListener) {
		this.imListener = imListener;
	}
}
