package com.soltario.service.beans;

import java.io.Serializable;

/**
 * Marks an object handed to a (possibly remote) service so that the service can call back on it,
 * e.g. the handler that receives the CTI gateway's events.
 */
public interface ICallbackHandler extends Serializable
{
}
