package com.soltario.jad.cti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Field;
import java.util.HashMap;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.sql.DataSource;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.web.context.request.RequestContextHolder;

import com.soltario.ctigateway.simulator.CTIGatewaySimulator;
import com.soltario.ctigateway.simulator.SwitchVendor;
import com.soltario.jad.core.JadThreadLocal;
import com.soltario.jad.cti.agent.IVoiceOperationProxy;
import com.soltario.jad.cti.events.voice.cti.internal.VceClientSideLoaded;
import com.soltario.jad.cti.events.voice.user.AnswerClicked;
import com.soltario.jad.cti.events.voice.user.ColdTransferClicked;
import com.soltario.jad.cti.events.voice.user.ConsultClicked;
import com.soltario.jad.cti.events.voice.user.EndClicked;
import com.soltario.jad.cti.events.voice.user.HandshakeTransferClicked;
import com.soltario.jad.cti.events.voice.user.JoinClicked;
import com.soltario.jad.cti.events.voice.user.ReadyClicked;
import com.soltario.jad.cti.party.PartyManager;
import com.soltario.jad.interfaces.ICTIEvent;
import com.soltario.jad.settings.JADSettings;
import com.soltario.jad.smartPad.interfaces.SmartPadManagerHandler;

import SYSTEM.global.managers.CTIManager;
import SYSTEM.global.managers.CTISessionHarness;

/**
 * The phone of agent1 on each vendor's voice state machine (the profiles of db/data-vendors.sql on the simulated
 * switch of ctiContext.xml, which sends the events of the provider that the agent's init names): each vendor's
 * own case, from Ready.
 */
public class VendorVoiceStateMachinesTest extends CTISessionHarness {

	private static CTIGatewaySimulator simulatedSwitch;
	private CTIManager manager;

	@BeforeClass
	public static void holdTheSwitch() throws Exception {
		simulatedSwitch = context.getBean(CTIGatewaySimulator.class);
		// JADSettings keeps the data source that it looked up first, which an earlier test's closed context may own
		Field settingsDataSource = JADSettings.class.getDeclaredField("settingsDS");
		settingsDataSource.setAccessible(true);
		settingsDataSource.set(null, context.getBean(DataSource.class));
	}

	@After
	public void logout() {
		manager.onDestroy(session);
		RequestContextHolder.resetRequestAttributes();
		JadThreadLocal.clean();
	}

	/** Genesys: a cold transfer holds the call and dials; the call goes when the far party answers. */
	@Test
	public void genesysTransfersColdWhenTheDialledPartyAnswers() throws Exception {
		IVoiceOperationProxy phone = readyWithACall("SIMULATOR_GENESYS");
		click(phone, new ColdTransferClicked(), "5550300");
		assertState(com.soltario.jad.cti.voice.state.ColdTransferInCall.class, phone);
		simulatedSwitch.remoteAnswer("1001", false);
		simulatedSwitch.awaitEvents();
		assertState(com.soltario.jad.cti.voice.state.Disposition.class, phone);
	}

	/**
	 * Genesys on an Avaya switch: a cold transfer to a busy number is aborted and the customer retrieved; when
	 * the switch refuses that retrieve, the aborted transfer tells the agent.
	 */
	@Test
	public void genesysOnAvayaAbortsAColdTransferToABusyNumber() throws Exception {
		IVoiceOperationProxy phone = readyWithACall("SIMULATOR_AVAYA");
		click(phone, new ColdTransferClicked(), "5550300");
		assertState(com.soltario.jad.cti.genesys.avaya.voice.state.ColdTransferInCall.class, phone);
		simulatedSwitch.remoteAnswer("1001", true);
		simulatedSwitch.awaitEvents();
		assertState(com.soltario.jad.cti.genesys.voice.state.InCall.class, phone);

		click(phone, new ColdTransferClicked(), "5550301");
		SwitchVendor.console(simulatedSwitch, "refuse", "1001", "retrieve");
		simulatedSwitch.remoteAnswer("1001", true);
		simulatedSwitch.awaitEvents();
		assertState(com.soltario.jad.cti.genesys.avaya.voice.state.InHold.class, phone);
		assertEquals("application.javascript.ctiCallInfoBar.label.errorMessage.transferFailed", ((PartyManager) phone.getPartyManagerInfo()).getErrorMessage());
	}

	/** CTConnect on a Nortel switch: the switch refuses to join the consulted party, the agent returns to the customer. */
	@Test
	public void nortelReturnsToTheCustomerWhenTheJoinIsRefused() throws Exception {
		IVoiceOperationProxy phone = readyWithACall("SIMULATOR_NORTEL");
		click(phone, new ConsultClicked(), "5550198");
		SwitchVendor.console(simulatedSwitch, "seized", "1001", null);
		simulatedSwitch.remoteAnswer("1001", false);
		simulatedSwitch.awaitEvents();
		SwitchVendor.console(simulatedSwitch, "refuse", "1001", "joinConference");
		click(phone, new JoinClicked(), null);
		assertState(com.soltario.jad.cti.ctc.nortel.voice.state.InCall.class, phone);
		assertEquals("application.javascript.ctiCallInfoBar.label.errorMessage.joinFailSuperNotInCall", ((PartyManager) phone.getPartyManagerInfo()).getErrorMessage());
	}

	/** Cisco: the CTI link fails in a call (manual failover state) and comes back with the call. */
	@Test
	public void ciscoGoesToItsFailoverStateWhileTheLinkIsDownAndBackToTheCall() throws Exception {
		IVoiceOperationProxy phone = readyWithACall("SIMULATOR_CISCO");
		SwitchVendor.console(simulatedSwitch, "callIdChanged", "1001", null);
		SwitchVendor.console(simulatedSwitch, "telephonyDown", "1001", null);
		simulatedSwitch.awaitEvents();
		assertState(com.soltario.jad.cti.cisco.voice.state.failover.ManualInCall.class, phone);
		SwitchVendor.console(simulatedSwitch, "telephonyUp", "1001", null);
		simulatedSwitch.awaitEvents();
		assertState(com.soltario.jad.cti.cisco.voice.state.InCall.class, phone);
		click(phone, new EndClicked(), null);
		assertState(com.soltario.jad.cti.voice.state.Disposition.class, phone);
	}

	/** EMC: the far party of a cold transfer answers (a new call's cause) and the agent completes the transfer. */
	@Test
	public void emcCompletesAColdTransferWhenTheNewCallTalks() throws Exception {
		IVoiceOperationProxy phone = readyWithACall("SIMULATOR_EMC");
		click(phone, new ColdTransferClicked(), "5550300");
		assertState(com.soltario.jad.cti.emc.voice.state.ColdTransferInCall.class, phone);
		simulatedSwitch.remoteAnswer("1001", false);
		simulatedSwitch.awaitEvents();
		assertState(com.soltario.jad.cti.voice.state.Disposition.class, phone);
	}

	/** JTAPI on Avaya AES: a handshake transfer completes when the consulted party answers. */
	@Test
	public void aesCompletesAHandshakeTransferWhenTheConsultedPartyAnswers() throws Exception {
		IVoiceOperationProxy phone = readyWithACall("SIMULATOR_AES");
		click(phone, new HandshakeTransferClicked(), "5550199");
		assertState(com.soltario.jad.cti.jtapi.voice.state.HandshakeTransferInProgress.class, phone);
		simulatedSwitch.remoteAnswer("1001", false);
		simulatedSwitch.awaitEvents();
		assertState(com.soltario.jad.cti.jtapi.voice.state.Disposition.class, phone);
	}

	private static void assertState(Class<?> state, IVoiceOperationProxy phone) {
		assertSame(state, phone.getCurrentState().getClass());
	}

	/** agent1 logs in on the profile, goes Ready and answers a customer's call. */
	private IVoiceOperationProxy readyWithACall(String profile) throws Exception {
		HttpServletRequest request = agentRequest(new Cookie("CTIProfile", profile));
		manager = ctiManager();
		manager.login(request);
		((ExternalServiceForCTIImpl) manager.getVoiceOperationProxy().getExternalService()).setSmartPad(
				proxy(SmartPadManagerHandler.class, (p, m, a) -> m.getName().equals("getTransferEntries") ? new HashMap<String, Object>() : null));
		simulatedSwitch.awaitEvents();
		IVoiceOperationProxy phone = manager.getVoiceOperationProxy();
		phone.processEvent(new VceClientSideLoaded());
		click(phone, new ReadyClicked(), null);
		simulatedSwitch.incomingCall("1001", "5551234", "8000");
		simulatedSwitch.awaitEvents();
		click(phone, new AnswerClicked(), null);
		return phone;
	}

	private static void click(IVoiceOperationProxy phone, ICTIEvent click, String number) throws Exception {
		click.setDn(number);
		phone.processEvent(click);
		simulatedSwitch.awaitEvents();
	}
}
