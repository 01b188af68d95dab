/*
 * Routes chat events for one media process by event name. An agent's send click passes the event
 * parameters to the command dispatcher, keyed by the party's context id. A new-message event
 * appends each message to the process's chat data object and then pushes that same batch to the
 * client UI. A retrieve click reselects the media context, and any other event is only logged at
 * debug level. The dispatcher must be set through the setter before a send click arrives.
 */
package com.soltario.jad.cti.sm.actions.media.chat;

import com.soltario.jad.cti.command.MediaCommandDispatcher;
import com.soltario.jad.cti.constants.CTIConstants;
import com.soltario.jad.cti.sm.actions.media.SendClientUIAction;
import com.soltario.jad.cti.sm.events.media.IMediaEvent;
import com.soltario.jad.cti.sm.events.media.MediaEvents;
import com.soltario.jad.cti.sm.events.media.chat.ChatEvents;
import com.soltario.jad.cti.sm.events.media.chat.NewMessageChatEvent;
import com.soltario.jad.cti.sm.media.MediaProcessObject;
import com.soltario.jad.cti.sm.media.chat.ChatDataObject;
import com.soltario.jad.cti.sm.media.chat.ChatMessage;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.sm.framework.process.ProcessObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;

/**
 * Handle messages from client to chat, and messages from chat to client.
 * 
 */
public class HandleMessageAction extends SendClientUIAction {

    /**
     * Set through setCommandDispatcher and used only by sendChatMessage. Being transient, it is
     * left out of default Java serialization.
     */
    protected transient MediaCommandDispatcher commandDispatcher;

    @Override
    public void execute(ProcessObject processObject, Object triggerEvent) {

        // The cast assumes every trigger event reaching this action implements IMediaEvent; any
        // other type throws ClassCastException here, before a branch is chosen.
        IMediaEvent mediaEvent = (IMediaEvent) triggerEvent;

        String eventName = mediaEvent.getEventName();
        MediaProcessObject mediaPO = (MediaProcessObject) processObject;

        // Events are matched by the string from getEventName against enum constant names, not by
        // their class.
        if (eventName.equals(ChatEvents.SendMessageClickedChatEvent.name())) {
            if (LogWrapper.isEnabledFor(LogWrapper.CTI, Level.DEBUG))
                LogWrapper.debug(
                        LogWrapper.CTI,
                        "HandleMessageAction. (" + processObject.getId() + ")"
                                + ". Sending agent's message to CTIGateway");

            Map<String, String> messageParams = mediaEvent.getParams();
            sendChatMessage(mediaPO.getPartyInfo().getContextId(), messageParams);
        } else if (eventName.equals(ChatEvents.NewMessageChatEvent.name())) {
            if (LogWrapper.isEnabledFor(LogWrapper.CTI, Level.DEBUG))
                LogWrapper.debug(LogWrapper.CTI, "HandleMessageAction. (" + processObject.getId() + ")"
                        + ". Sending message to an agent.");

            ChatDataObject chatDataObject = (ChatDataObject) mediaPO.getDataObject();
            Map<String, Object> params = new HashMap<String, Object>();
            // This cast relies on an event named NewMessageChatEvent being a NewMessageChatEvent
            // instance.
            NewMessageChatEvent newMessageChatEvent = (NewMessageChatEvent) triggerEvent;
            /*
             * First add the data which was received.
             */
            List<ChatMessage> newMessages = newMessageChatEvent.getMessages();
            // Messages are stored before the push, so the data object already holds them when the
            // client is told; the push itself carries only this new batch, not the stored history.
            for (ChatMessage message : newMessages) {
                chatDataObject.addMessage(message);
            }

            /*
             * Now pass everything to the client.
             */
            params.put("messages", newMessages);
            params.put(CTIConstants.MEDIA_PARAMETERS.INTERACTION_ID.getParameter(), mediaPO.getPartyInfo()
                    .getInteractionId());
            // uniqueId carries the process object id alongside the interaction id.
            params.put("uniqueId", mediaPO.getId());
            sendPushToClient("newChatMessage", params);
        } else if (eventName.equals(MediaEvents.RetrieveClickedMediaEvent.name())) {
            // Inherited behaviour only; this branch makes no dispatcher call and builds no push
            // map.
            this.selectMediaContext(mediaPO);
        } else {
            if (LogWrapper.isEnabledFor(LogWrapper.CTI, Level.DEBUG))
                LogWrapper.debug(LogWrapper.CTI, "HandleMessageAction. Unknown event to handle ("
                        + processObject.getId() + ").");
        }

    }

    protected void sendChatMessage(String contextId, Map<String, String> chatMessage) {
        try {
            // Any exception from the dispatcher is logged and swallowed, so a failed send does not
            // propagate out of execute.
            commandDispatcher.sendChatMessage(contextId, chatMessage);
        } catch (Exception e) {
            LogWrapper.error(LogWrapper.CTI, "Failed to send chat message.", e, new Object[] {});
        }
    }

    public MediaCommandDispatcher getCommandDispatcher() {
        return commandDispatcher;
    }

    public void setCommandDispatcher(MediaCommandDispatcher commandDispatcher) {
        this.commandDispatcher = commandDispatcher;
    }

}
