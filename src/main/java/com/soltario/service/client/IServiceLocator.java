package com.soltario.service.client;

import com.soltario.service.beans.IInvocableService;

/**
 * Finds services by interface and name, either of this program or of a remote provider.
 */
public interface IServiceLocator
{
	/**
	 * @param interfaceName the fully qualified name of the service interface
	 * @param name the service name, or the name of a remote provider
	 * @return the service; an unknown service is refused with IllegalArgumentException
	 */
	public IInvocableService lookup(String interfaceName, String name);

	/**
	 * @param url the address of the remote provider
	 * @param name the name of the service there (its interface name)
	 * @return the service; an unknown service is refused with IllegalArgumentException
	 */
	public IInvocableService lookupRemote(String url, String name);
}
