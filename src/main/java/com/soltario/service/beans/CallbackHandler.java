package com.soltario.service.beans;

/**
 * Base class of the callback handlers that this program hands to services (the CTI event
 * handler extends it).
 */
public abstract class CallbackHandler implements ICallbackHandler
{
	private static final long serialVersionUID = 1L;
}
