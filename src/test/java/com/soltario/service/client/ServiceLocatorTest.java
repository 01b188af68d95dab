/*
 * Sets up a ServiceLocator over a static context holding SoltarioService and LogginService, with
 * one remote provider, a CTIGatewayProviderWrapper, under the name spi-CTIGateway. lookup takes an
 * interface name and a service name: beans are found by bean name or by interface name and refused
 * when the name is unknown or the bean is not of the asked interface, while the provider name
 * resolves through the URL set on the provider to a service given to registerRemote. The last test
 * finds InternalService for a session by a URL carrying its id and ends that session.
 */
package com.soltario.service.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.soltario.jad.core.JadThreadLocal;
import com.soltario.jad.interfaces.InternalService;
import com.soltario.jad.services.ILoggingService;
import com.soltario.jad.services.InternalServiceImpl;
import com.soltario.jad.services.ISoltarioService;
import com.soltario.jad.services.LogginService;
import com.soltario.jad.services.SoltarioService;
import com.soltario.jad.services.interfaces.cti.gateway.ICTIGatewayServices;
import com.soltario.jad.services.providers.CTIGatewayProviderWrapper;
import com.soltario.service.client.providerinfo.RemoteProviderInfo;
import com.soltario.session.SessionStatus;
import com.soltario.session.web.SessionsInformationHolder;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.junit.Before;
import org.junit.Test;
import org.springframework.context.support.StaticApplicationContext;

public class ServiceLocatorTest
{
	private StaticApplicationContext context;
	private ServiceLocator locator;
	private CTIGatewayProviderWrapper gatewayProvider;

	@Before
	public void setUp()
	{
		context = new StaticApplicationContext();
		// Both beans exist and the context is refreshed before the locator gets it.
		context.registerSingleton("SoltarioService", SoltarioService.class);
		context.registerSingleton("loggingService", LogginService.class);
		context.refresh();
		gatewayProvider = new CTIGatewayProviderWrapper();
		locator = new ServiceLocator();
		locator.setApplicationContext(context);
		// Providers are keyed by the name later passed to lookup.
		locator.setProviders(Collections.<String, RemoteProviderInfo> singletonMap("spi-CTIGateway", gatewayProvider));
	}

	@Test
	public void findsServicesOfThisProgramByNameOrInterface()
	{
		assertSame(context.getBean("SoltarioService"), locator.lookup(ISoltarioService.class.getName(), "SoltarioService"));
		// The service name can also be the interface's full name.
		assertSame(context.getBean("loggingService"), locator.lookup(ILoggingService.class.getName(), ILoggingService.class.getName()));
	}

	@Test(expected = IllegalArgumentException.class)
	public void refusesAServiceOfAnotherInterface()
	{
		// The bean exists but is asked for as ILoggingService, so IllegalArgumentException is
		// expected.
		locator.lookup(ILoggingService.class.getName(), "SoltarioService");
	}

	@Test(expected = IllegalArgumentException.class)
	public void refusesAnUnknownService()
	{
		locator.lookup(ICTIGatewayServices.class.getName(), "noSuchService");
	}

	@Test
	public void reachesTheGatewayAtTheUrlSetOnItsProvider()
	{
		// A gateway that answers null to every call; only its identity is checked.
		ICTIGatewayServices gateway = (ICTIGatewayServices) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ICTIGatewayServices.class }, new InvocationHandler()
				{
					public Object invoke(Object proxy, Method method, Object[] args)
					{
						return null;
					}
				});
		// registerRemote is called on the class, not on this locator, yet the lookup below finds
		// the registration.
		ServiceLocator.registerRemote("http://gw-b:8080/gw", ICTIGatewayServices.class.getName(), gateway);

		// The URL is set after registration; the lookup goes from the provider name to this URL
		// and then to the service registered there.
		gatewayProvider.setUrl("http://gw-b:8080/gw");
		assertSame(gateway, locator.lookup(ICTIGatewayServices.class.getName(), "spi-CTIGateway"));
	}

	@Test(expected = IllegalArgumentException.class)
	public void refusesAGatewayNotRegisteredAtTheUrl()
	{
		// Nothing was registered at this URL.
		gatewayProvider.setUrl("http://gw-none:8080/gw");
		locator.lookup(ICTIGatewayServices.class.getName(), "spi-CTIGateway");
	}

	@Test
	public void endsTheSessionNamedByItsUrlThroughTheInternalService()
	{
		// Added after setUp has refreshed the context.
		context.registerSingleton("internalService", InternalServiceImpl.class);
		context.registerSingleton("sessionsInformationHolder", SessionsInformationHolder.class);
		final Map<String, Object> attributes = new HashMap<String, Object>();
		// getId answers old1, setAttribute is recorded and invalidate is marked in the same map;
		// every call returns null.
		HttpSession oldSession = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpSession.class }, new InvocationHandler()
				{
					public Object invoke(Object proxy, Method method, Object[] args)
					{
						if (method.getName().equals("getId"))
							return "old1";
						if (method.getName().equals("setAttribute"))
							attributes.put((String) args[0], args[1]);
						if (method.getName().equals("invalidate"))
							attributes.put("invalidated", Boolean.TRUE);
						return null;
					}
				});
		context.getBean(SessionsInformationHolder.class).addSession(oldSession);

		InternalService service = (InternalService) locator.lookupRemote(
				"http://desk:8080/InvocationService;JSESSIONID=old1", InternalService.class.getName());
		service.terminate(SessionStatus.DUPLICATED.name());

		// Ending with DUPLICATED sets the attribute jad.duplicate.login to its own name and
		// invalidates the session.
		assertEquals("jad.duplicate.login", attributes.get("jad.duplicate.login"));
		assertEquals(Boolean.TRUE, attributes.get("invalidated"));
		// No request is left bound to the thread after the call.
		assertNull(JadThreadLocal.getRequest());
	}
}
