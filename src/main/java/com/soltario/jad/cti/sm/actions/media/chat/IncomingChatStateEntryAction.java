/*
 * Handles events while a chat is incoming. An answer click becomes a dispatcher answer call for
 * the party's call id when the inherited shouldHandleEvent allows it. Otherwise the click is
 * reported through the inherited sendAnswerBlocked. Every other event goes to the parent's execute
 * unchanged.
 */
package com.soltario.jad.cti.sm.actions.media.chat;

import com.soltario.jad.cti.command.MediaCommandDispatcher;
import com.soltario.jad.cti.sm.actions.media.IncomingWorkItemStateEntryAction;
import com.soltario.jad.cti.sm.events.media.IMediaEvent;
import com.soltario.jad.cti.sm.events.media.chat.ChatEvents;
import com.soltario.jad.cti.sm.media.MediaProcessObject;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.sm.framework.process.ProcessObject;

import org.apache.log4j.Level;

/**
 * Incoming chats entry state.
 */
public class IncomingChatStateEntryAction extends IncomingWorkItemStateEntryAction {

    protected transient MediaCommandDispatcher commandDispatcher;

    @Override
    public void execute(ProcessObject processObject, Object triggerEvent) {
        // The cast applies to every event, so a trigger that is not an IMediaEvent fails here even
        // though the else branch would have passed it to the parent.
        IMediaEvent mediaEvent = (IMediaEvent) triggerEvent;
        String eventName = mediaEvent.getEventName();
        if (eventName.equals(ChatEvents.AnswerClickedChatEvent.name())) {
            MediaProcessObject mediaPO = (MediaProcessObject) processObject;
            // When shouldHandleEvent returns false, no answer is sent; sendAnswerBlocked receives
            // the process and the original event instead.
            if (shouldHandleEvent()) {
                if (LogWrapper.isEnabledFor(LogWrapper.CTI, Level.DEBUG))
                    LogWrapper.debug(LogWrapper.CTI, "IncomingChatStateEntryAction. (" + processObject.getId()
                            + ")" + ". Answering to chat.");
                answerChat(mediaPO.getPartyInfo().getCallId());
            } else {
                sendAnswerBlocked(mediaPO, triggerEvent);
            }
        } else {
            if (LogWrapper.isEnabledFor(LogWrapper.CTI, Level.DEBUG))
                LogWrapper.debug(LogWrapper.CTI, "IncomingChatStateEntryAction. (" + processObject.getId()
                        + ")" + ". Event " + triggerEvent.getClass().getName() + ". Calling parent.");
            // Only answer clicks are handled here; everything else keeps the generic
            // incoming-work-item handling of the parent.
            super.execute(processObject, triggerEvent);
        }
    }

    protected void answerChat(String callId) {
        try {
            // The dispatcher receives both the incoming item's call id and the parent's current
            // call id. An exception from either call is logged and swallowed rather than thrown.
            String currentCallId = this.getCurrentCallId();
            commandDispatcher.answerChat(callId, currentCallId);
        } catch (Exception e) {
            LogWrapper.error(LogWrapper.CTI, "Failed to answer to chat", e, new Object[] {});
        }
    }

    public MediaCommandDispatcher getCommandDispatcher() {
        return commandDispatcher;
    }

    public void setCommandDispatcher(MediaCommandDispatcher commandDispatcher) {
        this.commandDispatcher = commandDispatcher;
    }

}
