package com.soltario.service.client;

import com.soltario.jad.core.JadThreadLocal;
import com.soltario.jad.core.SessionIdProvider;
import com.soltario.service.beans.IInvocableService;
import com.soltario.service.client.providerinfo.RemoteProviderInfo;
import com.soltario.session.web.SessionsInformationHolder;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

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
			service = sessionService(url, name);
		}
		if (service == null)
		{
			throw new IllegalArgumentException("No service " + name + " at " + url);
		}
		return service;
	}

	/**
	 * @param providers the remote providers by name
	 */
	/**
	 * A service of this program at the URL of one of its sessions (".../InvocationService;<cookie>=<id>",
	 * as SessionRegistrationFilter records it), else null. Each call runs with that session as the
	 * thread's session, as a call arriving through that URL would: InternalService.terminate then
	 * ends that session.
	 */
	private IInvocableService sessionService(String url, final String name)
	{
		int at = url == null ? -1 : url.indexOf("/InvocationService;");
		if (at < 0 || applicationContext == null)
		{
			return null;
		}
		final HttpSession session = applicationContext.getBean(SessionsInformationHolder.class)
				.getSession(SessionIdProvider.shrink(url.substring(url.indexOf('=', at) + 1)));
		if (session == null)
		{
			return null;
		}
		final IInvocableService target = lookup(name, name);
		return (IInvocableService) Proxy.newProxyInstance(getClass().getClassLoader(),
				ClassUtils.getAllInterfaces(target), new InvocationHandler()
				{
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
					{
						HttpServletRequest caller = JadThreadLocal.getRequest();
						JadThreadLocal.setRequest(sessionRequest(caller, session));
						try
						{
							return method.invoke(target, args);
						}
						catch (InvocationTargetException e)
						{
							throw e.getCause();
						}
						finally
						{
							JadThreadLocal.setRequest(caller);
						}
					}
				});
	}

	/**
	 * The caller's request (if any) as seen from the given session.
	 */
	private static HttpServletRequest sessionRequest(final HttpServletRequest caller, final HttpSession session)
	{
		return (HttpServletRequest) Proxy.newProxyInstance(ServiceLocator.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, new InvocationHandler()
				{
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
					{
						if (method.getName().equals("getSession"))
						{
							return session;
						}
						return caller == null ? null : method.invoke(caller, args);
					}
				});
	}

	public void setProviders(Map<String, RemoteProviderInfo> providers)
	{
		this.providers = providers;
	}

	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException
	{
		this.applicationContext = applicationContext;
	}
}
