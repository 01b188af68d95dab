/*
 * Stand-in for the CTI gateway (the server that drives the phone switches), not the real product: a
 * simulated switch behind ICTIGatewayServices, registered as the service of the provider
 * "spi-CTIGateway". It answers each operation that JAD sends with the events a switch sends back
 * through the agent's ICTIEventCBHandler, and lets a try or a test raise what the far side of a call
 * does (a customer's call, the answer or refusal of a dialled party, its hang-up, the switch's links).
 */
package com.soltario.ctigateway.simulator;

import com.soltario.ctigateway.exception.GenericCTIOperationException;
import com.soltario.jad.core.JadThreadLocal;
import com.soltario.jad.cti.events.AbstractCTIEvent;
import com.soltario.jad.cti.events.voice.cti.VceAnswered;
import com.soltario.jad.cti.events.voice.cti.VceAttachedDataUpdated;
import com.soltario.jad.cti.events.voice.cti.VceConferenced;
import com.soltario.jad.cti.events.voice.cti.VceDestinationBusy;
import com.soltario.jad.cti.events.voice.cti.VceDialing;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.events.voice.cti.VceInboundCall;
import com.soltario.jad.cti.events.voice.cti.VceOffHold;
import com.soltario.jad.cti.events.voice.cti.VceOnHold;
import com.soltario.jad.cti.events.voice.cti.VceResyncStatusUpdated;
import com.soltario.jad.cti.events.voice.cti.VceTalking;
import com.soltario.jad.cti.events.voice.cti.VceTransferred;
import com.soltario.jad.cti.events.voice.cti.agent.VceAgentLoggedOff;
import com.soltario.jad.cti.events.voice.cti.agent.VceAgentLoggedOn;
import com.soltario.jad.cti.events.voice.cti.agent.VceAgentModeChanged;
import com.soltario.jad.cti.events.voice.cti.service.VceServiceTelephonyDown;
import com.soltario.jad.cti.events.voice.cti.service.VceServiceTelephonyUp;
import com.soltario.jad.external.db.JFAPDataBaseAccess;
import com.soltario.jad.interfaces.CTIOperationResult;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.services.interfaces.cti.gateway.ICTIEventCBHandler;
import com.soltario.jad.services.interfaces.cti.gateway.ICTIGatewayServices;
import com.soltario.management.AbstractUrlCalculator;
import com.soltario.service.client.ServiceLocator;
import com.soltario.spring.web.context.request.RequestContextListenerEmulator;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javax.servlet.http.HttpSession;

import org.springframework.util.StringUtils;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * The simulated switch. Each agent line is opened by initWrapper and known by its conversation
 * id (every later operation carries it) and by its extension (incoming calls ring there). Events
 * go out one after the other on the switch's own thread, as a real switch's arrive, each within
 * the agent's session (the session that opened the line). What each operation does is the table
 * {@link #operations} (operation name to the events it causes); a call between two lines reaches
 * both agents.
 */
public class CTIGatewaySimulator implements ICTIGatewayServices
{
	private static final long serialVersionUID = 1L;

	/** The service path of the gateway, as CTIManager computes it for "CurrentInstance". */
	public static final String GATEWAY_SERVICE = "InvocationService";

	private final Map<String, Line> linesByConversation = new ConcurrentHashMap<String, Line>();
	final Map<String, Line> linesByExtension = new ConcurrentHashMap<String, Line>();
	private final AtomicInteger callCounter = new AtomicInteger();
	private final AtomicLong eventsSent = new AtomicLong();
	private transient ExecutorService events = Executors.newSingleThreadExecutor();

	private transient JFAPDataBaseAccess dba;
	private transient AbstractUrlCalculator urlCalculator;
	private String url;
	/** The e-mails and chats of the switch. */
	final transient CTIGatewayMediaSimulator media = new CTIGatewayMediaSimulator(this);

	/** One agent's phone line: its extension, the agent's callback, mode and current call. */
	static class Line
	{
		final String extension;
		final ICTIEventCBHandler handler;
		final HttpSession session;
		/** The agent's name in the log lines of its events, as the init names it (workspaceUserName). */
		String agent;
		String mode = "logout";
		Call call;
		/** The call that the agent consults on while its call holds, and the party conferenced in. */
		Call consult;
		String conferenced;
		SwitchVendor vendor = SwitchVendor.NONE;

		Line(String extension, ICTIEventCBHandler handler, HttpSession session)
		{
			this.extension = extension;
			this.handler = handler;
			this.session = session;
		}
	}

	/** What the switch does for one operation on a line: the events it sends back. */
	public interface Operation
	{
		void run(Line line, Map<String, String> params) throws GenericCTIOperationException;
	}

	/** The operations the switch takes, by the name JAD sends; a vendor's switch puts its own. */
	protected final Map<String, Operation> operations = new HashMap<String, Operation>();

	/**
	 * A call as one line sees it: its id, the far party's number, its type as the switch reports it
	 * (a customer's call to the agents, "ACDIn"; one that the agent dials out; one between two agents)
	 * and whether the far party answered.
	 */
	static class Call
	{
		static final String INBOUND = "ACDIn", OUTBOUND = "outboundCallType", INTERNAL = "internalCallType";

		final String id;
		String party;
		String type;
		boolean answered;
		boolean held;
		boolean refused;

		Call(String id, String party, String type)
		{
			this.id = id;
			this.party = party;
			this.type = type;
		}
	}

	public CTIGatewaySimulator()
	{
		voiceOperations();
	}

	/**
	 * The voice operations and their events, as a switch answers them: agent modes; dialling rings
	 * the number (another agent's line, or a party the console answers); consulting holds the call
	 * and dials; the transfers hand the call on; the conference joins the consulted party in.
	 */
	protected void voiceOperations()
	{
		operations.put("setAgentStatus", (line, p) -> setAgentStatus(line, p.get("agentMode"), p.get("operationReason")));
		operations.put("makeCall", (line, p) -> {
			if (busy(line))
			{
				throw new GenericCTIOperationException("Extension " + line.extension + " is busy", "line", "5");
			}
			line.call = dial(line, p.get("dn"), p.get("applicationData"));
		});
		operations.put("answer", (line, p) -> answer(line, checkCall(line, p.get("callId"))));
		operations.put("hold", (line, p) -> hold(line, checkCall(line, p.get("callId")), true));
		operations.put("retrieve", (line, p) -> hold(line, checkCall(line, p.get("callId")), false));
		operations.put("hangup", (line, p) -> release(line, checkCall(line, p.get("callId"))));
		operations.put("consult", (line, p) -> consult(line, p));
		operations.put("warmTransferStart", (line, p) -> consult(line, p));
		operations.put("reconnect", (line, p) -> {
			Call call = checkCall(line, p.get("callId"));
			if (line.consult != null && line.consult.refused)
			{
				// after a consultation that the consulted party refused (busy) the switch clears the refused leg, of
				// which the agent has let go, and reports the customer's call retrieved as talking
				line.consult = null;
				call.held = false;
				send(line, event(new VceTalking(), line, call));
				return;
			}
			if (line.consult != null)
			{
				release(line, line.consult);
			}
			hold(line, call, false);
		});
		operations.put("transferFromConsultation", (line, p) -> transfer(line, checkCall(line, p.get("callId")), consulted(line).party, null));
		operations.put("warmTransferComplete", (line, p) -> transfer(line, checkCall(line, p.get("callId")), consulted(line).party, null));
		operations.put("singleStepTransfer", (line, p) -> transfer(line, checkCall(line, p.get("callId")), number(p.get("secondDn")), p.get("applicationData")));
		operations.put("joinConference", (line, p) -> {
			Call call = checkCall(line, p.get("callId"));
			Call consult = consulted(line);
			line.consult = null;
			line.conferenced = consult.party;
			AbstractCTIEvent joined = event(new VceConferenced(), line, call);
			joined.setSecondDn(consult.party);
			joined.setSecondCallId(consult.id);
			send(line, joined);
		});
		operations.put("attachData", (line, p) -> attachedData(line, p, true));
		operations.put("deleteAttachData", (line, p) -> attachedData(line, p, false));
		// the digits go to the far end; a switch reports nothing back
		operations.put("sendDtmf", (line, p) -> checkCall(line, p.get("callId")));
		operations.put("queryStatus", (line, p) -> send(line, status(line)));
		operations.put("destroy", (line, p) -> {
			linesByConversation.remove(p.get("convIdKey"));
			linesByExtension.remove(line.extension);
		});
	}

	/**
	 * Registers the gateway at its address: the CTIGatewayLocation global setting, or for
	 * "CurrentInstance" (or no value) the address of this instance, as CTIManager computes it.
	 */
	public void register()
	{
		String location = null;
		try
		{
			location = dba.getGlobalSettingValue("CTIGatewayLocation");
		}
		catch (Exception e)
		{
			LogWrapper.warn("CTI gateway simulator: no CTIGatewayLocation setting: " + e.getMessage());
		}
		if (!StringUtils.hasText(location) || "CurrentInstance".equalsIgnoreCase(location))
		{
			location = urlCalculator.calculateUrl("CTIGateway", "CTIGateway", GATEWAY_SERVICE);
		}
		url = location;
		ServiceLocator.registerRemote(url, ICTIGatewayServices.class.getName(), this);
		LogWrapper.info("CTI gateway simulator registered at " + url);
	}

	public void shutdown()
	{
		events.shutdownNow();
	}

	public CTIOperationResult initWrapper(Map<String, String> params, ICTIEventCBHandler handler) throws Exception
	{
		String extension = params.get("agentDn");
		if (!StringUtils.hasText(extension))
		{
			throw new GenericCTIOperationException("No extension (agentDn) to open", "init", "1");
		}
		Line line = new Line(extension, handler, currentSession());
		line.agent = params.get("workspaceUserName");
		line.vendor = SwitchVendor.of(params, this);
		linesByConversation.put(params.get("convIdKey"), line);
		linesByExtension.put(extension, line);
		// after the line is held: the switch's thread drops the events of a line it does not hold
		line.vendor.open(line);
		LogWrapper.debug("CTI gateway simulator: line " + extension + " opened for " + params.get("agentId") + " (user " + line.agent
				+ " at " + params.get("clientIP") + ", session " + params.get("sessionID") + ")");
		return new CTIOperationResult(true, null, null, null);
	}

	public void runOperation(Map<String, String> params) throws Exception
	{
		String operation = params.get("operation");
		Line line = linesByConversation.get(params.get("convIdKey"));
		if (line == null)
		{
			throw new GenericCTIOperationException("No line open for conversation " + params.get("convIdKey"), "line", "2");
		}
		LogWrapper.debug("CTI gateway simulator: " + operation + " on line " + line.extension + " " + params);
		if (media.runOperation(line, params))
		{
			return;
		}
		Operation handler = line.vendor.operation(operation, operations.get(operation));
		if (handler == null)
		{
			throw new GenericCTIOperationException("The simulated switch does not support " + operation, "operation", "3");
		}
		handler.run(line, params);
	}

	/**
	 * A customer call to an extension: the switch offers it to the agent's line (VceInboundCall).
	 *
	 * @return the id of the new call
	 */
	public String incomingCall(String extension, String ani, String dnis) throws GenericCTIOperationException
	{
		Line line = linesByExtension.get(extension);
		if (line == null || "logout".equals(line.mode))
		{
			throw new GenericCTIOperationException("No agent logged in at extension " + extension, "line", "4");
		}
		if (busy(line))
		{
			throw new GenericCTIOperationException("Extension " + extension + " is busy", "line", "5");
		}
		line.call = new Call(newCallId(), ani, Call.INBOUND);
		offer(line, line.call, ani, dnis, null);
		return line.call.id;
	}

	/**
	 * The far party of the extension's call hangs up: the customer, or with consult the party
	 * the agent consults.
	 */
	public void remoteRelease(String extension, boolean consult) throws GenericCTIOperationException
	{
		Line line = line(extension);
		Call call = consult ? line.consult : line.call;
		if (call == null)
		{
			throw new GenericCTIOperationException("No call at extension " + extension, "line", "6");
		}
		if (!consult && line.conferenced != null)
		{
			// the customer leaves the conference: the switch reports it with the customer's number, and the agent stays in
			// a call with the party conferenced in, not ready, or on some vendors' switches in the customer's call, in
			// after-call work
			AbstractCTIEvent left = event(new VceDisconnected(), line, call);
			line.call = new Call(call.id, line.conferenced, line.vendor.afterCallWorkWhenCustomerLeaves ? call.type : Call.INTERNAL);
			line.call.answered = true;
			line.conferenced = null;
			line.mode = line.vendor.afterCallWorkWhenCustomerLeaves ? "aftercallwork" : "notready";
			if (line.vendor.afterCallWorkWhenCustomerLeaves)
			{
				send(line, agentMode(line, line.mode, null));
			}
			send(line, left);
			return;
		}
		release(line, call);
	}

	/**
	 * The party that the extension dials (or consults, or transfers to) answers, or with busy
	 * refuses the call.
	 */
	public void remoteAnswer(String extension, boolean busy) throws GenericCTIOperationException
	{
		Line line = line(extension);
		Call call = line.consult != null && !line.consult.answered && !line.consult.refused ? line.consult
				: line.call != null && !line.call.answered && !line.call.refused ? line.call : null;
		if (call == null)
		{
			throw new GenericCTIOperationException("No dialled call at extension " + extension, "line", "6");
		}
		if (busy)
		{
			// the line keeps the refused call until the agent hangs it up or dials again
			call.refused = true;
			send(line, event(new VceDestinationBusy(), line, call));
		}
		else
		{
			call.answered = true;
			send(line, event(new VceAnswered(), line, call));
		}
	}

	/** The switch's telephony link goes down or comes up again: every agent hears so. */
	public void telephonyLink(boolean up)
	{
		for (Line line : linesByExtension.values())
		{
			send(line, agentEvent(up ? new VceServiceTelephonyUp() : new VceServiceTelephonyDown(), line));
		}
	}

	/**
	 * Waits until the switch is quiet: the events sent so far, and those that the agents'
	 * answers to them caused, have reached the agents.
	 */
	public void awaitEvents() throws Exception
	{
		long sent;
		do
		{
			sent = eventsSent.get();
			events.submit(new Runnable()
			{
				public void run()
				{
				}
			}).get(30, TimeUnit.SECONDS);
		}
		while (sent != eventsSent.get());
	}

	private void setAgentStatus(Line line, String mode, String reason) throws GenericCTIOperationException
	{
		if ("login".equalsIgnoreCase(mode))
		{
			// a switch logs the agent in not ready
			line.mode = "notready";
			send(line, agentEvent(new VceAgentLoggedOn(), line));
		}
		else if ("logout".equalsIgnoreCase(mode))
		{
			line.mode = "logout";
			send(line, agentEvent(new VceAgentLoggedOff(), line));
		}
		else if ("ready".equalsIgnoreCase(mode) || "notready".equalsIgnoreCase(mode) || "aftercallwork".equalsIgnoreCase(mode) || line.vendor.takesMode(mode))
		{
			line.mode = mode.toLowerCase();
			send(line, agentMode(line, line.mode, reason));
		}
		else
		{
			throw new GenericCTIOperationException("Unknown agent mode " + mode, "agentMode", "7");
		}
	}

	/**
	 * Dials a number from a line: the line hears it ring, and an agent's line at that number is
	 * offered the call with the application data.
	 */
	private Call dial(Line line, String number, String applicationData) throws GenericCTIOperationException
	{
		Call call = new Call(newCallId(), number(number), linesByExtension.containsKey(number) ? Call.INTERNAL : Call.OUTBOUND);
		send(line, event(new VceDialing(), line, call));
		Line called = linesByExtension.get(number);
		if (called != null && called != line && !busy(called) && !"logout".equals(called.mode))
		{
			called.call = new Call(call.id, line.extension, Call.INTERNAL);
			offer(called, called.call, line.extension, number, applicationData);
		}
		return call;
	}

	private void offer(Line line, Call call, String ani, String dnis, String applicationData)
	{
		AbstractCTIEvent offered = event(new VceInboundCall(), line, call);
		offered.setAni(ani);
		offered.setDnis(dnis);
		if (applicationData != null)
		{
			offered.setAttachedData(applicationData);
		}
		send(line, offered);
	}

	private void hold(Line line, Call call, boolean held)
	{
		call.held = held;
		send(line, event(held ? new VceOnHold() : new VceOffHold(), line, call));
	}

	/** The line's state as the switch knows it (the state a resync moves the agent to) and its call's id and caller. */
	private static AbstractCTIEvent status(Line line)
	{
		AbstractCTIEvent status = new VceResyncStatusUpdated();
		status.setAgentDn(line.extension);
		if (line.call != null)
		{
			// the call by its id and its caller (ANI)
			status.setCallId(line.call.id);
			status.setAni(line.call.party);
			status.setCallType(line.call.type);
			status.setAgentMode(!line.call.answered ? "Ringing" : line.call.held ? "InHold" : "InCall");
		}
		else
		{
			status.setAgentMode("ready".equals(line.mode) ? "Ready" : "aftercallwork".equals(line.mode) ? "Disposition"
					: "logout".equals(line.mode) ? "Logout" : "Busy");
		}
		return status;
	}

	/** The agent answers: the line, and the agent's line that called, hear the call connected. */
	private void answer(Line line, Call call)
	{
		call.answered = true;
		send(line, event(new VceAnswered(), line, call));
		Line caller = peer(line, call);
		if (caller != null)
		{
			Call called = callOf(caller, call.id);
			called.answered = true;
			send(caller, event(new VceAnswered(), caller, called));
		}
	}

	/** Holds the call and dials the consulted number (a consultation, or the start of a warm transfer). */
	void consult(Line line, Map<String, String> params) throws GenericCTIOperationException
	{
		Call held = checkCall(line, params.get("callId"));
		String number = number(params.get("secondDn"));
		if (line.consult != null)
		{
			throw new GenericCTIOperationException("Extension " + line.extension + " already consults", "line", "5");
		}
		hold(line, held, true);
		line.consult = dial(line, number, params.get("applicationData"));
	}

	/** The call leaves the line for the number; an agent's line there is offered it, a consulted agent keeps it. */
	void transfer(Line line, Call call, String number, String applicationData)
	{
		AbstractCTIEvent transferred = event(new VceTransferred(), line, call);
		transferred.setSecondDn(number);
		drop(line, call);
		send(line, transferred);
		Line to = linesByExtension.get(number);
		if (line.consult != null)
		{
			Call consulted = line.consult;
			line.consult = null;
			Call handedOn = to != null ? callOf(to, consulted.id) : null;
			if (handedOn != null)
			{
				// the consulted agent's call with this agent becomes the call with the customer
				handedOn.party = call.party;
				handedOn.type = call.type;
				send(to, event(new VceTransferred(), to, handedOn));
			}
		}
		else if (to != null && to != line && !busy(to))
		{
			to.call = new Call(call.id, call.party, call.type);
			offer(to, to.call, call.party, number, applicationData);
		}
		afterCallWork(line, call);
	}

	/** The call ends on the line, and on the other agent's line when it is a call between two agents. */
	void release(Line line, Call call)
	{
		AbstractCTIEvent released = event(new VceDisconnected(), line, call);
		if (call == line.call && line.conferenced != null)
		{
			// the agent leaves the conference; the others stay connected
			released.setDn(line.extension);
		}
		Line other = peer(line, call);
		drop(line, call);
		send(line, released);
		afterCallWork(line, call);
		if (other != null)
		{
			Call otherCall = callOf(other, call.id);
			drop(other, otherCall);
			send(other, event(new VceDisconnected(), other, otherCall));
			afterCallWork(other, otherCall);
		}
	}

	/**
	 * When the line's last call has gone, the switch puts the agent in after-call work after a
	 * customer's call, and tells a not ready agent that it still is after a call between two agents.
	 */
	private void afterCallWork(Line line, Call call)
	{
		if (line.call != null || line.consult != null || "logout".equals(line.mode))
		{
			return;
		}
		if (!Call.INTERNAL.equals(call.type))
		{
			line.mode = "aftercallwork";
			send(line, agentMode(line, line.mode, null));
		}
		else if ("notready".equals(line.mode))
		{
			send(line, agentMode(line, line.mode, null));
		}
	}

	private void drop(Line line, Call call)
	{
		if (call == line.call)
		{
			line.call = null;
			line.conferenced = null;
		}
		else if (call == line.consult)
		{
			line.consult = null;
		}
	}

	private void attachedData(Line line, Map<String, String> params, boolean attach) throws GenericCTIOperationException
	{
		AbstractCTIEvent updated = event(new VceAttachedDataUpdated(), line, checkCall(line, params.get("callId")));
		Map<String, String> data = new HashMap<String, String>();
		if (attach)
		{
			data.put(params.get("attachedDataKey"), params.get("attachedDataValue"));
		}
		updated.setAttachedData(data);
		send(line, updated);
	}

	/** The other agent's line of a call between two agents, or null. */
	private Line peer(Line line, Call call)
	{
		Line other = linesByExtension.get(call.party);
		return other != null && other != line && callOf(other, call.id) != null ? other : null;
	}

	/** Whether the line has a call (one that the dialled party refused no longer counts). */
	private static boolean busy(Line line)
	{
		return line.call != null && !line.call.refused;
	}

	private static Call callOf(Line line, String callId)
	{
		return line.call != null && line.call.id.equals(callId) ? line.call
				: line.consult != null && line.consult.id.equals(callId) ? line.consult : null;
	}

	/** The line's call with that id, or its call when the operation names none. */
	static Call checkCall(Line line, String callId) throws GenericCTIOperationException
	{
		Call call = StringUtils.hasText(callId) ? callOf(line, callId) : line.call;
		if (call == null)
		{
			throw new GenericCTIOperationException("No call " + callId + " at extension " + line.extension, "callId", "9");
		}
		return call;
	}

	static Call consulted(Line line) throws GenericCTIOperationException
	{
		if (line.consult == null)
		{
			throw new GenericCTIOperationException("Extension " + line.extension + " consults no one", "callId", "9");
		}
		return line.consult;
	}

	private static String number(String number) throws GenericCTIOperationException
	{
		if (!StringUtils.hasText(number))
		{
			throw new GenericCTIOperationException("No number to dial", "dn", "8");
		}
		return number;
	}

	Line line(String extension) throws GenericCTIOperationException
	{
		Line line = linesByExtension.get(extension);
		if (line == null)
		{
			throw new GenericCTIOperationException("No line at extension " + extension, "line", "4");
		}
		return line;
	}

	private String newCallId()
	{
		return "SIM-" + callCounter.incrementAndGet();
	}

	static AbstractCTIEvent event(AbstractCTIEvent event, Line line, Call call)
	{
		event.setCallId(call.id);
		event.setDn(call.party);
		event.setAni(call.party);
		event.setAgentDn(line.extension);
		event.setCallType(call.type);
		return event;
	}

	static AbstractCTIEvent agentEvent(AbstractCTIEvent event, Line line)
	{
		event.setAgentDn(line.extension);
		return event;
	}

	private static AbstractCTIEvent agentMode(Line line, String mode, String reason)
	{
		VceAgentModeChanged event = new VceAgentModeChanged();
		event.setAgentDn(line.extension);
		event.setAgentMode(mode);
		event.setReasonCode(reason);
		return event;
	}

	/** The session of the request that opens a line: the agent's, whose callback gets the events. */
	private static HttpSession currentSession()
	{
		RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
		if (attributes instanceof ServletRequestAttributes)
		{
			return ((ServletRequestAttributes) attributes).getRequest().getSession(false);
		}
		return JadThreadLocal.getSession();
	}

	/**
	 * Queues an event for the line's agent; the switch's thread delivers it within the agent's
	 * session.
	 */
	void send(final Line line, final AbstractCTIEvent event)
	{
		eventsSent.incrementAndGet();
		events.execute(new Runnable()
		{
			public void run()
			{
				if (!linesByExtension.containsValue(line) || !sessionAlive(line))
				{
					// the line was closed (the agent's session ended) before the event went out
					return;
				}
				RequestContextListenerEmulator emulator = new RequestContextListenerEmulator();
				// not those that the thread took over from the request that started it
				LogWrapper.clearLogHelperAttribs();
				if (line.session != null)
				{
					emulator.emulate(line.session);
					JadThreadLocal.setRequest(((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest());
					// the log lines of the event carry its agent's session and name
					LogWrapper.setLogHelperAttribs(JadThreadLocal.getRequest(), line.agent);
				}
				try
				{
					AbstractCTIEvent sent = line.vendor.translate(line, event);
					if (sent != null)
					{
						CTIGatewayMediaSimulator.deliver(line.handler, sent);
					}
				}
				catch (RuntimeException e)
				{
					LogWrapper.error("CTI gateway simulator: agent at " + line.extension + " failed on " + event, e);
				}
				finally
				{
					JadThreadLocal.clean();
					emulator.stopEmulation();
				}
			}
		});
	}

	/** Whether the session of the line's agent has not ended (an ended session refuses to be read). */
	private static boolean sessionAlive(Line line)
	{
		try
		{
			return line.session == null || line.session.getAttributeNames() != null;
		}
		catch (IllegalStateException e)
		{
			return false;
		}
	}

	public String getUrl()
	{
		return url;
	}

	public void setDba(JFAPDataBaseAccess dba)
	{
		this.dba = dba;
	}

	public void setUrlCalculator(AbstractUrlCalculator urlCalculator)
	{
		this.urlCalculator = urlCalculator;
	}
}
