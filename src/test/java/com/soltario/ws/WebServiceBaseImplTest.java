/*
 * Checks that SoltarioServiceImpl.invokeOperation calls the target service's method of the given
 * name with the given arguments, through a ServiceLocator backed by a StaticApplicationContext.
 * The recording service keeps the last void call as a string, which the test reads back.
 */
package com.soltario.ws;

import static org.junit.Assert.assertEquals;

import com.soltario.jad.services.ISoltarioService;
import com.soltario.jad.ws.SoltarioServiceImpl;
import com.soltario.service.client.ServiceLocator;

import org.junit.Before;
import org.junit.Test;
import org.springframework.context.support.StaticApplicationContext;

public class WebServiceBaseImplTest
{
	/** Records which operation of the target service ran. */
	public static class RecordingSoltarioService implements ISoltarioService
	{
		private static final long serialVersionUID = 1L;
		/**
		 * Last void call, as the operation name followed by "id=content" or the tab.
		 */
		String called;

		public void pushMessage(String contenId, String content)
		{
			called = "pushMessage " + contenId + "=" + content;
		}

		public void pushString(String contenId, String content)
		{
			called = "pushString " + contenId + "=" + content;
		}

		public void ShowTab(String tab)
		{
			called = "ShowTab " + tab;
		}

		public String getIsProcessNested(int processId)
		{
			return "nested " + processId;
		}
	}

	private SoltarioServiceImpl endpoint;
	private RecordingSoltarioService target;

	@Before
	public void setUp()
	{
		StaticApplicationContext context = new StaticApplicationContext();
		// refresh is needed before getBean can return the singleton.
		context.registerSingleton("SoltarioService", RecordingSoltarioService.class);
		context.refresh();
		// The assertions read this instance, so they hold only if the endpoint reaches the same
		// singleton through the locator.
		target = context.getBean(RecordingSoltarioService.class);
		ServiceLocator locator = new ServiceLocator();
		locator.setApplicationContext(context);
		endpoint = new SoltarioServiceImpl();
		endpoint.setServiceLocator(locator);
	}

	@Test
	public void invokesTheOperationExposedUnderTheName()
	{
		// The array's elements become the positional arguments, giving "pushString k=v".
		endpoint.invokeOperation("pushString", new Object[] { "k", "v" });
		assertEquals("pushString k=v", target.called);
		// The 7 is autoboxed to Integer, and the method's return value is passed back.
		assertEquals("nested 7", endpoint.invokeOperation("getIsProcessNested", new Object[] { 7 }));
	}

	@Test(expected = IllegalArgumentException.class)
	public void refusesAnOperationThatIsNotExposed()
	{
		// An operation name the endpoint does not expose must throw IllegalArgumentException.
		endpoint.invokeOperation("pushJson", new Object[] { "k", "v" });
	}
}
