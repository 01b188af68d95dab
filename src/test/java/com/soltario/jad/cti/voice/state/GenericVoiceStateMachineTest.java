/*
 * Builds a VoiceOperationProxy, its command dispatcher and its behavior handler by hand around one
 * settings map, session and notification manager. It then drives them with switch events through
 * the callback that the gateway double captures during init. That double records each operation
 * map it is asked to run, or throws the failure a test has stored. Each test checks the proxy's
 * current state class after events. The first test also checks the operation sent to the gateway
 * on answer. JUnit makes a new instance per test, so the settings, the recorded operations and the
 * stored failure start empty each time.
 */
package com.soltario.jad.cti.voice.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.soltario.jad.callScope.CallScopeListener;
import com.soltario.jad.cti.CTINotificationManager;
import com.soltario.jad.cti.agent.AgentInformation;
import com.soltario.jad.cti.agent.DefaultCTIBehaviorHandler;
import com.soltario.jad.cti.agent.SessionInformation;
import com.soltario.jad.cti.agent.VoiceInformation;
import com.soltario.jad.cti.agent.VoiceOperationProxy;
import com.soltario.jad.cti.client.IUIManager;
import com.soltario.jad.cti.command.VoiceCommandDispatcher;
import com.soltario.jad.cti.events.AbstractCTIEvent;
import com.soltario.jad.cti.events.CTIEventHandler;
import com.soltario.jad.cti.events.voice.cti.VceAnswered;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.events.voice.cti.VceInboundCall;
import com.soltario.jad.cti.events.voice.cti.agent.VceAgentModeChanged;
import com.soltario.jad.cti.events.voice.user.HoldClicked;
import com.soltario.jad.cti.modifyCTIBehavior.ModifyCTIBehaviorFactory;
import com.soltario.jad.cti.modifyCTIBehavior.modifyOperation.IModifyOperation;
import com.soltario.jad.cti.modifyCTIBehavior.modifyOperation.None;
import com.soltario.jad.cti.sla.SLABehavior;
import com.soltario.jad.services.interfaces.cti.gateway.ICTIEventCBHandler;
import com.soltario.jad.services.interfaces.cti.gateway.ICTIGatewayServices;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;

import org.junit.Test;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.StaticWebApplicationContext;

/**
 * Drives the generic voice state machine (the one VoiceOperationProxy picks for a provider it has no
 * package of its own for) with the events a switch sends through the gateway callback: the agent
 * goes ready, a customer call rings, is answered, is released, and the agent passes through
 * after-call work back to Ready. Only the gateway, the browser push (UI manager, SLA bar), the HTTP
 * session and the settings table are doubles.
 */
public class GenericVoiceStateMachineTest {

	/**
	 * Operation maps in the order runOperation received them; nothing is recorded while
	 * gatewayFailure is set.
	 */
	private final List<Map<String, String>> gatewayOperations = new ArrayList<Map<String, String>>();
	/**
	 * Read by the voice information double on each getSettings call, so a test may add keys before
	 * startVoiceChannel, as the hold test does.
	 */
	private final Map<String, String> settings = new HashMap<String, String>();
	/**
	 * Set only by the initWrapper branch of the gateway double, from its second argument, and null
	 * before startVoiceChannel has run.
	 */
	private ICTIEventCBHandler switchCallback;
	/**
	 * Null until a test sets it; from then on, every runOperation throws it instead of recording.
	 */
	private RuntimeException gatewayFailure;

	@Test
	public void switchEventsTakeTheAgentFromReadyToInCallAndBack() throws Exception {
		VoiceOperationProxy proxy = startVoiceChannel();

		// Events go in through the captured gateway callback, as the switch's would, not straight
		// to the proxy.
		switchCallback.onVoiceEventReceived(agentMode("ready"));
		assertSame(Ready.class, proxy.getCurrentState().getClass());

		switchCallback.onVoiceEventReceived(call(new VceInboundCall()));
		assertSame(Ringing.class, proxy.getCurrentState().getClass());

		switchCallback.onVoiceEventReceived(call(new VceAnswered()));
		// Answering must also have sent the gateway an operation with agentMode notready, and it
		// must be the first operation recorded.
		assertSame(FirstInCall.class, proxy.getCurrentState().getClass());
		assertEquals("notready", gatewayOperations.get(0).get("agentMode"));
		// The switch confirms that mode and the agent stays in a call. instanceof accepts any
		// InCall subtype here, not one exact class.
		switchCallback.onVoiceEventReceived(agentMode("notready"));
		assertTrue(proxy.getCurrentState() instanceof InCall);

		// The release alone reaches CallEnded; Disposition needs the after-call-work mode event
		// that follows.
		switchCallback.onVoiceEventReceived(call(new VceDisconnected()));
		assertSame(CallEnded.class, proxy.getCurrentState().getClass());

		switchCallback.onVoiceEventReceived(agentMode("aftercallwork"));
		assertSame(Disposition.class, proxy.getCurrentState().getClass());

		// Going ready again also leaves the party manager with no customer from the finished call.
		switchCallback.onVoiceEventReceived(agentMode("ready"));
		assertSame(Ready.class, proxy.getCurrentState().getClass());
		assertEquals("ready", proxy.getCurrentAgentState());
		assertNull(proxy.getPartyManagerInfo().getCustomerInfo());
	}

	/** A gateway that cannot be reached fails the hold as a refusal would: the agent, set to go manual then, goes manual. */
	@Test
	public void unreachableGatewayFailsTheOperation() throws Exception {
		// Put before startVoiceChannel so the map already holds it when the proxy starts.
		settings.put("CTIChangeToManualOnCTIOperationFailure", "true");
		VoiceOperationProxy proxy = startVoiceChannel();
		switchCallback.onVoiceEventReceived(agentMode("ready"));
		switchCallback.onVoiceEventReceived(call(new VceInboundCall()));
		switchCallback.onVoiceEventReceived(call(new VceAnswered()));

		// Set only after the call is answered, so the ready, ring and answer steps, and the
		// notready operation sent on answer, still succeed.
		gatewayFailure = new IllegalStateException("Connection refused");
		proxy.processEvent(new HoldClicked());
		assertSame(ManualInCall.class, proxy.getCurrentState().getClass());
	}

	private VoiceOperationProxy startVoiceChannel() throws Exception {
		// Picks the generic machine for every test, added alongside any keys the test put first.
		settings.put("CTIProvider", "generic");
		VoiceInformation voice = new VoiceInformation() {
			private static final long serialVersionUID = 1L;

			@Override
			public String getSettings(String key) {
				return settings.get(key);
			}
		};
		CTINotificationManager notifications = new CTINotificationManager();
		AgentInformation agent = new AgentInformation();
		agent.setName("agent1");
		agent.setExtension("1001");
		agent.setUiManager(fake(IUIManager.class, null));
		SessionInformation session = new SessionInformation();
		final CTIEventHandler callback = new CTIEventHandler();
		// Holds the callback under the bean name ctiEventHandler. The servlet-context double hands
		// this context out for the root attribute, and the array a is null for calls without
		// arguments, hence the check.
		final StaticWebApplicationContext spring = new StaticWebApplicationContext();
		spring.refresh();
		spring.getBeanFactory().registerSingleton("ctiEventHandler", callback);
		final ServletContext servletContext = fake(ServletContext.class, new InvocationHandler() {
			public Object invoke(Object o, Method m, Object[] a) {
				return a != null && WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE.equals(a[0]) ? spring : null;
			}
		});
		session.setSession(fake(HttpSession.class, new InvocationHandler() {
			public Object invoke(Object o, Method m, Object[] a) {
				return m.getName().equals("getServletContext") ? servletContext
						: m.getName().equals("getId") ? "session1" : null;
			}
		}));

		VoiceOperationProxy proxy = new VoiceOperationProxy();
		VoiceCommandDispatcher dispatcher = new VoiceCommandDispatcher();
		// initWrapper receives the callback as its second argument and runOperation receives the
		// operation map as its first. Any other gateway method returns null, false or 0.
		dispatcher.setGatewayService(fake(ICTIGatewayServices.class, new InvocationHandler() {
			@SuppressWarnings("unchecked")
			public Object invoke(Object o, Method m, Object[] a) {
				if (m.getName().equals("initWrapper"))
					switchCallback = (ICTIEventCBHandler) a[1];
				else if (m.getName().equals("runOperation") && gatewayFailure != null)
					throw gatewayFailure;
				else if (m.getName().equals("runOperation"))
					gatewayOperations.add((Map<String, String>) a[0]);
				return null;
			}
		}));
		DefaultCTIBehaviorHandler behavior = new DefaultCTIBehaviorHandler();
		// The SLA bar and the call scope listener are handler-less doubles, so calls on them do
		// nothing.
		behavior.setSlaBehavior(fake(SLABehavior.class, null));
		behavior.setCallScopeListener(fake(CallScopeListener.class, null));
		// The proxy and the behavior handler hold each other, as the callback and the proxy do
		// below.
		behavior.setVoiceOperationProxy(proxy);
		ModifyCTIBehaviorFactory modifications = new ModifyCTIBehaviorFactory();
		// The factory gets one modify operation, under the name None, and no others.
		modifications.setOperations(Collections.<String, IModifyOperation>singletonMap("None", new None()));
		dispatcher.setVoiceInformation(voice);
		dispatcher.setAgentInformation(agent);
		dispatcher.setSessionInformation(session);
		behavior.setVoiceInformation(voice);
		behavior.setSessionInformation(session);
		proxy.setVoiceInformation(voice);
		proxy.setAgentInformation(agent);
		proxy.setSessionInformation(session);
		dispatcher.setCtiNotificationManager(notifications);
		behavior.setCtiNotificationManager(notifications);
		proxy.setCtiNotificationManager(notifications);
		proxy.setCommandDispatcher(dispatcher);
		proxy.setCtiBehaviorHandler(behavior);
		proxy.setModifyCTIBehaviorFactory(modifications);
		callback.setVoiceOperationProxy(proxy);

		// Runs after every setter. The tests need switchCallback set once this returns, and only
		// the initWrapper branch of the gateway double sets it.
		proxy.init();
		return proxy;
	}

	/**
	 * A mode change for extension 1001, the extension given to the agent in startVoiceChannel.
	 */
	private static VceAgentModeChanged agentMode(String mode) {
		VceAgentModeChanged event = new VceAgentModeChanged();
		event.setAgentMode(mode);
		event.setAgentDn("1001");
		return event;
	}

	/**
	 * Stamps each call event with the same call id C1 and the same numbers, so the ring, answer
	 * and release all refer to one call.
	 */
	private static AbstractCTIEvent call(AbstractCTIEvent event) {
		event.setCallId("C1");
		event.setDn("5550100");
		event.setAni("5550100");
		event.setDnis("800");
		event.setAgentDn("1001");
		return event;
	}

	/** A java.lang.reflect.Proxy double; without a handler every call returns false, 0 or null. */
	@SuppressWarnings("unchecked")
	private static <T> T fake(Class<T> type, final InvocationHandler handler) {
		// Each call goes to the handler if one is given. A null for a primitive return type is
		// swapped for false or 0, because a proxy must not return null there.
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
