/*
 * Stand-in for the CTI gateway (the server that drives the phone switches), not the real product: a
 * simulated switch behind ICTIGatewayServices, registered as the service of the provider
 * "spi-CTIGateway". It answers each operation that JAD sends with the events a switch sends back
 * through the agent's ICTIEventCBHandler, and lets a try or a test raise an incoming call.
 */
package com.soltario.ctigateway.simulator;

import com.soltario.ctigateway.exception.GenericCTIOperationException;
import com.soltario.jad.core.JadThreadLocal;
import com.soltario.jad.cti.events.AbstractCTIEvent;
import com.soltario.jad.cti.events.voice.cti.VceAnswered;
import com.soltario.jad.cti.events.voice.cti.VceAttachedDataUpdated;
import com.soltario.jad.cti.events.voice.cti.VceDialing;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.events.voice.cti.VceInboundCall;
import com.soltario.jad.cti.events.voice.cti.VceOffHold;
import com.soltario.jad.cti.events.voice.cti.VceOnHold;
import com.soltario.jad.cti.events.voice.cti.VceTransferred;
import com.soltario.jad.cti.events.voice.cti.agent.VceAgentLoggedOff;
import com.soltario.jad.cti.events.voice.cti.agent.VceAgentLoggedOn;
import com.soltario.jad.cti.events.voice.cti.agent.VceAgentModeChanged;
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
 * the agent's session (the session that opened the line).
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
		String mode = "logout";
		String callId;
		String otherParty;

		Line(String extension, ICTIEventCBHandler handler, HttpSession session)
		{
			this.extension = extension;
			this.handler = handler;
			this.session = session;
		}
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
		linesByConversation.put(params.get("convIdKey"), line);
		linesByExtension.put(extension, line);
		LogWrapper.debug("CTI gateway simulator: line " + extension + " opened for " + params.get("agentId"));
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
		if ("setAgentStatus".equals(operation))
		{
			setAgentStatus(line, params.get("agentMode"), params.get("operationReason"));
		}
		else if ("makeCall".equals(operation))
		{
			makeCall(line, params.get("dn"));
		}
		else if ("answer".equals(operation))
		{
			checkCall(line, params.get("callId"));
			send(line, call(new VceAnswered(), line));
		}
		else if ("hold".equals(operation))
		{
			checkCall(line, params.get("callId"));
			send(line, call(new VceOnHold(), line));
		}
		else if ("retrieve".equals(operation))
		{
			checkCall(line, params.get("callId"));
			send(line, call(new VceOffHold(), line));
		}
		else if ("hangup".equals(operation))
		{
			checkCall(line, params.get("callId"));
			release(line);
		}
		else if ("attachData".equals(operation) || "deleteAttachData".equals(operation))
		{
			checkCall(line, params.get("callId"));
			AbstractCTIEvent updated = call(new VceAttachedDataUpdated(), line);
			Map<String, String> data = new HashMap<String, String>();
			if ("attachData".equals(operation))
			{
				data.put(params.get("attachedDataKey"), params.get("attachedDataValue"));
			}
			updated.setAttachedData(data);
			send(line, updated);
		}
		else if ("singleStepTransfer".equals(operation))
		{
			singleStepTransfer(line, params.get("callId"), params.get("secondDn"), params.get("applicationData"));
		}
		else if ("sendDtmf".equals(operation))
		{
			// the digits go to the far end; a switch reports nothing back
			checkCall(line, params.get("callId"));
		}
		else if ("queryStatus".equals(operation))
		{
			send(line, agentMode(line, line.mode, null));
		}
		else if ("destroy".equals(operation))
		{
			linesByConversation.remove(params.get("convIdKey"));
			linesByExtension.remove(line.extension);
		}
		else
		{
			throw new GenericCTIOperationException("The simulated switch does not support " + operation, "operation", "3");
		}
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
		if (line.callId != null)
		{
			throw new GenericCTIOperationException("Extension " + extension + " is busy", "line", "5");
		}
		line.callId = newCallId();
		line.otherParty = ani;
		AbstractCTIEvent offered = call(new VceInboundCall(), line);
		offered.setAni(ani);
		offered.setDnis(dnis);
		send(line, offered);
		return line.callId;
	}

	/**
	 * The customer of the extension's current call hangs up.
	 */
	public void remoteRelease(String extension) throws GenericCTIOperationException
	{
		Line line = linesByExtension.get(extension);
		if (line == null || line.callId == null)
		{
			throw new GenericCTIOperationException("No call at extension " + extension, "line", "6");
		}
		release(line);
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
		else if ("ready".equalsIgnoreCase(mode) || "notready".equalsIgnoreCase(mode) || "aftercallwork".equalsIgnoreCase(mode))
		{
			line.mode = mode.toLowerCase();
			send(line, agentMode(line, line.mode, reason));
		}
		else
		{
			throw new GenericCTIOperationException("Unknown agent mode " + mode, "agentMode", "7");
		}
	}

	/** The dialled party answers at once: dialing, then the call is established. */
	private void makeCall(Line line, String destination) throws GenericCTIOperationException
	{
		if (line.callId != null)
		{
			throw new GenericCTIOperationException("Extension " + line.extension + " is busy", "line", "5");
		}
		if (!StringUtils.hasText(destination))
		{
			throw new GenericCTIOperationException("No number to dial", "dn", "8");
		}
		line.callId = newCallId();
		line.otherParty = destination;
		send(line, call(new VceDialing(), line));
		send(line, call(new VceAnswered(), line));
	}

	/**
	 * A single-step (cold) transfer: the call leaves the agent (VceTransferred) and is offered to the
	 * destination's line with the application data attached.
	 */
	private void singleStepTransfer(Line line, String callId, String destination, String applicationData) throws GenericCTIOperationException
	{
		checkCall(line, callId);
		Line target = linesByExtension.get(destination);
		if (target == null || "logout".equals(target.mode) || target.callId != null)
		{
			throw new GenericCTIOperationException("Extension " + destination + " cannot take the call", "secondDn", "10");
		}
		target.callId = line.callId;
		target.otherParty = line.otherParty;
		send(line, call(new VceTransferred(), line));
		line.callId = null;
		line.otherParty = null;
		AbstractCTIEvent offered = call(new VceInboundCall(), target);
		offered.setAttachedData(applicationData);
		send(target, offered);
	}

	private void release(Line line)
	{
		send(line, call(new VceDisconnected(), line));
		line.callId = null;
		line.otherParty = null;
	}

	private void checkCall(Line line, String callId) throws GenericCTIOperationException
	{
		if (line.callId == null || (StringUtils.hasText(callId) && !callId.equals(line.callId)))
		{
			throw new GenericCTIOperationException("No call " + callId + " at extension " + line.extension, "callId", "9");
		}
	}

	private String newCallId()
	{
		return "SIM-" + callCounter.incrementAndGet();
	}

	private static AbstractCTIEvent call(AbstractCTIEvent event, Line line)
	{
		event.setCallId(line.callId);
		event.setDn(line.otherParty);
		event.setAni(line.otherParty);
		event.setAgentDn(line.extension);
		return event;
	}

	private static AbstractCTIEvent agentEvent(AbstractCTIEvent event, Line line)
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
				RequestContextListenerEmulator emulator = new RequestContextListenerEmulator();
				if (line.session != null)
				{
					emulator.emulate(line.session);
					JadThreadLocal.setRequest(((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest());
				}
				try
				{
					CTIGatewayMediaSimulator.deliver(line.handler, event);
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
