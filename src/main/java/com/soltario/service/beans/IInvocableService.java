package com.soltario.service.beans;

import java.io.Serializable;

/**
 * Marks a service that can be looked up through the service locator and whose operations can be
 * invoked by name (see ExposedOperation).
 */
public interface IInvocableService extends Serializable
{
}
