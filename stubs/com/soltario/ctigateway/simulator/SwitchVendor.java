/*
 * Stand-in for the CTI gateway, not the real product: what each vendor's switch reports in its own
 * way on the simulated switch (CTIGatewaySimulator), chosen by the provider that the agent's init
 * names (WrapperClass, the profile's CTIProvider).
 */
package com.soltario.ctigateway.simulator;

import com.soltario.ctigateway.exception.GenericCTIOperationException;
import com.soltario.jad.cti.events.AbstractCTIEvent;
import com.soltario.jad.cti.events.voice.cti.VceDestinationBusy;
import com.soltario.jad.cti.events.voice.cti.VceDestinationSeized;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.events.voice.cti.VcePartyDeletedFromConference;
import com.soltario.jad.cti.events.voice.cti.VceAnswered;
import com.soltario.jad.cti.events.voice.cti.agent.VceAgentModeChanged;
import com.soltario.jad.cti.events.voice.cti.agent.VceAgentNotReady;
import com.soltario.jad.cti.events.voice.cti.agent.VceAgentACW;
import com.soltario.jad.cti.events.voice.cti.agent.VceAgentModeAck;
import com.soltario.jad.cti.events.voice.cti.agent.VceAgentReady;
import com.soltario.jad.cti.emc.EMCCallEventCause;
import com.soltario.jad.cti.events.voice.cti.VceCallIdChanged;
import com.soltario.jad.cti.events.voice.cti.VceInboundCall;
import com.soltario.jad.cti.events.voice.cti.VceDeviceStatus;
import com.soltario.jad.cti.events.voice.cti.VceOffHold;
import com.soltario.jad.cti.events.voice.cti.VceOtherPartyConferenced;
import com.soltario.jad.cti.events.voice.cti.VceTalking;
import com.soltario.jad.cti.events.voice.cti.service.VceServiceTelephonyDown;
import com.soltario.jad.cti.events.voice.cti.service.VceServiceTelephonyUp;
import com.soltario.jad.settings.JADSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One vendor's table: the event class by which its switch reports an agent mode or a call event
 * of the simulated switch, the handler that its gateway names when the switch refuses an
 * operation, and its own operations. A provider without a table gets the simulated switch's own
 * events.
 */
public class SwitchVendor
{
	static final SwitchVendor NONE = new SwitchVendor();
	private static final Map<String, SwitchVendor> VENDORS = new HashMap<String, SwitchVendor>();

	/** Agent mode to the event class that reports it (VceAgentModeChanged when not named). */
	final Map<String, Class<? extends AbstractCTIEvent>> modes = new HashMap<String, Class<? extends AbstractCTIEvent>>();
	/** The simulated switch's event class to the class by which this vendor reports it. */
	final Map<Class<?>, Class<? extends AbstractCTIEvent>> events = new HashMap<Class<?>, Class<? extends AbstractCTIEvent>>();
	/** Operation to the failure handler that the gateway names when the switch refuses it. */
	final Map<String, String> failures = new HashMap<String, String>();
	/** The cause of each call's talking event, by call id, for a vendor that reports causes. */
	private Map<String, String> causes;
	/** Whether a talking event names the agent's own number as its second party. */
	private boolean talkingWithSecondDn;
	/** Whether the switch keeps a mode that the agent sets in a call to itself (it applies it when the call ends). */
	private boolean quietModesInCall;
	/** Events the switch sends when a line opens (before the agent logs in). */
	final List<Class<? extends AbstractCTIEvent>> opening = new ArrayList<Class<? extends AbstractCTIEvent>>();
	/** Operations that this vendor's switch does its own way. */
	final Map<String, CTIGatewaySimulator.Operation> operations = new HashMap<String, CTIGatewaySimulator.Operation>();
	/** The party conferenced in, by line, while the agent is in a conference. */
	private final Map<CTIGatewaySimulator.Line, String> conferences = new HashMap<CTIGatewaySimulator.Line, String>();
	/** Whether a customer that leaves a conference is reported deleted from it (not disconnected). */
	private boolean partyDeletedFromConference;
	/**
	 * Whether the agent's call stays the customer's (ACD) call when the customer leaves a conference: the switch puts
	 * the agent in after-call work then, and again when the call ends.
	 */
	boolean afterCallWorkWhenCustomerLeaves;
	/** Whether the agent's leaving a conference is reported without numbers, by the code "1". */
	private boolean conferenceLeftByCode;
	/** Lines whose agent leaves a conference, until its disconnection is reported. */
	private final Set<CTIGatewaySimulator.Line> leaving = new HashSet<CTIGatewaySimulator.Line>();
	/** Operations the console told the switch to refuse next, by line. */
	private final Map<CTIGatewaySimulator.Line, String> refused = new HashMap<CTIGatewaySimulator.Line, String>();
	/** A cold transfer's dialled leg, by line, until it is answered (the call goes) or busy. */
	private final Map<CTIGatewaySimulator.Line, CTIGatewaySimulator.Call> coldTransfers = new HashMap<CTIGatewaySimulator.Line, CTIGatewaySimulator.Call>();
	private CTIGatewaySimulator simulator;

	static
	{
		// Genesys (T-Server): a conference party that hangs up is deleted from the conference; a cold transfer
		// holds the call and dials (on an Avaya switch the dialled leg stays up when busy, for the agent to drop)
		SwitchVendor genesys = vendor("genesys");
		genesys.partyDeletedFromConference = true;
		genesys.operations.put("singleStepTransfer", (line, p) -> genesys.coldTransfer(line, p));
		// CT Connect: a customer that hangs up is deleted from the conference
		vendor("ctc").partyDeletedFromConference = true;
		// CTConnect on a Nortel switch: the agent busy in a call is in "other work"; a customer that hangs up is deleted
		// from the conference and the agent, still with the party conferenced in, put in after-call work; the agent
		// leaving a conference is reported by its code; the gateway names the failures of a refused consult, cold
		// transfer, join and end
		SwitchVendor nortel = vendor("ctc/nortel", "ctconnect/nortel");
		nortel.modes.put("otherwork", VceAgentNotReady.class);
		nortel.partyDeletedFromConference = true;
		nortel.afterCallWorkWhenCustomerLeaves = true;
		nortel.conferenceLeftByCode = true;
		nortel.failures.put("consult", "consultFailedBadDestination");
		nortel.failures.put("singleStepTransfer", "coldTransferFailed");
		nortel.failures.put("joinConference", "joinFailedSuperNotInCall");
		nortel.failures.put("hangup", "endFailedSuperNotInCall");
		// a hang-up of call "0" drops the line's call with the number, if any
		nortel.operations.put("hangup", (line, p) -> {
			CTIGatewaySimulator.Call call = !"0".equals(p.get("callId")) ? CTIGatewaySimulator.checkCall(line, p.get("callId"))
					: line.consult != null && line.consult.party.equals(p.get("dn")) ? line.consult : null;
			if (call != null)
			{
				nortel.simulator.release(line, call);
			}
		});
		// Cisco: the switch sets the agent's session when the line opens (the agent logs in after it), reports
		// the agent's modes by their own events, a call connected or retrieved as talking, and puts the agent in
		// after-call work when the customer leaves a conference
		SwitchVendor cisco = vendor("cisco");
		cisco.opening.add(VceAgentModeAck.class);
		cisco.modes.put("ready", VceAgentReady.class);
		cisco.modes.put("notready", VceAgentNotReady.class);
		cisco.modes.put("aftercallwork", VceAgentACW.class);
		cisco.events.put(VceAnswered.class, VceTalking.class);
		cisco.events.put(VceOffHold.class, VceTalking.class);
		cisco.afterCallWorkWhenCustomerLeaves = true;
		// EMC: a call connected is talking, with the event's cause: a new call, or a call transferred to the agent; the
		// agent's modes set in a call are not reported; a toggle holds one call and retrieves the other;
		// a cold transfer holds and dials, and the agent completes it when the far party answers; a conference goes
		// on as the consulted call
		SwitchVendor emc = vendor("emc");
		emc.events.put(VceAnswered.class, VceTalking.class);
		emc.causes = new HashMap<String, String>();
		emc.quietModesInCall = true;
		emc.operations.put("singleStepTransfer", (line, p) -> emc.simulator.consult(line, p));
		emc.operations.put("joinConference", (line, p) -> {
			CTIGatewaySimulator.Call consult = CTIGatewaySimulator.consulted(line);
			emc.simulator.operations.get("joinConference").run(line, p);
			line.call = new CTIGatewaySimulator.Call(consult.id, line.call.party, line.call.type);
			line.call.answered = true;
		});
		// the toggle holds the call the agent talks on and retrieves the held one
		emc.operations.put("toggle", (line, p) -> {
			CTIGatewaySimulator.Call held = CTIGatewaySimulator.consulted(line).held ? line.consult : line.call;
			Map<String, String> call = new HashMap<String, String>();
			call.put("callId", (held == line.call ? line.consult : line.call).id);
			emc.simulator.operations.get("hold").run(line, call);
			call.put("callId", held.id);
			emc.simulator.operations.get("retrieve").run(line, call);
		});
		// JTAPI on Avaya AES: the agent busy in a call is in "work not ready"; a call connected is talking, with the
		// agent's own number as second party
		SwitchVendor aes = vendor("aes");
		aes.modes.put("worknotready", VceAgentNotReady.class);
		aes.events.put(VceAnswered.class, VceTalking.class);
		aes.talkingWithSecondDn = true;
		// a consulted agent that is joined to the conference hears the customer conferenced in
		aes.operations.put("joinConference", (line, p) -> {
			CTIGatewaySimulator.Call consult = CTIGatewaySimulator.consulted(line);
			aes.simulator.operations.get("joinConference").run(line, p);
			CTIGatewaySimulator.Line consulted = aes.agentLine(consult.party);
			if (consulted != null && consulted.call != null && consulted.call.id.equals(consult.id))
			{
				AbstractCTIEvent conferenced = CTIGatewaySimulator.event(new VceOtherPartyConferenced(), consulted, consulted.call);
				conferenced.setDn(line.call.party);
				aes.simulator.send(consulted, conferenced);
			}
		});
		// the agent that leaves such a conference leaves the customer with the agent conferenced in
		aes.operations.put("hangup", (line, p) -> {
			CTIGatewaySimulator.Line other = line.conferenced != null ? aes.agentLine(line.conferenced) : null;
			String customer = line.call != null ? line.call.party : null;
			aes.simulator.operations.get("hangup").run(line, p);
			if (other != null && other.call != null && line.conferenced == null)
			{
				AbstractCTIEvent left = CTIGatewaySimulator.event(new VceDisconnected(), other, other.call);
				left.setDn(line.extension);
				other.call.party = customer;
				other.call.type = CTIGatewaySimulator.Call.INBOUND;
				aes.simulator.send(other, left);
			}
		});
	}

	private static SwitchVendor vendor(String... providers)
	{
		SwitchVendor vendor = new SwitchVendor();
		for (String provider : providers)
		{
			VENDORS.put(provider, vendor);
		}
		return vendor;
	}

	/** The table of the provider that an agent's init names, on the switch type of its profile when the vendor has one for it. */
	static SwitchVendor of(Map<String, String> params, CTIGatewaySimulator simulator)
	{
		String provider = String.valueOf(params.get("WrapperClass")).toLowerCase();
		SwitchVendor vendor = VENDORS.get(provider + "/" + String.valueOf(switchType(params)).toLowerCase());
		vendor = vendor != null ? vendor : VENDORS.get(provider);
		if (vendor == null)
		{
			return NONE;
		}
		vendor.simulator = simulator;
		return vendor;
	}

	private static String switchType(Map<String, String> params)
	{
		try
		{
			return JADSettings.getSettings(params.get("projectId"), "CTI_SETTINGS", params.get("profileName")).get("CTISwitchType");
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/** The operation as this vendor's switch runs it: refused once when the console said so. */
	CTIGatewaySimulator.Operation operation(String name, CTIGatewaySimulator.Operation standard)
	{
		CTIGatewaySimulator.Operation own = operations.containsKey(name) ? operations.get(name) : standard;
		return own == null ? null : (line, p) -> {
			if (name.equals(refused.get(line)))
			{
				refused.remove(line);
				GenericCTIOperationException refusal = new GenericCTIOperationException("The switch refused " + name, "operation", "10");
				refusal.setCTIOperationHandler(failures.get(name));
				throw refusal;
			}
			if ("joinConference".equals(name) && line.consult != null)
			{
				conferences.put(line, line.consult.party);
			}
			else if ("hangup".equals(name) && conferences.remove(line) != null)
			{
				// the agent leaves the conference
				leaving.add(line);
			}
			else if ("destroy".equals(name))
			{
				// the line closes
				leaving.remove(line);
				coldTransfers.remove(line);
				refused.remove(line);
			}
			own.run(line, p);
		};
	}

	/** The line opens: the switch sends its opening events. */
	void open(CTIGatewaySimulator.Line line)
	{
		for (Class<? extends AbstractCTIEvent> type : opening)
		{
			simulator.send(line, CTIGatewaySimulator.agentEvent(newEvent(type), line));
		}
	}

	/** Whether the switch takes the agent mode. */
	boolean takesMode(String mode)
	{
		return modes.containsKey(mode);
	}

	/**
	 * The event as this vendor's switch sends it: an agent mode by its own event class, a call
	 * event by the vendor's class; null when the switch sends nothing for it.
	 */
	AbstractCTIEvent translate(CTIGatewaySimulator.Line line, AbstractCTIEvent event)
	{
		CTIGatewaySimulator.Call cold = coldTransfers.get(line);
		if (cold != null && cold.id.equals(event.getCallId()) && (event instanceof VceAnswered || event instanceof VceDestinationBusy))
		{
			coldTransfers.remove(line);
			if (event instanceof VceAnswered)
			{
				// the called party answers: the switch completes the transfer
				simulator.transfer(line, line.call, cold.party, null);
				return null;
			}
			// busy: the dialled leg stays on the line until the agent drops it
			line.consult = cold;
		}
		if (event instanceof VceDisconnected && leaving.remove(line) && conferenceLeftByCode)
		{
			event.setDn("");
			event.setData("1");
		}
		if (event instanceof VceDisconnected && conferences.remove(line) != null && partyDeletedFromConference)
		{
			// the customer left the conference
			event = copy(event, VcePartyDeletedFromConference.class);
		}
		if (quietModesInCall && event instanceof VceAgentModeChanged && line.call != null)
		{
			return null;
		}
		Class<? extends AbstractCTIEvent> type = event instanceof VceAgentModeChanged ? modes.get(event.getAgentMode()) : events.get(event.getClass());
		AbstractCTIEvent sent = type != null ? copy(event, type) : event;
		if (talkingWithSecondDn && sent instanceof VceTalking && sent.getSecondDn() == null)
		{
			sent.setSecondDn(line.extension);
		}
		if (causes != null && event instanceof VceInboundCall)
		{
			// a call that another line had before is a transferred one
			causes.put(event.getCallId(), causes.containsKey(event.getCallId()) ? EMCCallEventCause.transfer.name() : EMCCallEventCause.newCall.name());
		}
		else if (causes != null && sent instanceof VceTalking)
		{
			sent.setEventReason(causes.containsKey(event.getCallId()) ? causes.get(event.getCallId()) : EMCCallEventCause.newCall.name());
		}
		return sent;
	}

	/** Genesys' cold transfer: the switch holds the call and dials; the transfer completes when the far party answers. */
	private void coldTransfer(CTIGatewaySimulator.Line line, Map<String, String> params) throws GenericCTIOperationException
	{
		simulator.consult(line, params);
		coldTransfers.put(line, line.consult);
	}

	/**
	 * The console's events for this vendor's cases: refuse (the switch refuses the line's next
	 * named operation) and seized (the consulted party's line is seized).
	 */
	public static String console(CTIGatewaySimulator simulator, String event, String extension, String operation) throws Exception
	{
		CTIGatewaySimulator.Line line = simulator.line(extension);
		if ("refuse".equals(event))
		{
			line.vendor.refused.put(line, operation);
			return "the next " + operation + " is refused";
		}
		if ("seized".equals(event) && line.consult != null)
		{
			simulator.send(line, CTIGatewaySimulator.event(new VceDestinationSeized(), line, line.consult));
			return event;
		}
		if ("callIdChanged".equals(event) && line.call != null)
		{
			// the switch gives the line's call a new id
			CTIGatewaySimulator.Call old = line.call;
			line.call = new CTIGatewaySimulator.Call(old.id + "-" + line.extension, old.party, old.type);
			line.call.answered = old.answered;
			line.call.held = old.held;
			AbstractCTIEvent changed = CTIGatewaySimulator.event(new VceCallIdChanged(), line, line.call);
			changed.setSecondCallId(old.id);
			simulator.send(line, changed);
			return event;
		}
		if ("telephonyDown".equals(event))
		{
			// the CTI link to the switch fails; the calls go on
			simulator.send(line, CTIGatewaySimulator.agentEvent(new VceServiceTelephonyDown(), line));
			return event;
		}
		if ("telephonyUp".equals(event))
		{
			// the link is back: the switch reports the calls on the agent's device, the line's state, then the link
			VceDeviceStatus status = new VceDeviceStatus();
			for (CTIGatewaySimulator.Call call : new CTIGatewaySimulator.Call[] { line.call, line.consult })
			{
				if (call != null)
				{
					status.addValidCall(call.id);
				}
			}
			simulator.send(line, CTIGatewaySimulator.agentEvent(status, line));
			simulator.operations.get("queryStatus").run(line, new HashMap<String, String>());
			simulator.send(line, CTIGatewaySimulator.agentEvent(new VceServiceTelephonyUp(), line));
			return event;
		}
		return null;
	}

	/** The agent's line at the number, or null when no agent's line is there. */
	private CTIGatewaySimulator.Line agentLine(String number)
	{
		try
		{
			return simulator.line(number);
		}
		catch (GenericCTIOperationException e)
		{
			return null;
		}
	}

	private static AbstractCTIEvent newEvent(Class<? extends AbstractCTIEvent> type)
	{
		try
		{
			return type.newInstance();
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static AbstractCTIEvent copy(AbstractCTIEvent event, Class<? extends AbstractCTIEvent> type)
	{
		AbstractCTIEvent copy = newEvent(type);
		copy.setCallId(event.getCallId());
		copy.setDn(event.getDn());
		copy.setAni(event.getAni());
		copy.setDnis(event.getDnis());
		copy.setAgentDn(event.getAgentDn());
		copy.setAgentMode(event.getAgentMode());
		copy.setCallType(event.getCallType());
		copy.setSecondDn(event.getSecondDn());
		copy.setSecondCallId(event.getSecondCallId());
		copy.setAttachedData(event.getAttachedData());
		return copy;
	}
}
