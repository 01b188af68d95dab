/*
 * Pushes an accepted chat to the client UI, acting only on answered and retrieved chat events. On
 * an answer, it first copies the messages, queue configuration and customer data from the event
 * into the chat data object and the party. It then builds one parameter map of messages, ids and
 * client state name and sends it as a media state with notification. On a retrieve, it flags the
 * map as retrieved, and after the push it posts a closed-chat event on QUEUE_MEDIA_EVENT and
 * notifies active users.
 */
package com.soltario.jad.cti.sm.actions.media.chat;

import com.soltario.jad.cti.constants.CTIConstants;
import com.soltario.jad.cti.party.media.AbstractMediaParty;
import com.soltario.jad.cti.sm.actions.media.SendClientUIAction;
import com.soltario.jad.cti.sm.events.media.IMediaEvent;
import com.soltario.jad.cti.sm.events.media.chat.AnsweredChatEvent;
import com.soltario.jad.cti.sm.events.media.chat.ChatEvents;
import com.soltario.jad.cti.sm.events.media.chat.ClosedChatEvent;
import com.soltario.jad.cti.sm.media.MediaProcessObject;
import com.soltario.jad.cti.sm.media.chat.ChatDataObject;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.sm.framework.process.ProcessObject;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Level;

/**
 * Sends chat to client.
 */
public class SendChatToClientUIAction extends SendClientUIAction {

    @Override
    public void execute(ProcessObject processObject, Object triggerEvent) {
        // A non-media trigger is not cast; it is logged at info level and the action does nothing.
        if (triggerEvent instanceof IMediaEvent) {
            IMediaEvent mediaEvent = (IMediaEvent) triggerEvent;
            // Only AnsweredChatEvent and RetrievedChatEvent get past this check, so further down
            // any name that is not Answered is Retrieved.
            if (!mediaEvent.getEventName().equals(ChatEvents.AnsweredChatEvent.name())
                    && !mediaEvent.getEventName().equals(ChatEvents.RetrievedChatEvent.name())) {
                if (LogWrapper.isEnabledFor(LogWrapper.CTI, Level.DEBUG))
                    LogWrapper.debug(LogWrapper.CTI, "SendChatToClientUIAction. nether "
                            + ChatEvents.AnsweredChatEvent.name() + " nor " + ChatEvents.RetrievedChatEvent.name()
                            + ". Skipping.");
                return;
            }

            if (LogWrapper.isEnabledFor(LogWrapper.CTI, Level.DEBUG))
                LogWrapper.debug(LogWrapper.CTI, "SendChatToClientUIAction. (" + processObject.getId()
                        + ") Sending chat push to a client (" + triggerEvent + ")");
            MediaProcessObject mediaPO = (MediaProcessObject) processObject;
            ChatDataObject chatDataObject = (ChatDataObject) mediaPO.getDataObject();
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("customerName", chatDataObject.getCustomerName());

            // On an answer, the stored messages are set from the event, so the messages entry
            // below holds the event's list. On a retrieve, it holds whatever the data object
            // already had.
            if (mediaEvent.getEventName().equals(ChatEvents.AnsweredChatEvent.name())) {
                AnsweredChatEvent answeredChatEvent = (AnsweredChatEvent) triggerEvent;
                if (LogWrapper.isEnabledFor(LogWrapper.CTI, Level.DEBUG)) LogWrapper.debug(
                        LogWrapper.CTI,
                        "SendChatToClientUIAction. Updating chat objects with queue configuration and customer data.");
                chatDataObject.setMessages(answeredChatEvent.getMessages());
                chatDataObject.setQueueConfiguration(mediaEvent.getQueueConfiguration());
                ((AbstractMediaParty) mediaPO.getPartyInfo()).setCustomerData(mediaEvent.getCustomerData());
            }
            params.put("messages", chatDataObject.getMessages());
            // Both cases push the same client state name; apart from the messages, the RETRIEVED
            // entry added below for retrieves is what tells them apart in the map.
            params.put("clientStateName", "acceptedChatState");
            params.put("callId", mediaPO.getPartyInfo().getCallId());
            params.put(CTIConstants.MEDIA_PARAMETERS.CONTEXT_ID.getParameter(), mediaPO.getPartyInfo().getContextId());
            params.put(CTIConstants.MEDIA_PARAMETERS.INTERACTION_ID.getParameter(), mediaPO.getPartyInfo()
                    .getInteractionId());
            params.put(CTIConstants.MEDIA_PARAMETERS.CUSTOMER_IDENTIFIER.getParameter(), mediaPO.getPartyInfo()
                    .getCustomerIdentifier());
            params.put("uniqueId", mediaPO.getId());
            params.put(CTIConstants.MEDIA_PARAMETERS.CONTEXT_TYPE.getParameter(), "chat");
            if (mediaEvent.getEventName().equals(ChatEvents.RetrievedChatEvent.name()))
                params.put(CTIConstants.MEDIA_PARAMETERS.RETRIEVED.getParameter(), true);
            // Called once the map is complete and just before sending, so whatever it reads or
            // adds sees every entry above.
            setMediaEventData(mediaPO, params);
            // Notification is requested for both answered and retrieved pushes.
            sendMediaState(params, true);

            // The queue removal is broadcast only after the accepted-state push, and only for
            // retrievals, since an answered chat already left the queue through the answer path.
            if (mediaEvent.getEventName().equals(ChatEvents.RetrievedChatEvent.name())) {
                // Send notification to remove the chat from queue,
                // since an agent took it.
                ClosedChatEvent closedEvent = new ClosedChatEvent();
                closedEvent.setInteractionId(mediaPO.getPartyInfo().getInteractionId());
                closedEvent.setUniqueId(mediaPO.getId());
                closedEvent.setChannelType("chat");
                // Observers of QUEUE_MEDIA_EVENT receive the interaction id, the process id and
                // the channel type "chat" through the notification manager.
                this.getCtiNotificationManager().notifyObservers("QUEUE_MEDIA_EVENT", closedEvent);
                this.notifyActiveUsers(mediaPO);
            }

        } else {
            LogWrapper.info(LogWrapper.CTI, "SendChatToClientUIAction. Got not a MediaEvent ("
                    + triggerEvent.getClass().getName() + "). No action performed.", new Object[] {});
        }
    }

}
