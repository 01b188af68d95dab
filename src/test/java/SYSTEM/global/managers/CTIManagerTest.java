/*
 * Drives an agent's CTI manager from the Spring context through login and call flows on the
 * simulated switch, checking the voice state machine's state class after each step. The CTIProfile
 * cookie on the agent request picks the profile: with none the agent is in manual mode, while the
 * SIMULATOR profiles put it on the switch. Switch events arrive asynchronously, so steps are
 * followed by awaitEvents before a state is asserted. Each test ends by destroying the manager for
 * its session, and the @After method clears the thread-bound state before the next test.
 */
package SYSTEM.global.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.After;
import org.junit.Test;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.context.request.RequestContextHolder;

import com.soltario.ctigateway.simulator.CTIGatewaySimulator;
import com.soltario.ctigateway.simulator.CTIGatewaySimulatorServlet;
import com.soltario.jad.callScope.CallScopeAttributes;
import com.soltario.jad.core.JadThreadLocal;
import com.soltario.jad.cti.ExternalServiceForCTIImpl;
import com.soltario.jad.cti.agent.IVoiceOperationProxy;
import com.soltario.jad.cti.constants.TransferType;
import com.soltario.jad.cti.events.voice.cti.internal.VceClientSideLoaded;
import com.soltario.jad.cti.events.voice.cti.internal.VceDispositionEnded;
import com.soltario.jad.cti.events.voice.user.AnswerClicked;
import com.soltario.jad.cti.events.voice.user.ConsultClicked;
import com.soltario.jad.cti.events.voice.user.DialClicked;
import com.soltario.jad.cti.events.voice.user.EndClicked;
import com.soltario.jad.cti.events.voice.user.ReadyClicked;
import com.soltario.jad.cti.events.voice.user.ResyncClicked;
import com.soltario.jad.cti.events.voice.user.StartOutboundClicked;
import com.soltario.jad.cti.events.voice.user.TransferFromConsultClicked;
import com.soltario.jad.cti.voice.state.Disposition;
import com.soltario.jad.cti.voice.state.FirstInCall;
import com.soltario.jad.cti.voice.state.InCall;
import com.soltario.jad.cti.voice.state.InConference;
import com.soltario.jad.cti.voice.state.InConsultation;
import com.soltario.jad.cti.voice.state.ManualReady;
import com.soltario.jad.cti.voice.state.Ready;
import com.soltario.jad.cti.voice.state.Ringing;
import com.soltario.jad.cti.voice.state.outbound.ReadyToDial;
import com.soltario.jad.cti.voice.state.outbound.ReadyToStart;
import com.soltario.jad.smartPad.interfaces.SmartPadManagerHandler;

import SYSTEM.global.SharedData;
import SYSTEM.portlets.CTI.DefaultCTIControllerLogic;
import SYSTEM.portlets.CTI.controllerLogicCommands.ClickButtonCommand;
import SYSTEM.portlets.CTI.controllerLogicCommands.EndDispositionCommand;
import SYSTEM.portlets.CTI.controllerLogicCommands.FinishInitCommand;

/**
 * The CTI of an agent session from ctiContext.xml (on applicationContext.xml's database and its
 * seed rows): the agent's CTI login as SharedData makes it, in manual mode and on the CTI gateway.
 */
public class CTIManagerTest extends CTISessionHarness {

	@After
	public void endRequest() {
		// Runs after each test, passed or not, so a request, thread-local or security context
		// bound during it does not leak into the next test on the same thread.
		RequestContextHolder.resetRequestAttributes();
		JadThreadLocal.clean();
		SecurityContextHolder.clearContext();
	}

	@Test
	public void manualLoginReadsTheAgentsExtensionAndEndsInManualReady() throws Exception {
		HttpServletRequest request = agentRequest();
		CTIManager manager = ctiManager();
		manager.onCreate();

		manager.login(request);

		// Extension 1001 is read for agent1 from the seed rows.
		assertEquals("1001", manager.getAgentInformation().getExtension());
		assertTrue(manager.getVoiceInformation().isManualCtiProvider());
		// assertSame on the class, so even a subclass of ManualReady fails the check.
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
		// Waits for the login's switch events, then reports the client side loaded, in the same
		// order loginReady uses.
		simulatedSwitch.awaitEvents();
		manager.getVoiceOperationProxy().processEvent(new VceClientSideLoaded());

		manager.getVoiceOperationProxy().processEvent(new ReadyClicked());
		simulatedSwitch.awaitEvents();
		assertTrue(manager.getVoiceOperationProxy().getCurrentState() instanceof Ready);

		// Rings extension 1001 and returns the call id, which must show up in the customer info.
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
		// The customer info is cleared once the call has ended.
		assertNull(manager.getVoiceOperationProxy().getPartyManagerInfo().getCustomerInfo());
		assertFalse("and closed after it", context.getBean(CallScopeAttributes.class).isCallAvailable());
		// On a switch profile the provider is not manual, unlike in the first test.
		assertFalse(manager.getVoiceInformation().isManualCtiProvider());
		manager.onDestroy(session);
	}

	/** The CTI portlet's buttons (bean ctiControllerLogic) on the switch: a consultation that becomes a conference. */
	@Test
	public void portletConsultsJoinsAConferenceAndEndsItsDisposition() throws Exception {
		HttpServletRequest request = agentRequest(new Cookie("CTIProfile", "SIMULATOR"));
		CTIManager manager = ctiManager();
		// Puts the manager's SharedData into the session attributes under the shared-flow key, so
		// the portlet bean finds this manager's SharedData.
		sessionAttributes.put("_netui:sharedFlow:SYSTEM.global.SharedData", manager.getGlobalApp());
		CTIGatewaySimulator simulatedSwitch = context.getBean(CTIGatewaySimulator.class);
		manager.login(request);
		// A smart pad with no transfer entries is swapped in before the consultation.
		withoutSmartPadEntries(manager);
		DefaultCTIControllerLogic portlet = context.getBean("ctiControllerLogic", DefaultCTIControllerLogic.class);
		portlet.finishInit(new FinishInitCommand());
		click(portlet, "ready", null);
		simulatedSwitch.incomingCall("1001", "5550100", "800");
		simulatedSwitch.awaitEvents();
		click(portlet, "answer", null);

		click(portlet, "consult", "5550199");
		// Plays the consulted party answering on extension 1001's line.
		simulatedSwitch.remoteAnswer("1001", false);
		simulatedSwitch.awaitEvents();
		assertTrue(manager.getVoiceOperationProxy().getCurrentState() instanceof InConsultation);
		// The consulted number is kept as the supervisor party's DN.
		assertEquals("5550199", manager.getVoiceOperationProxy().getPartyManagerInfo().getSupervisorInfo().getDN());

		// click already waits for the switch's events, so the state can be asserted right after
		// it.
		click(portlet, "join", null);
		assertTrue(manager.getVoiceOperationProxy().getCurrentState() instanceof InConference);
		click(portlet, "end", null);
		assertTrue(manager.getVoiceOperationProxy().getCurrentState() instanceof Disposition);
		// Ending the disposition involves the switch, so its events are awaited before Ready is
		// checked.
		portlet.endDisposition(new EndDispositionCommand());
		simulatedSwitch.awaitEvents();
		assertTrue(manager.getVoiceOperationProxy().getCurrentState() instanceof Ready);
		manager.onDestroy(session);
	}

	/**
	 * A portlet click with no channel.
	 */
	private static void click(DefaultCTIControllerLogic portlet, String operation, String number) throws Exception {
		click(portlet, operation, number, null);
	}

	/** An SMT recording (cookie SMT at login, as the CTI test portlet's startSMT and stopSMT send it) of the switch's state walk. */
	@Test
	public void smtRecordingWritesTheOperationsAndStatesOfTheSession() throws Exception {
		// nanoTime makes the file name unique per run, so a leftover recording cannot satisfy the
		// asserts.
		String recording = "CTIManagerTest-" + System.nanoTime() + ".smt";
		HttpServletRequest request = agentRequest(new Cookie("CTIProfile", "SIMULATOR"), new Cookie("SMT", recording));
		CTIManager manager = ctiManager();
		CTIGatewaySimulator simulatedSwitch = context.getBean(CTIGatewaySimulator.class);
		manager.login(request);
		// the login's own state walk (Busy) is over before the recording starts
		simulatedSwitch.awaitEvents();
		// The recording starts only after the login's events, so Ready and Ringing are the first
		// states it holds.
		manager.getCtiNotificationManager().notifyObservers("SMT_START", manager.getSmtRecordingModeOrUrl() + "###");
		manager.getVoiceOperationProxy().processEvent(new ReadyClicked());
		simulatedSwitch.awaitEvents();
		simulatedSwitch.incomingCall("1001", "5550100", "800");
		simulatedSwitch.awaitEvents();
		manager.getCtiNotificationManager().notifyObservers("SMT_STOP");

		// The recording is written to the smt folder of the temp directory under the cookie's
		// name; it is read and deleted before the asserts, so a failing assert leaves no file
		// behind.
		File file = new File(System.getProperty("java.io.tmpdir"), "smt/" + recording);
		List<String> lines = Files.readAllLines(file.toPath());
		file.delete();
		// Index 0 is not checked; index 1 must be the ready operation, and indexes 2 and 3 the
		// Ready and Ringing states in that order.
		assertTrue(lines.toString(), lines.get(1).startsWith("operation {") && lines.get(1).contains("agentMode=ready"));
		// Ready of the ctc package, a different class from the imported Ready, hence the full
		// name.
		assertEquals("state " + com.soltario.jad.cti.ctc.voice.state.Ready.class.getName(), lines.get(2));
		assertEquals("state " + Ringing.class.getName(), lines.get(3));
		manager.onDestroy(session);
	}

	/**
	 * agent1 calls agent2 (profile SIMULATOR_GENESYS, whose behaviour handler knows internal calls): the internal
	 * states on both sides, no disposition; then agent2 takes a customer's call that agent1 consults it on and
	 * transfers, and the internal call becomes a business call.
	 */
	@Test
	public void agentCallsAgentAndAConsultedAgentGetsTheCustomerByTransfer() throws Exception {
		// A second instance stands for agent2, with its own agentName and session, so each agent's
		// requests run in its own session.
		CTIManagerTest second = new CTIManagerTest();
		second.agentName = "agent2";
		IVoiceOperationProxy agent1 = loginReady(this, "SIMULATOR_GENESYS");
		IVoiceOperationProxy agent2 = loginReady(second, "SIMULATOR_GENESYS");
		CTIGatewaySimulator simulatedSwitch = context.getBean(CTIGatewaySimulator.class);

		// act binds the acting agent's request before each click, so every event runs in that
		// agent's session.
		act(this, agent1, new DialClicked(), "1002");
		act(second, agent2, new AnswerClicked(), null);
		assertTrue(agent1.getCurrentState() instanceof com.soltario.jad.cti.voice.state.internal.InCall);
		assertTrue(agent2.getCurrentState() instanceof com.soltario.jad.cti.voice.state.internal.InCall);
		// The internal call ends with both agents back in Ready and no disposition.
		act(this, agent1, new EndClicked(), null);
		assertTrue(agent1.getCurrentState() instanceof Ready);
		assertTrue(agent2.getCurrentState() instanceof Ready);

		simulatedSwitch.incomingCall("1001", "5550100", "800");
		simulatedSwitch.awaitEvents();
		act(this, agent1, new AnswerClicked(), null);
		act(this, agent1, new ConsultClicked(), "1002");
		// The consultation rings agent2 in the internal Ringing state.
		assertTrue(agent2.getCurrentState() instanceof com.soltario.jad.cti.voice.state.internal.Ringing);
		act(second, agent2, new AnswerClicked(), null);
		act(this, agent1, new TransferFromConsultClicked(), null);
		// After the transfer agent2 holds the customer's call as a business call in FirstInCall,
		// with the caller's number 5550100, while agent1 goes to disposition.
		assertTrue(agent2.getCurrentState() instanceof FirstInCall);
		assertEquals("5550100", agent2.getPartyManagerInfo().getCustomerInfo().getDN());
		assertTrue(agent1.getCurrentState() instanceof Disposition);
		// Each session is destroyed from a request of its own agent, agent2 first and then agent1.
		second.agentRequest();
		ctiManager().onDestroy(second.session);
		agentRequest();
		ctiManager().onDestroy(session);
	}

	/**
	 * Logs in with the profile, swaps in the empty smart pad, waits for the login's switch events,
	 * reports the client side loaded, then clicks ready.
	 */
	private static IVoiceOperationProxy loginReady(CTIManagerTest agent, String profile) throws Exception {
		HttpServletRequest request = agent.agentRequest(new Cookie("CTIProfile", profile));
		CTIManager manager = ctiManager();
		manager.login(request);
		withoutSmartPadEntries(manager);
		context.getBean(CTIGatewaySimulator.class).awaitEvents();
		manager.getVoiceOperationProxy().processEvent(new VceClientSideLoaded());
		act(agent, manager.getVoiceOperationProxy(), new ReadyClicked(), null);
		// the agent's own proxy, not the session-scoped reference that follows the bound session
		return context.getBean("scopedTarget.voiceOperationProxy", IVoiceOperationProxy.class);
	}

	/** The agent's click, in a request of its session, and what the switch answers. */
	private static void act(CTIManagerTest agent, IVoiceOperationProxy proxy, com.soltario.jad.interfaces.ICTIEvent click, String number) throws Exception {
		// The request is bound first; the number (null for clicks that need none) is set on the
		// event before it is processed.
		agent.agentRequest();
		click.setDn(number);
		proxy.processEvent(click);
		context.getBean(CTIGatewaySimulator.class).awaitEvents();
	}

	/** The smart pad (shellContext.xml) has no entries to pass on with a consulted or transferred call. */
	private static void withoutSmartPadEntries(CTIManager manager) {
		((ExternalServiceForCTIImpl) manager.getVoiceOperationProxy().getExternalService()).setSmartPad(
				proxy(SmartPadManagerHandler.class, (p, m, a) -> m.getName().equals("getTransferEntries") ? new HashMap<String, Object>() : null));
	}

	/** Preview dialling (profile SIMULATOR_OUTBOUND): start, dial, the customer answers, hangs up, disposition, start again. */
	@Test
	public void outboundAgentDialsACustomerAndStartsAgainAfterTheDisposition() throws Exception {
		HttpServletRequest request = agentRequest(new Cookie("CTIProfile", "SIMULATOR_OUTBOUND"));
		CTIManager manager = ctiManager();
		CTIGatewaySimulator simulatedSwitch = context.getBean(CTIGatewaySimulator.class);
		manager.login(request);
		IVoiceOperationProxy agent = manager.getVoiceOperationProxy();
		agent.processEvent(new VceClientSideLoaded());
		simulatedSwitch.awaitEvents();
		// The outbound profile starts in ReadyToStart rather than Ready.
		assertTrue(agent.getCurrentState() instanceof ReadyToStart);

		act(this, agent, new StartOutboundClicked(), null);
		assertTrue(agent.getCurrentState() instanceof ReadyToDial);
		act(this, agent, new DialClicked(), "5550500");
		assertTrue(agent.getCurrentState() instanceof com.soltario.jad.cti.voice.state.outbound.Dialing);
		// The dialled customer answers on extension 1001's line; the release below plays the
		// customer hanging up.
		simulatedSwitch.remoteAnswer("1001", false);
		simulatedSwitch.awaitEvents();
		assertTrue(agent.getCurrentState() instanceof com.soltario.jad.cti.voice.state.outbound.FirstInCall);
		simulatedSwitch.remoteRelease("1001", false);
		simulatedSwitch.awaitEvents();
		assertTrue(agent.getCurrentState() instanceof Disposition);
		// Ending the disposition returns the agent to ReadyToStart, ready for the next start.
		act(this, agent, new VceDispositionEnded(), null);
		assertTrue(agent.getCurrentState() instanceof ReadyToStart);
		manager.onDestroy(session);
	}

	/**
	 * Concurrent dialling (profile SIMULATOR_OUTBOUND, custom items of SIMULATOR_GENESYS): while an open-media item is
	 * in work the outbound agent dials in the concurrent states; the item done turns them off.
	 */
	@Test
	public void outboundAgentDialsConcurrentlyWhileAnOpenMediaItemIsInWork() throws Exception {
		HttpServletRequest request = agentRequest(new Cookie("CTIProfile", "SIMULATOR_OUTBOUND"));
		CTIManager manager = ctiManager();
		sessionAttributes.put("_netui:sharedFlow:SYSTEM.global.SharedData", manager.getGlobalApp());
		manager.login(request);
		IVoiceOperationProxy agent = manager.getVoiceOperationProxy();
		DefaultCTIControllerLogic portlet = context.getBean("ctiControllerLogic", DefaultCTIControllerLogic.class);
		portlet.finishInit(new FinishInitCommand());
		// Extension 1001 gets the OpenMedia skill before ready, so the custom item below can be
		// offered to it.
		console("event=mediaSkills&extension=1001&skill=OpenMedia");
		// ready and the open-media clicks go on the customItem channel; the voice clicks pass a
		// null channel.
		click(portlet, "ready", null, "customItem");
		console("event=customItem&extension=1001&media=Fax");
		click(portlet, "answerOpenMedia", null, "customItem");
		// Answering the item turns on concurrent mode and puts the voice side in the concurrent
		// ReadyToDial.
		assertTrue(manager.getOpenMediaInformation().isConcurrentActive());
		assertTrue(agent.getCurrentState() instanceof com.soltario.jad.cti.voice.state.outboundConcurrent.ReadyToDial);

		click(portlet, "dial", "5550600", null);
		// The console's answer event plays the customer picking up.
		console("event=answer&extension=1001");
		assertTrue(agent.getCurrentState() instanceof com.soltario.jad.cti.voice.state.outboundConcurrent.FirstInCall);
		click(portlet, "end", null, null);
		assertTrue(agent.getCurrentState() instanceof com.soltario.jad.cti.voice.state.outboundConcurrent.Disposition);
		portlet.endDisposition(new EndDispositionCommand());
		context.getBean(CTIGatewaySimulator.class).awaitEvents();
		assertTrue(agent.getCurrentState() instanceof com.soltario.jad.cti.voice.state.outboundConcurrent.ReadyToDial);

		// Ending the item turns concurrent mode off; the agent lands in a Busy class of another
		// state package, checked by exact class.
		click(portlet, "endOpenMedia", null, "customItem");
		assertFalse(manager.getOpenMediaInformation().isConcurrentActive());
		assertSame(com.soltario.jad.cti.genesys.voice.state.Busy.class, agent.getCurrentState().getClass());
		manager.onDestroy(session);
	}

	/**
	 * Builds the ClickButtonCommand the portlet would get from a form, calls it, and waits for the
	 * switch's events so the caller can assert a state at once.
	 */
	private static void click(DefaultCTIControllerLogic portlet, String operation, String number, String channel) throws Exception {
		ClickButtonCommand click = new ClickButtonCommand();
		click.setChannel(channel);
		click.setOperation(operation);
		click.setDialedNum(number);
		portlet.clickButton(click);
		context.getBean(CTIGatewaySimulator.class).awaitEvents();
	}

	/** An event of the switch's console (/CTIGatewaySimulator), e.g. event=answer&extension=1001. */
	private static void console(String query) throws Exception {
		Map<String, String> parameters = new HashMap<String, String>();
		// Each pair is split at =, e.g. extension=1001 gives key extension and value 1001; a pair
		// with no = throws ArrayIndexOutOfBoundsException.
		for (String parameter : query.split("&")) {
			parameters.put(parameter.split("=")[0], parameter.split("=")[1]);
		}
		// A new servlet per call, initialised with the context's ServletContext through a proxied
		// ServletConfig.
		CTIGatewaySimulatorServlet servlet = new CTIGatewaySimulatorServlet();
		servlet.init(proxy(ServletConfig.class, (p, m, a) -> m.getName().equals("getServletContext") ? context.getServletContext() : null));
		// A one-element array so the lambda can record sendError's code; it stays 200 unless
		// sendError is called.
		int[] status = { 200 };
		// The request proxy answers GET and the parsed parameters; whatever the servlet writes
		// goes to a StringWriter that is then dropped.
		servlet.service(proxy(HttpServletRequest.class, (p, m, a) -> m.getName().equals("getMethod") ? "GET"
				: m.getName().equals("getParameter") ? parameters.get(a[0]) : null),
				proxy(HttpServletResponse.class, (p, m, a) -> {
					if (m.getName().equals("sendError")) {
						status[0] = (Integer) a[0];
					}
					return m.getName().equals("getWriter") ? new PrintWriter(new StringWriter()) : null;
				}));
		assertEquals(query, 200, status[0]);
		context.getBean(CTIGatewaySimulator.class).awaitEvents();
	}

	/** The switch's telephony link goes down in a call and comes back (CTIEnableReconnect): by hand, then the resync. */
	@Test
	public void callGoesOnByHandWhileTheLinkIsDownAndResyncsAfter() throws Exception {
		IVoiceOperationProxy agent = loginReady(this, "SIMULATOR");
		CTIGatewaySimulator simulatedSwitch = context.getBean(CTIGatewaySimulator.class);
		simulatedSwitch.incomingCall("1001", "5550100", "800");
		simulatedSwitch.awaitEvents();
		act(this, agent, new AnswerClicked(), null);

		// With the link down mid-call, the agent must be in the resync package's ManualInCall,
		// checked by exact class.
		simulatedSwitch.telephonyLink(false);
		simulatedSwitch.awaitEvents();
		assertSame(com.soltario.jad.cti.voice.state.resync.ManualInCall.class, agent.getCurrentState().getClass());
		// Bringing the link back alone does not resync; the ResyncClicked click must restore
		// InCall with the caller's ANI.
		simulatedSwitch.telephonyLink(true);
		act(this, agent, new ResyncClicked(), null);
		assertSame(InCall.class, agent.getCurrentState().getClass());
		assertEquals("5550100", agent.getPartyManagerInfo().getANI());
		ctiManager().onDestroy(session);
	}

	/** The switch repeats the agent-state event of a ready while Ready: the agent stays Ready (no resync) and the next call rings. */
	@Test
	public void repeatedReadyEventLeavesTheAgentReadyForTheNextCall() throws Exception {
		IVoiceOperationProxy agent = loginReady(this, "SIMULATOR");
		act(this, agent, new ReadyClicked(), null);
		// The exact ctc Ready class: the repeated event leaves the state unchanged rather than
		// moving it to a resync state.
		assertSame(com.soltario.jad.cti.ctc.voice.state.Ready.class, agent.getCurrentState().getClass());
		context.getBean(CTIGatewaySimulator.class).incomingCall("1001", "5550100", "800");
		context.getBean(CTIGatewaySimulator.class).awaitEvents();
		assertTrue(agent.getCurrentState() instanceof Ringing);
		ctiManager().onDestroy(session);
	}

	/** Separate CTI login (profile SIMULATOR_SEMIMANUAL): the agent works by hand until its CTI login, then on the switch. */
	@Test
	public void semiManualAgentWorksByHandUntilItsCtiLogin() throws Exception {
		HttpServletRequest request = agentRequest(new Cookie("CTIProfile", "SIMULATOR_SEMIMANUAL"));
		CTIManager manager = ctiManager();
		manager.login(request);
		IVoiceOperationProxy agent = manager.getVoiceOperationProxy();
		// The semi-manual profile starts in its own ManualReady, a different class from the one of
		// manual mode.
		assertSame(com.soltario.jad.cti.voice.state.semiManual.ManualReady.class, agent.getCurrentState().getClass());

		// The proxy's own login starts the CTI login; after the switch's events the agent must be
		// Busy and off the semi-manual state machine.
		agent.login();
		context.getBean(CTIGatewaySimulator.class).awaitEvents();
		assertTrue(agent.getCurrentState() instanceof com.soltario.jad.cti.voice.state.Busy);
		assertFalse(agent.isInSemiManualStateMachine());
		manager.onDestroy(session);
	}
}
