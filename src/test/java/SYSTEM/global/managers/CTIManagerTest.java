package SYSTEM.global.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.security.Principal;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.spi.InitialContextFactory;
import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.sql.DataSource;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.context.support.GenericWebApplicationContext;

import com.soltario.ctigateway.simulator.CTIGatewaySimulator;
import com.soltario.jad.callScope.CallScopeAttributes;
import com.soltario.jad.core.JadThreadLocal;
import com.soltario.jad.core.ServletContextHolder;
import com.soltario.jad.cti.constants.TransferType;
import com.soltario.jad.cti.events.voice.cti.internal.VceClientSideLoaded;
import com.soltario.jad.cti.events.voice.user.AnswerClicked;
import com.soltario.jad.cti.events.voice.user.EndClicked;
import com.soltario.jad.cti.events.voice.user.ReadyClicked;
import com.soltario.jad.cti.voice.state.Disposition;
import com.soltario.jad.cti.voice.state.InCall;
import com.soltario.jad.cti.voice.state.ManualReady;
import com.soltario.jad.cti.voice.state.Ready;
import com.soltario.jad.cti.voice.state.Ringing;
import com.soltario.jad.external.db.JFAPDataBaseAccess;

import SYSTEM.global.SharedData;

/**
 * The CTI of an agent session from ctiContext.xml (on applicationContext.xml's database and its
 * seed rows): the agent's CTI login as SharedData makes it, in manual mode and on the CTI gateway.
 */
public class CTIManagerTest {

	private static GenericWebApplicationContext context;
	private final Map<String, Object> sessionAttributes = new ConcurrentHashMap<String, Object>();
	private HttpSession session;

	/** JNDI of the test: the project's data source under the name that JADSettings looks up. */
	public static class DataSourceContextFactory implements InitialContextFactory {
		public Context getInitialContext(Hashtable<?, ?> environment) {
			return proxy(Context.class, (p, m, a) -> {
				// before the refresh Spring asks JNDI for its profiles, which it does not hold
				if (m.getName().equals("lookup") && (!context.isActive() || !context.getBean("dataSourceJndiName").equals(a[0]))) {
					throw new NameNotFoundException(String.valueOf(a[0]));
				}
				return m.getName().equals("lookup") ? context.getBean(DataSource.class) : null;
			});
		}
	}

	@BeforeClass
	public static void startContext() {
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, DataSourceContextFactory.class.getName());
		context = new GenericWebApplicationContext();
		ServletContext servletContext = proxy(ServletContext.class, (p, m, a) -> {
			switch (m.getName()) {
			case "getAttribute": return WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE.equals(a[0]) ? context : null;
			case "getInitParameterNames": case "getAttributeNames": return Collections.emptyEnumeration();
			default: return null;
			}
		});
		context.setServletContext(servletContext);
		new XmlBeanDefinitionReader(context).loadBeanDefinitions("file:src/main/webapp/WEB-INF/applicationContext.xml",
				"file:src/main/webapp/WEB-INF/ctiContext.xml", "classpath:SYSTEM/global/managers/cti-outside-beans.xml");
		context.refresh();
		new ServletContextHolder().contextInitialized(new ServletContextEvent(servletContext));
	}

	@AfterClass
	public static void closeContext() {
		System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
		context.close();
	}

	@After
	public void endRequest() {
		RequestContextHolder.resetRequestAttributes();
		JadThreadLocal.clean();
	}

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler handler) {
		return (T) Proxy.newProxyInstance(CTIManagerTest.class.getClassLoader(), new Class<?>[] { type }, handler);
	}

	/** A request of agent1's session, bound to the thread as RequestContextListener binds it. */
	private HttpServletRequest agentRequest(Cookie... cookies) {
		final ServletContext servletContext = context.getServletContext();
		if (session == null) {
			session = proxy(HttpSession.class, (p, m, a) -> {
				switch (m.getName()) {
				case "getAttribute": return sessionAttributes.get(a[0]);
				case "setAttribute": sessionAttributes.put((String) a[0], a[1]); return null;
				case "removeAttribute": sessionAttributes.remove(a[0]); return null;
				case "getAttributeNames": return Collections.enumeration(sessionAttributes.keySet());
				case "getServletContext": return servletContext;
				case "getId": return "session-1";
				default: return null;
				}
			});
		}
		final Principal agent = () -> "agent1";
		HttpServletRequest request = proxy(HttpServletRequest.class, (p, m, a) -> {
			switch (m.getName()) {
			case "getSession": return session;
			case "getUserPrincipal": return agent;
			case "getRemoteAddr": return "127.0.0.1";
			case "getContextPath": return "";
			case "getCookies": return cookies;
			default: return m.getReturnType() == int.class ? 0 : m.getReturnType() == boolean.class ? false : null;
			}
		});
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
		JadThreadLocal.setRequest(request);
		return request;
	}

	/** The agent's CTI manager, with the shared flow that gives it the database (as SharedData does). */
	private static CTIManager ctiManager() {
		CTIManager manager = context.getBean("ctiManager", CTIManager.class);
		manager.setGlobalApp(new SharedData() {
			private static final long serialVersionUID = 1L;

			@Override
			public JFAPDataBaseAccess getJFAPDataBase() {
				return context.getBean(JFAPDataBaseAccess.class);
			}
		});
		return manager;
	}

	@Test
	public void manualLoginReadsTheAgentsExtensionAndEndsInManualReady() throws Exception {
		HttpServletRequest request = agentRequest();
		CTIManager manager = ctiManager();
		manager.onCreate();

		manager.login(request);

		assertEquals("1001", manager.getAgentInformation().getExtension());
		assertTrue(manager.getVoiceInformation().isManualCtiProvider());
		assertSame(ManualReady.class, manager.getVoiceOperationProxy().getCurrentState().getClass());
		assertNotNull("the dial lists were read last", manager.getDialListManager().getRecentlyDialedNumbers(TransferType.STANDARD));
		manager.onDestroy(session);
	}

	@Test
	public void agentOnTheGatewayTakesACallFromReadyToDisposition() throws Exception {
		HttpServletRequest request = agentRequest(new Cookie("CTIProfile", "SIMULATOR"));
		CTIManager manager = ctiManager();
		CTIGatewaySimulator simulatedSwitch = context.getBean(CTIGatewaySimulator.class);
		manager.login(request);
		simulatedSwitch.awaitEvents();
		manager.getVoiceOperationProxy().processEvent(new VceClientSideLoaded());

		manager.getVoiceOperationProxy().processEvent(new ReadyClicked());
		simulatedSwitch.awaitEvents();
		assertTrue(manager.getVoiceOperationProxy().getCurrentState() instanceof Ready);

		String callId = simulatedSwitch.incomingCall("1001", "5550100", "800");
		simulatedSwitch.awaitEvents();
		assertTrue(manager.getVoiceOperationProxy().getCurrentState() instanceof Ringing);
		assertEquals(callId, manager.getVoiceOperationProxy().getPartyManagerInfo().getCustomerInfo().getCallId());

		manager.getVoiceOperationProxy().processEvent(new AnswerClicked());
		simulatedSwitch.awaitEvents();
		assertTrue(manager.getVoiceOperationProxy().getCurrentState() instanceof InCall);
		assertTrue("the call scope is open during the call", context.getBean(CallScopeAttributes.class).isCallAvailable());

		manager.getVoiceOperationProxy().processEvent(new EndClicked());
		simulatedSwitch.awaitEvents();
		assertTrue(manager.getVoiceOperationProxy().getCurrentState() instanceof Disposition);
		assertNull(manager.getVoiceOperationProxy().getPartyManagerInfo().getCustomerInfo());
		assertFalse("and closed after it", context.getBean(CallScopeAttributes.class).isCallAvailable());
		assertFalse(manager.getVoiceInformation().isManualCtiProvider());
		manager.onDestroy(session);
	}
}
