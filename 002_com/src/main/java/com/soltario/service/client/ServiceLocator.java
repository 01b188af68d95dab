package com.soltario.service.client;

import com.soltario.service.beans.IInvocableService;
import com.soltario.service.client.providerinfo.RemoteProviderInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.util.ClassUtils;

/**
 * Finds services by interface and name. A name that belongs to a configured remote provider
 * (e.g. "spi-CTIGateway") is looked up at that provider's current URL in the registry of remote
 * services; any other name is a service of this program: the Spring bean of that name, or else
 * the only bean that implements the interface.
 */
public class ServiceLocator implements IServiceLocator, ApplicationContextAware
{
	/**
	 * Remote services by URL and name; providers (or their stand-ins) join it through
	 * registerRemote.
	 */
	private static final Map<String, IInvocableService> remoteServices = new ConcurrentHashMap<String, IInvocableService>();

	private Map<String, RemoteProviderInfo> providers = new HashMap<String, RemoteProviderInfo>();

	private ApplicationContext applicationContext;

	/**
	 * Makes a service reachable by lookupRemote(url, name).
	 */
	public static void registerRemote(String url, String name, IInvocableService service)
	{
		remoteServices.put(remoteKey(url, name), service);
	}

	private static String remoteKey(String url, String name)
	{
		return url + "#" + name;
	}

	public IInvocableService lookup(String interfaceName, String name)
	{
		RemoteProviderInfo provider = providers.get(name);
		if (provider != null)
		{
			return lookupRemote(provider.getUrl(), interfaceName);
		}

		Class<?> type;
		try
		{
			type = ClassUtils.forName(interfaceName, getClass().getClassLoader());
		}
		catch (ClassNotFoundException e)
		{
			throw new IllegalArgumentException("Unknown service interface " + interfaceName, e);
		}

		Object service = null;
		if (applicationContext.containsBean(name))
		{
			service = applicationContext.getBean(name);
		}
		else
		{
			// Only the names are read, so beans of other scopes are not created here.
			String[] names = applicationContext.getBeanNamesForType(type);
			if (names.length == 1)
			{
				service = applicationContext.getBean(names[0]);
			}
		}
		if (!(service instanceof IInvocableService) || !type.isInstance(service))
		{
			throw new IllegalArgumentException("No service " + name + " of type " + interfaceName);
		}
		return (IInvocableService) service;
	}

	public IInvocableService lookupRemote(String url, String name)
	{
		IInvocableService service = remoteServices.get(remoteKey(url, name));
		if (service == null)
		{
			throw new IllegalArgumentException("No service " + name + " at " + url);
		}
		return service;
	}

	/**
	 * @param providers the remote providers by name
	 */
	public void setProviders(Map<String, RemoteProviderInfo> providers)
	{
		this.providers = providers;
	}

	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException
	{
		this.applicationContext = applicationContext;
	}
}
