/*
 * Stand-in for the CTI gateway, not the real product: the media part of the simulated switch. It
 * offers e-mails and chats to an agent's line (each with the phantom call that comes along with a
 * media item), generic work items and open-media custom items, and answers the media and open-media
 * operations that JAD sends with the events the gateway sends back.
 */
package com.soltario.ctigateway.simulator;

import com.soltario.ctigateway.exception.GenericCTIOperationException;
import com.soltario.ctigateway.simulator.CTIGatewaySimulator.Line;
import com.soltario.jad.cti.events.AbstractCTIEvent;
import com.soltario.jad.cti.events.openMedia.IOpenMediaEvent;
import com.soltario.jad.cti.events.openMedia.cti.OceAttachDataUpdated;
import com.soltario.jad.cti.events.openMedia.cti.OceDone;
import com.soltario.jad.cti.events.openMedia.cti.OceLoginAck;
import com.soltario.jad.cti.events.openMedia.cti.OceRinging;
import com.soltario.jad.cti.events.openMedia.cti.OceTalking;
import com.soltario.jad.cti.events.openMedia.cti.agent.OceAgentLoggedOut;
import com.soltario.jad.cti.events.openMedia.cti.agent.OceAgentNotReady;
import com.soltario.jad.cti.events.openMedia.cti.agent.OceAgentReady;
import com.soltario.jad.cti.events.voice.cti.VceAgentSkillSetUpdated;
import com.soltario.jad.cti.sm.events.media.AbstractMediaEvent;
import com.soltario.jad.cti.sm.events.media.IMediaEvent;
import com.soltario.jad.cti.sm.events.media.IncomingFantomCallMediaEvent;
import com.soltario.jad.cti.sm.events.media.chat.AbstractChatMediaEvent;
import com.soltario.jad.cti.sm.events.media.chat.AnsweredChatEvent;
import com.soltario.jad.cti.sm.events.media.chat.ClosedChatEvent;
import com.soltario.jad.cti.sm.events.media.chat.IncomingChatEvent;
import com.soltario.jad.cti.sm.events.media.chat.NewMessageChatEvent;
import com.soltario.jad.cti.sm.events.media.chat.RetrievedChatEvent;
import com.soltario.jad.cti.sm.events.media.email.AnsweredEmailEvent;
import com.soltario.jad.cti.sm.events.media.email.RetrievedEmailEvent;
import com.soltario.jad.cti.sm.events.media.voice.RetrievedVoiceEvent;
import com.soltario.jad.cti.sm.events.media.workitem.WimeDone;
import com.soltario.jad.cti.sm.events.media.workitem.WimeRinging;
import com.soltario.jad.cti.sm.events.media.workitem.WimeTalking;
import com.soltario.jad.cti.sm.events.media.workitem.WimeUnanswered;
import com.soltario.jad.cti.sm.events.media.email.IncomingEmailEvent;
import com.soltario.jad.cti.sm.events.media.email.SentEmailEvent;
import com.soltario.jad.cti.sm.events.media.email.TransferredEmailEvent;
import com.soltario.jad.cti.sm.media.chat.ChatMessage;
import com.soltario.jad.cti.sm.media.chat.ChatMessageDirection;
import com.soltario.jad.cti.sm.media.chat.MessageTypes;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.services.interfaces.cti.gateway.ICTIEventCBHandler;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.http.HttpServletRequest;

import org.springframework.util.StringUtils;

/**
 * The media items of the simulated switch, known by their unique id (the agent's process id), their
 * context id (the gateway's operations name it) and the call id of their phantom call.
 */
public class CTIGatewayMediaSimulator
{
	private final CTIGatewaySimulator simulator;
	private final Map<String, Item> items = new ConcurrentHashMap<String, Item>();
	private final AtomicInteger counter = new AtomicInteger();

	/** One item of the gateway for a line: an e-mail, a chat, a voice interaction or an open-media item. */
	static class Item
	{
		final String uniqueId;
		final String channel;
		final Line line;
		final Map<String, String> params = new HashMap<String, String>();
		final List<ChatMessage> messages = new ArrayList<ChatMessage>();
		String phantomCallId;
		boolean keepPhantomCall;
		boolean accepted;

		Item(String uniqueId, String channel, Line line)
		{
			this.uniqueId = uniqueId;
			this.channel = channel;
			this.line = line;
		}
	}

	CTIGatewayMediaSimulator(CTIGatewaySimulator simulator)
	{
		this.simulator = simulator;
	}

	/**
	 * Hands an event to the callback of its kind: media, open media or voice. A switch reports the
	 * agent's skills on the open-media channel.
	 */
	static void deliver(ICTIEventCBHandler handler, AbstractCTIEvent event)
	{
		if (event instanceof IMediaEvent)
		{
			handler.onMediaEventReceived(event);
		}
		else if (event instanceof IOpenMediaEvent || event instanceof VceAgentSkillSetUpdated)
		{
			handler.onOpenMediaEventReceived(event);
		}
		else
		{
			handler.onVoiceEventReceived(event);
		}
	}

	/**
	 * A console event of the media part: incomingEmail and incomingChat (with keepPhantom=true the phantom
	 * call stays until the item is done), transferEmail, chatMessage, chatClosed, voiceItem (a voice
	 * interaction queued for the agent), mediaSkills (the agent's skills), customItem (an open-media item), workItem
	 * (a generic work item rings) and workItemTalking, workItemDone, workItemUnanswered (what becomes of it).
	 * 
	 * @return the answer to the console, or null when the event is not one of the media part's
	 */
	String raise(String event, HttpServletRequest request) throws GenericCTIOperationException
	{
		if ("incomingEmail".equals(event))
		{
			Item item = offer("email", request.getParameter("extension"));
			item.params.put("From", request.getParameter("from"));
			item.params.put("To", "support@localhost");
			item.params.put("Subject", request.getParameter("subject"));
			item.params.put("Date", new Date().toString());
			item.params.put("Body", base64("<html><body>" + request.getParameter("body") + "</body></html>"));
			item.keepPhantomCall = "true".equals(request.getParameter("keepPhantom"));
			send(item, mediaEvent(new IncomingEmailEvent(), item));
			send(item, phantomCall(item));
			return item.uniqueId;
		}
		if ("voiceItem".equals(event))
		{
			Item item = offer("voice", request.getParameter("extension"));
			item.params.put("Caller", request.getParameter("ani"));
			item.params.put("UUI", request.getParameter("uui"));
			return item.uniqueId;
		}
		if ("incomingChat".equals(event))
		{
			Item item = offer("chat", request.getParameter("extension"));
			item.params.put("CustomerName", base64(request.getParameter("customer")));
			item.keepPhantomCall = "true".equals(request.getParameter("keepPhantom"));
			addMessage(item, request.getParameter("customer"), request.getParameter("message"), ChatMessageDirection.InboundToAgent);
			send(item, mediaEvent(new IncomingChatEvent(), item));
			send(item, phantomCall(item));
			return item.uniqueId;
		}
		if ("transferEmail".equals(event))
		{
			Item item = accepted(request.getParameter("id"));
			items.remove(item.uniqueId);
			send(item, mediaEvent(new TransferredEmailEvent(), item));
			return "transferred";
		}
		if ("chatMessage".equals(event))
		{
			Item item = accepted(request.getParameter("id"));
			ChatMessage message = addMessage(item, request.getParameter("author"), request.getParameter("message"),
					ChatMessageDirection.InboundToAgent);
			AbstractChatMediaEvent newMessage = (AbstractChatMediaEvent) mediaEvent(new NewMessageChatEvent(), item);
			newMessage.setMessages(Collections.singletonList(message));
			send(item, newMessage);
			return "sent";
		}
		if ("chatClosed".equals(event))
		{
			Item item = accepted(request.getParameter("id"));
			send(item, mediaEvent(new ClosedChatEvent(), item));
			return "closed";
		}
		if ("mediaSkills".equals(event))
		{
			Line line = line(request.getParameter("extension"));
			VceAgentSkillSetUpdated skills = new VceAgentSkillSetUpdated();
			skills.setData("{\"" + request.getParameter("skill") + "\":\"1\"}");
			simulator.send(line, agentEvent(skills, line));
			return "skills sent";
		}
		if ("workItem".equals(event))
		{
			Item item = offer("workitem", request.getParameter("extension"));
			item.params.put("Subject", request.getParameter("subject"));
			send(item, mediaEvent(new WimeRinging(), item));
			return item.uniqueId;
		}
		if ("workItemTalking".equals(event))
		{
			Item item = workItem(request.getParameter("id"), false);
			item.accepted = true;
			item.params.put("WorkItemState", "Established");
			send(item, mediaEvent(new WimeTalking(), item));
			return "talking";
		}
		if ("workItemDone".equals(event) || "workItemUnanswered".equals(event))
		{
			boolean done = "workItemDone".equals(event);
			Item item = workItem(request.getParameter("id"), done);
			items.remove(item.uniqueId);
			item.params.put("WorkItemState", "Closed");
			send(item, mediaEvent(done ? new WimeDone() : new WimeUnanswered(), item));
			return done ? "done" : "unanswered";
		}
		if ("customItem".equals(event))
		{
			Item item = offer("customItem", request.getParameter("extension"));
			item.params.put("media", request.getParameter("media"));
			send(item, openMediaEvent(new OceRinging(), item));
			return item.uniqueId;
		}
		return null;
	}

	/**
	 * The media operations of the gateway, on the agent's line.
	 * 
	 * @return false when the operation is not one of the media part's (the voice part handles it)
	 */
	boolean runOperation(Line line, Map<String, String> params) throws GenericCTIOperationException
	{
		String operation = params.get("operation");
		if (openMediaOperation(line, operation, params))
		{
			return true;
		}
		if ("acceptWorkItem".equals(operation))
		{
			Item item = byPhantomCall(params.get("callId"));
			item.accepted = true;
			item.params.put("WorkItemState", "Established");
			send(item, mediaEvent("email".equals(item.channel) ? new AnsweredEmailEvent() : new AnsweredChatEvent(), item));
		}
		else if ("sendEmail".equals(operation))
		{
			Item item = byContext(params.get("contextId"));
			LogWrapper.info("CTI gateway simulator: " + params.get("Command") + " of " + item.uniqueId + " sent from "
					+ params.get("From") + " to " + params.get("To") + ": " + params.get("Subject"));
			items.remove(item.uniqueId);
			send(item, mediaEvent(new SentEmailEvent(), item));
		}
		else if ("sendChatMessage".equals(operation))
		{
			Item item = byContext(params.get("contextId"));
			addMessage(item, line.extension, params.get("Message"), ChatMessageDirection.OutboundFromAgent);
			LogWrapper.info("CTI gateway simulator: agent's message to chat " + item.uniqueId + ": " + params.get("Message"));
		}
		else if ("retrieveMediaItem".equals(operation))
		{
			// the agent takes an item that waits at the gateway, by its interaction id
			Item item = byContext(String.valueOf(params.get("interactionId")).replaceFirst("^I-", "C-"));
			item.accepted = true;
			item.params.put("WorkItemState", "Retrieved");
			Map<String, String> retrieved = new HashMap<String, String>();
			if ("voice".equals(item.channel))
			{
				// a voice interaction comes with its caller, as the call's ani and as the event's caller
				RetrievedVoiceEvent voice = new RetrievedVoiceEvent(retrieved);
				voice.setAni(item.params.get("Caller"));
				voice.setCaller(item.params.get("Caller"));
				send(item, mediaEvent(voice, item));
			}
			else
			{
				send(item, mediaEvent("chat".equals(item.channel) ? new RetrievedChatEvent(retrieved) : new RetrievedEmailEvent(retrieved), item));
			}
		}
		else if ("associateCustomer".equals(operation))
		{
			LogWrapper.info("CTI gateway simulator: customer " + params.get("customerIdentifier") + " associated with "
					+ byContext(params.get("contextId")).uniqueId);
		}
		else if (("hold".equals(operation) || "retrieve".equals(operation)) && isPhantomCall(params.get("callId")))
		{
			LogWrapper.debug("CTI gateway simulator: phantom call " + params.get("callId") + " " + operation);
		}
		else if ("restoreOriginalEmail".equals(operation) || "keepAliveWorkItem".equals(operation))
		{
			byContext(params.get("contextId"));
		}
		else if ("completeWorkItem".equals(operation))
		{
			// an item the agent completes after it was sent or transferred is already gone
			Item item = items.remove(contextItemId(params.get("contextId")));
			LogWrapper.info("CTI gateway simulator: work item " + params.get("contextId") + " completed with status "
					+ params.get("completionStatus") + (item == null ? " (already closed)" : ""));
		}
		else if ("hangup".equals(operation) && isPhantomCall(params.get("callId")))
		{
			LogWrapper.debug("CTI gateway simulator: phantom call " + params.get("callId") + " dropped");
		}
		else
		{
			return false;
		}
		return true;
	}

	/**
	 * The operations of the multimedia channel: the agent's media status, and accepting, marking done and
	 * attaching data to an open-media item (its call id is the item's id).
	 */
	private boolean openMediaOperation(Line line, String operation, Map<String, String> params) throws GenericCTIOperationException
	{
		if ("setMediaStatus".equals(operation))
		{
			String state = params.get("mediaState");
			LogWrapper.info("CTI gateway simulator: media status " + state + " of line " + line.extension + " for " + params.get("mediaNames"));
			AbstractCTIEvent status = "mediaReady".equals(state) ? new OceAgentReady()
					: "mediaLogout".equals(state) ? new OceAgentLoggedOut() : new OceAgentNotReady();
			if ("mediaLogin".equals(state))
			{
				simulator.send(line, agentEvent(new OceLoginAck(), line));
			}
			simulator.send(line, agentEvent(status, line));
			return true;
		}
		Item item = items.get(String.valueOf(params.get("callId")));
		if (item == null || !"customItem".equals(item.channel))
		{
			if ("acceptOpenMedia".equals(operation) || "markDoneOpenMedia".equals(operation))
			{
				throw new GenericCTIOperationException("No open-media item " + params.get("callId"), "callId", "12");
			}
			return false;
		}
		if ("acceptOpenMedia".equals(operation))
		{
			send(item, openMediaEvent(new OceTalking(), item));
		}
		else if ("markDoneOpenMedia".equals(operation))
		{
			items.remove(item.uniqueId);
			send(item, openMediaEvent(new OceDone(), item));
		}
		else if ("attachData".equals(operation) || "deleteAttachData".equals(operation))
		{
			if ("attachData".equals(operation))
			{
				item.params.put(params.get("attachedDataKey"), params.get("attachedDataValue"));
			}
			else
			{
				item.params.remove(params.get("attachedDataKey"));
			}
			send(item, openMediaEvent(new OceAttachDataUpdated(), item));
		}
		else
		{
			return false;
		}
		return true;
	}

	private Line line(String extension) throws GenericCTIOperationException
	{
		Line line = simulator.linesByExtension.get(String.valueOf(extension));
		if (line == null)
		{
			throw new GenericCTIOperationException("No agent at extension " + extension, "line", "4");
		}
		return line;
	}

	private Item offer(String channel, String extension) throws GenericCTIOperationException
	{
		Line line = line(extension);
		int n = counter.incrementAndGet();
		Item item = new Item(("customItem".equals(channel) ? "OM-" : "MM-") + n, channel, line);
		item.phantomCallId = "PH-" + n;
		if (!"customItem".equals(channel))
		{
			item.params.put("WorkItemState", "Delivered");
		}
		items.put(item.uniqueId, item);
		return item;
	}

	private Item accepted(String uniqueId) throws GenericCTIOperationException
	{
		Item item = uniqueId == null ? null : items.get(uniqueId);
		if (item == null || !item.accepted)
		{
			throw new GenericCTIOperationException("No answered media item " + uniqueId, "uniqueId", "10");
		}
		return item;
	}

	/** A generic work item of the gateway, answered or still ringing. */
	private Item workItem(String uniqueId, boolean accepted) throws GenericCTIOperationException
	{
		Item item = uniqueId == null ? null : items.get(uniqueId);
		if (item == null || !"workitem".equals(item.channel) || item.accepted != accepted)
		{
			throw new GenericCTIOperationException("No " + (accepted ? "answered" : "ringing") + " work item " + uniqueId,
					"uniqueId", "13");
		}
		return item;
	}

	private Item byPhantomCall(String callId) throws GenericCTIOperationException
	{
		for (Item item : items.values())
		{
			if (callId != null && callId.equals(item.phantomCallId))
			{
				return item;
			}
		}
		throw new GenericCTIOperationException("No media item with call " + callId, "callId", "9");
	}

	private boolean isPhantomCall(String callId)
	{
		return callId != null && callId.startsWith("PH-");
	}

	private Item byContext(String contextId) throws GenericCTIOperationException
	{
		Item item = items.get(contextItemId(contextId));
		if (item == null)
		{
			throw new GenericCTIOperationException("No media item with context " + contextId, "contextId", "11");
		}
		return item;
	}

	/** The context id of an item is "C-" and its unique id. */
	private static String contextItemId(String contextId)
	{
		return contextId != null && contextId.startsWith("C-") ? contextId.substring(2) : "";
	}

	private AbstractMediaEvent mediaEvent(AbstractMediaEvent event, Item item)
	{
		event.getParams().putAll(item.params);
		event.setUniqueId(item.uniqueId);
		event.setInteractionId("I-" + item.uniqueId);
		event.setContextId("C-" + item.uniqueId);
		event.setKeepAliveInterval("60");
		event.setCreatedOn(new Date().toString());
		event.setAgentDn(item.line.extension);
		Map<String, String> queue = new HashMap<String, String>();
		queue.put("Email Address", "support@localhost");
		queue.put("Automatically Drop Phantom Call", String.valueOf(!item.keepPhantomCall));
		event.setQueueConfiguration(queue);
		if ("voice".equals(item.channel))
		{
			// the customer data of a voice interaction, as Key/Data pairs: the caller's number and the UUI
			List<Map<String, String>> customerData = new ArrayList<Map<String, String>>();
			for (String[] pair : new String[][] { { "Caller DN", item.params.get("Caller") }, { "UUI", item.params.get("UUI") } })
			{
				Map<String, String> data = new HashMap<String, String>();
				data.put("Key", pair[0]);
				data.put("Data", pair[1]);
				customerData.add(data);
			}
			event.setCustomerData(customerData);
		}
		if (event instanceof AbstractChatMediaEvent && ((AbstractChatMediaEvent) event).getMessages() == null)
		{
			((AbstractChatMediaEvent) event).setMessages(new ArrayList<ChatMessage>(item.messages));
		}
		return event;
	}

	/** An open-media event of the item: its id is the call id, its attached data what was attached so far. */
	private static AbstractCTIEvent openMediaEvent(AbstractCTIEvent event, Item item)
	{
		event.setCallId(item.uniqueId);
		event.setAgentDn(item.line.extension);
		event.setAttachedData(new HashMap<String, String>(item.params));
		return event;
	}

	private static AbstractCTIEvent agentEvent(AbstractCTIEvent event, Line line)
	{
		event.setAgentDn(line.extension);
		return event;
	}

	private AbstractMediaEvent phantomCall(Item item)
	{
		AbstractMediaEvent event = mediaEvent(new IncomingFantomCallMediaEvent(), item);
		event.setCallId(item.phantomCallId);
		event.setDn(item.line.extension);
		return event;
	}

	private static ChatMessage addMessage(Item item, String author, String text, ChatMessageDirection direction)
	{
		ChatMessage message = new ChatMessage();
		message.setAuthor(author);
		message.setMessage(text);
		message.setMimeType("text/plain");
		message.setType(MessageTypes.UserMessage);
		message.setTime(new Date().toString());
		message.setMessageId(item.uniqueId + "-" + (item.messages.size() + 1));
		message.setDirection(direction);
		item.messages.add(message);
		return message;
	}

	private void send(Item item, AbstractCTIEvent event)
	{
		simulator.send(item.line, event);
	}

	private static String base64(String text)
	{
		return Base64.getEncoder().encodeToString(StringUtils.hasText(text) ? text.getBytes(StandardCharsets.UTF_8) : new byte[0]);
	}
}
