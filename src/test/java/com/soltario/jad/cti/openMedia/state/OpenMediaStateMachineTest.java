/*
 * Builds the open-media operation proxy by hand, with one settings map, agent, session and
 * notification manager wired into it, its command dispatcher and its behavior handler.
 * Multimedia-channel events go in through a CTIEventHandler callback, and user clicks go straight
 * into the proxy. After each step the test checks the proxy's current state class. At the end it
 * compares the gateway calls the dispatcher made, in order, with the expected list. The gateway
 * double only records each call as one string, so the order of calls in the test is the order that
 * gets checked.
 */
package com.soltario.jad.cti.openMedia.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.soltario.jad.cti.CTINotificationManager;
import com.soltario.jad.cti.agent.AgentInformation;
import com.soltario.jad.cti.agent.DefaultCTIBehaviorHandler;
import com.soltario.jad.cti.agent.OpenMediaInformation;
import com.soltario.jad.cti.agent.OpenMediaOperationProxy;
import com.soltario.jad.cti.agent.SessionInformation;
import com.soltario.jad.cti.agent.VoiceInformation;
import com.soltario.jad.cti.client.IUIManager;
import com.soltario.jad.cti.command.OpenMediaCommandDispatcher;
import com.soltario.jad.cti.events.AbstractCTIEvent;
import com.soltario.jad.cti.events.CTIEventHandler;
import com.soltario.jad.cti.events.openMedia.cti.OceDone;
import com.soltario.jad.cti.events.openMedia.cti.OceRinging;
import com.soltario.jad.cti.events.openMedia.cti.OceTalking;
import com.soltario.jad.cti.events.openMedia.cti.agent.OceAgentNotReady;
import com.soltario.jad.cti.events.openMedia.cti.agent.OceAgentReady;
import com.soltario.jad.cti.events.openMedia.user.OueAcceptClicked;
import com.soltario.jad.cti.events.openMedia.user.OueEndClicked;
import com.soltario.jad.cti.events.voice.cti.VceAgentSkillSetUpdated;
import com.soltario.jad.cti.handlers.CustomItemHandler;
import com.soltario.jad.services.interfaces.cti.gateway.ICTIGatewayServices;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;

import org.junit.Test;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.StaticWebApplicationContext;

/**
 * Drives the Genesys open-media machine (custom items) with the events of the gateway's multimedia channel:
 * the agent's skills log the agent in on it, the agent goes ready, an item is offered, answered and marked
 * done. Only the gateway, the browser push, the HTTP session and the settings table are doubles.
 */
public class OpenMediaStateMachineTest {

	/**
	 * Holds one entry per gateway call: operation, mediaState and callId joined by spaces. A key
	 * missing from the operation map prints as null, so an accept becomes "acceptOpenMedia null
	 * OM-1". JUnit makes a new test instance, and so a new list, for each test method.
	 */
	private final List<String> gatewayOperations = new ArrayList<String>();

	@Test
	public void customItemIsOfferedAnsweredAndMarkedDoneOnTheMultimediaChannel() throws Exception {
		// Both information doubles read this map on every getSettings call, so any key put here is
		// seen live. The skill name set here is the key that the skill-set event's JSON names
		// further down.
		final Map<String, String> settings = new HashMap<String, String>();
		settings.put("CTIProvider", "genesys");
		settings.put("CTIEnableCustomItems", "true");
		settings.put("CTICustomItemNameList", "Fax, Task");
		settings.put("CTICustomItemSkillName", "OpenMedia");
		settings.put("CTICustomItemAutoAnswer", "false");
		// Subclassed only so that getSettings answers from the map above instead of a settings
		// table; the voice information below does the same.
		OpenMediaInformation openMedia = new OpenMediaInformation() {
			private static final long serialVersionUID = 1L;

			@Override
			public String getSettings(String key) {
				return settings.get(key);
			}
		};
		VoiceInformation voice = new VoiceInformation() {
			private static final long serialVersionUID = 1L;

			@Override
			public String getSettings(String key) {
				return settings.get(key);
			}
		};
		// One notification manager is shared by the custom item handler, the dispatcher and the
		// proxy, rather than each getting its own.
		CTINotificationManager notifications = new CTINotificationManager();
		CustomItemHandler customItems = new CustomItemHandler();
		customItems.setCtiNotificationManager(notifications);
		openMedia.setCustomItemHandler(customItems);
		AgentInformation agent = new AgentInformation();
		agent.setName("agent1");
		agent.setExtension("1001");
		// With no handler, every UI call does nothing and returns null, false or 0.
		agent.setUiManager(fake(IUIManager.class, null));
		// This session's web context holds a separate CTIEventHandler from the callback built
		// below, and the test sends its events only through the later one.
		SessionInformation session = session(new CTIEventHandler());
		DefaultCTIBehaviorHandler behavior = new DefaultCTIBehaviorHandler();
		behavior.setOpenMediaInformation(openMedia);

		OpenMediaOperationProxy proxy = new OpenMediaOperationProxy();
		OpenMediaCommandDispatcher dispatcher = new OpenMediaCommandDispatcher();
		// The double casts the first argument to a map, so only gateway methods whose first
		// argument is the operation map may be called on it. It records the call and returns null.
		dispatcher.setGatewayService(fake(ICTIGatewayServices.class, new InvocationHandler() {
			@SuppressWarnings("unchecked")
			public Object invoke(Object o, Method m, Object[] a) {
				Map<String, String> operation = (Map<String, String>) a[0];
				gatewayOperations.add(operation.get("operation") + " " + operation.get("mediaState") + " " + operation.get("callId"));
				return null;
			}
		}));
		dispatcher.setAgentInformation(agent);
		dispatcher.setSessionInformation(session);
		dispatcher.setCtiNotificationManager(notifications);
		proxy.setAgentInformation(agent);
		proxy.setSessionInformation(session);
		proxy.setOpenMediaInformation(openMedia);
		proxy.setVoiceInformation(voice);
		proxy.setCtiNotificationManager(notifications);
		proxy.setCommandDispatcher(dispatcher);
		proxy.setCtiBehaviorHandler(behavior);
		// Runs only after every collaborator has been set on the proxy and the dispatcher.
		proxy.init();
		CTIEventHandler callback = new CTIEventHandler();
		callback.setOpenMediaOperationProxy(proxy);
		callback.setOpenMediaInformation(openMedia);

		VceAgentSkillSetUpdated skills = new VceAgentSkillSetUpdated();
		// The JSON gives the skill named by CTICustomItemSkillName the value "1". The final
		// assertion expects this update to produce "setMediaStatus mediaLogin", the first recorded
		// operation.
		skills.setData("{\"OpenMedia\":\"1\"}");
		callback.onOpenMediaEventReceived(skills);
		callback.onOpenMediaEventReceived(new OceAgentNotReady());
		// The skill update alone is not asserted. The first state checked is the one reached after
		// the switch reports not ready.
		assertSame(Busy.class, proxy.getCurrentState().getClass());
		callback.onOpenMediaEventReceived(new OceAgentReady());
		assertSame(Ready.class, proxy.getCurrentState().getClass());

		callback.onOpenMediaEventReceived(item(new OceRinging()));
		assertSame(InboundOpenMedia.class, proxy.getCurrentState().getClass());
		// The accept click is followed by the switch's talking event, and only the state after
		// both is asserted. The click's gateway call shows up as the "acceptOpenMedia" entry.
		proxy.processEvent(new OueAcceptClicked());
		callback.onOpenMediaEventReceived(item(new OceTalking()));
		assertSame(InWorkOpenMedia.class, proxy.getCurrentState().getClass());
		// The end click is followed in the same way by done, and it shows up as the
		// "markDoneOpenMedia" entry.
		proxy.processEvent(new OueEndClicked());
		callback.onOpenMediaEventReceived(item(new OceDone()));
		assertSame(Finished.class, proxy.getCurrentState().getClass());

		// Equality of the whole list also proves that the not-ready, ready, ringing, talking and
		// done events sent nothing to the gateway.
		assertEquals(Arrays.asList("setMediaStatus mediaLogin null", "acceptOpenMedia null OM-1",
				"markDoneOpenMedia null OM-1"), gatewayOperations);
		// Once the item is finished, the agent state string reads ready, matching the last agent
		// event.
		assertEquals("ready", proxy.getCurrentAgentState());
	}

	/**
	 * Stamps an open-media event with call id OM-1 and extension 1001, the extension set on the
	 * agent, and returns the same event so it can be passed inline.
	 */
	private static AbstractCTIEvent item(AbstractCTIEvent event) {
		event.setCallId("OM-1");
		event.setAgentDn("1001");
		return event;
	}

	/** The agent's session, whose web application holds the gateway's callback "ctiEventHandler". */
	private static SessionInformation session(CTIEventHandler callback) {
		// Refreshed first so the context is active for later bean lookups; a singleton registered
		// after the refresh is still returned by getBean.
		final StaticWebApplicationContext spring = new StaticWebApplicationContext();
		spring.refresh();
		spring.getBeanFactory().registerSingleton("ctiEventHandler", callback);
		// Answers only the root web-application-context attribute, which Spring's web lookup reads
		// from the servlet context. The array a is null for calls without arguments, hence the
		// check.
		final ServletContext servletContext = fake(ServletContext.class, new InvocationHandler() {
			public Object invoke(Object o, Method m, Object[] a) {
				return a != null && WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE.equals(a[0]) ? spring : null;
			}
		});
		SessionInformation session = new SessionInformation();
		// getId returns a fixed id and getServletContext returns the double above; every other
		// session call returns null, false or 0.
		session.setSession(fake(HttpSession.class, new InvocationHandler() {
			public Object invoke(Object o, Method m, Object[] a) {
				return m.getName().equals("getServletContext") ? servletContext
						: m.getName().equals("getId") ? "session1" : null;
			}
		}));
		return session;
	}

	/** A java.lang.reflect.Proxy double; without a handler every call returns false, 0 or null. */
	@SuppressWarnings("unchecked")
	private static <T> T fake(Class<T> type, final InvocationHandler handler) {
		// Each call goes first to the given handler, if there is one. A null result is kept for
		// object return types, but becomes false for boolean and 0 for other primitives, because a
		// proxy must not return null for a primitive.
		return (T) java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				new InvocationHandler() {
					public Object invoke(Object o, Method m, Object[] a) throws Throwable {
						Object result = handler == null ? null : handler.invoke(o, m, a);
						Class<?> r = m.getReturnType();
						return result != null || !r.isPrimitive() ? result : r == boolean.class ? Boolean.FALSE : 0;
					}
				});
	}
}
