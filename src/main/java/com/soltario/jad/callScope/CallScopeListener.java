package com.soltario.jad.callScope;

/**
 * Listener for the call scope life cycle: it is told when a call scope
 * starts and when it ends.
 * 
 */
public interface CallScopeListener {
	/**
	 * Starting again before endCallScope throws in CallScopeListenerImpl.
	 */
	public void startCallScope();

	public void endCallScope();
}
