/*
 * Routes media CTI events (email, chat, voice and work items) to per-interaction processes held in
 * a process container. The first starting event creates a process and its customer party, and
 * starting events fill in the party and a media data object. Notifications from the CTI
 * notification manager are always queued first. The queue is drained right away unless
 * processEvent is running, in which case processEvent drains it after sending its own trigger. The
 * process container and media state model are transient and come in through setters, so they must
 * be set before any event is processed or destroy is called. Several other operation-proxy methods
 * here are empty or return null.
 */
package com.soltario.jad.cti.media;

import com.soltario.jad.cti.agent.AbstractCTIOperationProxy;
import com.soltario.jad.cti.command.CommandDispatcher;
import com.soltario.jad.cti.command.MediaCommandDispatcher;
import com.soltario.jad.cti.error.CTIException;
import com.soltario.jad.cti.party.media.AbstractMediaParty;
import com.soltario.jad.cti.party.media.CustomerMediaParty;
import com.soltario.jad.cti.sm.events.media.IMediaEvent;
import com.soltario.jad.cti.sm.events.media.MediaEvents;
import com.soltario.jad.cti.sm.events.media.chat.AbstractChatMediaEvent;
import com.soltario.jad.cti.sm.events.media.chat.ChatEvents;
import com.soltario.jad.cti.sm.events.media.email.EmailEvents;
import com.soltario.jad.cti.sm.events.media.voice.VoiceEvents;
import com.soltario.jad.cti.sm.events.media.workitem.WorkItemsEvents;
import com.soltario.jad.cti.sm.media.AbstractMediaDataObject;
import com.soltario.jad.cti.sm.media.MediaProcessObject;
import com.soltario.jad.cti.sm.media.WorkItemState;
import com.soltario.jad.cti.sm.media.chat.ChatDataObject;
import com.soltario.jad.cti.sm.media.email.EmailDataObject;
import com.soltario.jad.cti.sm.media.voice.VoiceDataObject;
import com.soltario.jad.cti.sm.media.workitem.WorkItemDataObject;
import com.soltario.jad.cti.sm.media.workitem.WorkItemProcessObject;
import com.soltario.jad.interfaces.ICTIEvent;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.sm.engine.process.ProcessContainer;
import com.soltario.sm.framework.action.Action;
import com.soltario.sm.framework.process.ProcessObject;
import com.soltario.sm.framework.state.model.StateModel;

import java.util.Observable;
import java.util.Observer;

import org.apache.log4j.Level;

public class DefaultMediaOperationProxy extends AbstractCTIOperationProxy implements MediaOperationProxy {
	private static final long serialVersionUID = 1L;
	/**
	 * This field is private and assigned only by this initializer, so getCurrentAgentState always
	 * reports "notready".
	 */
	private String agentState = "notready";
	/**
	 * These transient fields are not serialized, so after deserialization they stay null until
	 * their setters run again.
	 */
	private transient MediaCommandDispatcher commandDispatcher;
	private transient ProcessContainer processContainer;
	private transient StateModel mediaStateModel;
	/**
	 * This flag is true while processEvent runs. The notification observer reads it to decide
	 * whether to drain the queue itself.
	 */
	private boolean insideProcessEvent;
	/**
	 * Every process this proxy starts is given this action as its destroy action.
	 */
	protected Action destroyedAction;


	@Override
	public String getCurrentAgentState() {
		return agentState;
	}

	@Override
	public void init() throws Exception {
		super.init();
		// The event is queued outside the lock, and the drain runs under the proxy's own monitor,
		// the same monitor processEvent holds. Java monitors are reentrant, so a notification
		// raised on the thread already inside processEvent enters this block. The flag then skips
		// the nested drain, and processEvent drains after its trigger.
		this.getCtiNotificationManager().addObserver(new Observer() {
			@Override
			public void update(Observable o, Object event) {		
				DefaultMediaOperationProxy.this.queueEvent((ICTIEvent) event);
				synchronized (DefaultMediaOperationProxy.this) {
				if (!DefaultMediaOperationProxy.this.isInsideProcessEvent()) {
					DefaultMediaOperationProxy.this.handleQueueEvents();
				}
				}				
			}
		}, "QUEUE_MEDIA_EVENT");		
	}
	
	@Override
	public void attachData(String key, String value) throws Exception {
	}

	@Override
	public String getAttachDataKeyInSession() {
		return null;
	}

	@Override
	public String getChannelType() {
		return null;
	}

	@Override
	public void initStateMachines() throws Exception {
		
	}
	
	@Override
	public void destroy() {
		// The process container must have been set first, or this throws NullPointerException.
		this.processContainer.terminateAllProcesses();
	}
	
	@Override
	public synchronized void processEvent(ICTIEvent e) {		
		// The finally block clears the flag on every exit, including the early return and any
		// exception from the casts or parsing below.
		this.setInsideProcessEvent(true);
		try {
		// An event that is not an IMediaEvent throws ClassCastException here.
		IMediaEvent mediaEvent = (IMediaEvent)e;
		LogWrapper.debug("DefaultMediaOperationProxy processing media event: " + e.toString());
		String eventName = mediaEvent.getEventName();
		String processId = mediaEvent.getUniqueId();
		// The unique id is used first, with the interaction id as fallback. If both are null or
		// empty, the event is only logged and dropped. For example, uniqueId "" with interactionId
		// "I7" resolves to "I7".
		if (processId == null || processId.isEmpty()) {
			processId = mediaEvent.getInteractionId();
			if (processId == null || processId.isEmpty()) {
				LogWrapper.error(LogWrapper.CTI, "Failed to get process id from event " + e.toString(), new Object[0]);	
				this.setInsideProcessEvent(false);
				return;
			}
		}
		// The lookup tries the unique id first and then the interaction id.
		MediaProcessObject po = getMediaProcessObject(mediaEvent);
		// Only these nine event names can start a process and fill its party and data. Any other
		// event is forwarded to an existing process, or to the raw resolved id when no process is
		// found.
		if (eventName.equals(MediaEvents.IncomingFantomCallMediaEvent.name()) 
				|| eventName.equals(EmailEvents.IncomingEmailEvent.name())
				|| eventName.equals(EmailEvents.AnsweredEmailEvent.name())
				|| eventName.equals(ChatEvents.IncomingChatEvent.name())
				|| eventName.equals(MediaEvents.RetrieveClickedMediaEvent.name())
				|| eventName.equals(EmailEvents.RetrievedEmailEvent.name())
				|| eventName.equals(ChatEvents.RetrievedChatEvent.name())
				|| eventName.equals(VoiceEvents.RetrievedVoiceEvent.name())
				|| eventName.equals(WorkItemsEvents.WimeRinging.name())) {
			AbstractMediaParty party;
			if (po == null) {
				if (LogWrapper.isEnabledFor(LogWrapper.CTI, Level.DEBUG)) {
					LogWrapper.debug(LogWrapper.CTI,"DefaultMediaOperationProxy.processEvent process with id: "+processId + " does not exists. Starting process.");
				}
				//Create new process
				party = new CustomerMediaParty(processId, "");
				// WimeRinging gets a work-item process object and every other starting event gets
				// a plain media one. The destroy action is attached before the process starts.
				po = eventName.equals(WorkItemsEvents.WimeRinging.name()) ? new WorkItemProcessObject(party) : new MediaProcessObject(party);
				po.setDestroyAction(this.destroyedAction);
				processContainer.startProcess(po, mediaStateModel);
			}
			else {
				party = (AbstractMediaParty)po.getPartyInfo();
			}
			// From here on, the process's own id is used. It can differ from the id resolved above
			// when the process was found through the interaction id.
			processId = po.getId();

			// A fantom call only records the call id and agent DN on the party; it creates no data
			// object.
			if (eventName.equals(MediaEvents.IncomingFantomCallMediaEvent.name())) {
				if (LogWrapper.isEnabledFor(LogWrapper.CTI, Level.DEBUG)) {
					LogWrapper.debug(LogWrapper.CTI,"DefaultMediaOperationProxy.processEvent updating process: "+processId + " with callId and dn");
				}
				party.setCallId(mediaEvent.getCallId());
				party.setDn(mediaEvent.getAgentDn());
			}

			else if (eventName.equals(EmailEvents.IncomingEmailEvent.name()) || eventName.equals(ChatEvents.IncomingChatEvent.name()) || 
					eventName.equals(ChatEvents.RetrievedChatEvent.name()) || 
					eventName.equals(EmailEvents.RetrievedEmailEvent.name()) || eventName.equals(EmailEvents.AnsweredEmailEvent.name())||
					eventName.equals(VoiceEvents.RetrievedVoiceEvent.name()) || eventName.equals(WorkItemsEvents.WimeRinging.name())) {
				// Every starting event except the fantom call and RetrieveClickedMediaEvent
				// replaces the process's data object with a fresh one. RetrieveClickedMediaEvent
				// only makes sure the process exists before the trigger.
				AbstractMediaDataObject dataObject = null;
				if (eventName.equals(EmailEvents.IncomingEmailEvent.name())|| eventName.equals(EmailEvents.RetrievedEmailEvent.name()) ||
						eventName.equals(EmailEvents.AnsweredEmailEvent.name())) {
					EmailDataObject emailDataObject = new EmailDataObject();
					emailDataObject.loadEmailMessage(mediaEvent.getParams());
					emailDataObject.setAttachments(mediaEvent.getAttachments());
					dataObject = emailDataObject;
				}
				else if (eventName.equals(ChatEvents.IncomingChatEvent.name()) || 
						eventName.equals(ChatEvents.RetrievedChatEvent.name())) {
					// Chat events must be AbstractChatMediaEvent instances; otherwise this cast
					// throws ClassCastException.
					AbstractChatMediaEvent chatEvent = (AbstractChatMediaEvent)mediaEvent;
					ChatDataObject chatDataObject  = new ChatDataObject();
					chatDataObject.setMessages(chatEvent.getMessages());
					chatDataObject.loadChatData(chatEvent.getParams());
					dataObject = chatDataObject;
				} else if (eventName.equals(VoiceEvents.RetrievedVoiceEvent.name())) {
					VoiceDataObject voiceDataObject = new VoiceDataObject();				
					dataObject = voiceDataObject;
				} else if (eventName.equals(WorkItemsEvents.WimeRinging.name())) {
					dataObject = new WorkItemDataObject();
				}
				dataObject.setCreatedOn(mediaEvent.getCreatedOn());
				// The queue configuration is copied from the event only when the new object does
				// not already have one.
				if (dataObject.getQueueConfiguration() == null) {
					dataObject.setQueueConfiguration(mediaEvent.getQueueConfiguration());
				}
				// A null or non-numeric keep-alive interval throws NumberFormatException, which
				// ends processEvent before the trigger is sent.
				dataObject.setKeepAliveInterval(Integer.parseInt(mediaEvent.getKeepAliveInterval()));
				if (mediaEvent.getWorkItemState() != null && mediaEvent.getWorkItemState().length()>0) {			
					// The state text must exactly match a WorkItemState constant name, or
					// Enum.valueOf throws IllegalArgumentException. A null or empty value leaves
					// the state unset.
					dataObject.setWorkItemState(Enum.valueOf(WorkItemState.class, mediaEvent.getWorkItemState()));
				}
				po.setMediaType(mediaEvent.getContextType());
				po.setDataObject(dataObject);
				// Customer data and the customer identifier keep the first non-null value seen.
				// The interaction and context ids below are overwritten on every starting event.
				if (party.getCustomerData() == null) {
					party.setCustomerData(mediaEvent.getCustomerData());
				}
				if (party.getCustomerIdentifier() == null) {
					party.setCustomerIdentifier(mediaEvent.getCustomerIdentifier());
				}
				party.setInteractionId(mediaEvent.getInteractionId());
				party.setContextId(mediaEvent.getContextId());				
				// For example, a process started under unique id U1 whose event carries
				// interaction id I7 gets I7 registered as its secondary id.
				if (!po.getId().equals(mediaEvent.getInteractionId())) {
					if (LogWrapper.isEnabledFor(LogWrapper.CTI, Level.DEBUG)) {
						LogWrapper.debug(LogWrapper.CTI,"DefaultMediaOperationProxy.processEvent updating process: "+po.getId() + 
								" with interactionId " + mediaEvent.getInteractionId() +" and data object");
					}
					//Register the interaction id as secondary id of the process
					this.processContainer.setProcessObjectSecondaryId(po.getId(), mediaEvent.getInteractionId());
				}
			}			
		}		
		// When no process was found or created, the trigger goes to the id resolved from the
		// event.
		if (po != null) {
			processId = po.getId();
		}
		if (LogWrapper.isEnabledFor(LogWrapper.CTI, Level.DEBUG)) {
			LogWrapper.debug(LogWrapper.CTI,"DefaultMediaOperationProxy.processEvent sending trigger event to "+processId);
		}
		this.processContainer.sendTriggerEventToProcess(processId, mediaEvent);
		// This drains the events the observer queued while this call held the flag.
		this.handleQueueEvents();
		} finally {
			this.setInsideProcessEvent(false);
		}
	}
	
	private MediaProcessObject getMediaProcessObject(IMediaEvent mediaEvent) {
		// Returns null when neither id matches. A process found that is not a MediaProcessObject
		// throws ClassCastException.
		MediaProcessObject po = (MediaProcessObject) this.processContainer.getProcess(mediaEvent.getUniqueId());
		if (po == null) {
			po = (MediaProcessObject) this.processContainer.getProcess(mediaEvent.getInteractionId());
		}
		return po;
	}

	
	@Override
	public ProcessObject getProcessObject(String processId) {
		return this.processContainer.getProcess(processId);		
	}
	
	@Override
	public ProcessObject terminateProcessObject(String processId) {
		return this.processContainer.terminateProcess(processId);		
	}


	@Override
	protected String getDefaultPackageForProvider(String ctiProvider) {
		return null;
	}

	@Override
	public Object getAttachedData(String callId) throws CTIException {
		return null;
	}
	
	@Override 
	public void setCommandDispatcher(CommandDispatcher commandDispatcher) {
		// Only MediaCommandDispatcher instances are accepted; any other dispatcher type throws
		// ClassCastException.
		this.commandDispatcher = (MediaCommandDispatcher)commandDispatcher;
	}
	
	@Override 	
	public CommandDispatcher getCommandDispatcher() {
		return this.commandDispatcher;
	}
	
	/**
	 * @return the processContainer
	 */
	public ProcessContainer getProcessContainer() {
		return processContainer;
	}
	
	/**
	 * @param processContainer the processContainer to set
	 */
	public void setProcessContainer(ProcessContainer processContainer) {
		this.processContainer = processContainer;
	}
	
	/**
	 * @return the mediaStateModel
	 */
	public StateModel getMediaStateModel() {
		return mediaStateModel;
	}
	
	/**
	 * @param mediaStateModel the mediaStateModel to set
	 */
	public void setMediaStateModel(StateModel mediaStateModel) {
		this.mediaStateModel = mediaStateModel;
	}
	
	/**
	 * @return the insideProcessEvent flag
	 */
	public boolean isInsideProcessEvent() {
		return insideProcessEvent;
	}

	/**
	 * @param insideProcessEvent the insideProcessEvent flag
	 */
	public void setInsideProcessEvent(boolean insideProcessEvent) {
		this.insideProcessEvent = insideProcessEvent;
	}

	/**
	 * @return the destroyedAction called when process is destroyed
	 */
	public Action getDestroyedAction() {
		return destroyedAction;
	}	
	
	/**
	 * @param destroyedAction called when process is destroyed
	 */
	public void setDestroyedAction(Action destroyedAction) {
		this.destroyedAction = destroyedAction;
	}

}
