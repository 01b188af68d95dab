/*
 * Handles events while an email is incoming. An answer click becomes a dispatcher answer call for
 * the party's call id when the inherited shouldHandleEvent allows it; otherwise it is reported
 * through sendAnswerBlocked. Every other event goes to the parent's execute. It also overrides
 * populateEventData, so the event data the parent builds also carries the email's message fields,
 * except the plain and HTML bodies.
 */
package com.soltario.jad.cti.sm.actions.media.email;

import com.soltario.jad.cti.command.MediaCommandDispatcher;
import com.soltario.jad.cti.sm.actions.media.IncomingWorkItemStateEntryAction;
import com.soltario.jad.cti.sm.events.media.IMediaEvent;
import com.soltario.jad.cti.sm.events.media.email.EmailEvents;
import com.soltario.jad.cti.sm.media.MediaProcessObject;
import com.soltario.jad.cti.sm.media.email.EmailDataObject;
import com.soltario.jad.cti.sm.media.email.EmailFields;
import com.soltario.jad.interfaces.ICTIEvent;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.sm.framework.process.ProcessObject;

import java.util.Map;

import org.apache.log4j.Level;

/**
 * Incoming email entry state.
 */
public class IncomingEmailStateEntryAction extends IncomingWorkItemStateEntryAction {

    protected transient MediaCommandDispatcher commandDispatcher;

    @Override
    public void execute(ProcessObject processObject, Object triggerEvent) {
        // The cast applies to every event, so a trigger that is not an IMediaEvent fails here
        // before the parent is reached.
        IMediaEvent mediaEvent = (IMediaEvent) triggerEvent;
        String eventName = mediaEvent.getEventName();
        if (eventName.equals(EmailEvents.AnswerClickedEmailEvent.name())) {
            MediaProcessObject mediaPO = (MediaProcessObject) processObject;
            // When shouldHandleEvent returns false, no answer is sent; sendAnswerBlocked receives
            // the process and the original event.
            if (shouldHandleEvent()) {
                if (LogWrapper.isEnabledFor(LogWrapper.CTI, Level.DEBUG))
                    LogWrapper.debug(LogWrapper.CTI, "IncomingEmailEntryStateAction. ("
                            + processObject.getId() + ")" + ". Answering to email.");
                answerEmail(mediaPO.getPartyInfo().getCallId());
            } else {
                sendAnswerBlocked(mediaPO, triggerEvent);
            }
        } else {
            if (LogWrapper.isEnabledFor(LogWrapper.CTI, Level.DEBUG))
                LogWrapper.debug(LogWrapper.CTI, "IncomingEmailEntryStateAction. (" + processObject.getId()
                        + ")" + ". Event " + triggerEvent.getClass().getName() + ". Calling parent.");
            super.execute(processObject, triggerEvent);
        }
    }

    /**
     * Answers to an email.
     * @param callId - id of a "call"
     */
    protected void answerEmail(String callId) {
        try {
            String currentCallId = this.getCurrentCallId();
            // Both the incoming email's call id and the parent's current call id go to the
            // dispatcher; exceptions from either call are logged and swallowed.
            commandDispatcher.answerEmail(callId, currentCallId);
        } catch (Exception e) {
            LogWrapper.error(LogWrapper.CTI, "Failed to answer to email", e, new Object[] {});
        }
    }

    /**
     * Overrides the parent and adds data from the email.
     */
    @Override
    protected Map<String, Object> populateEventData(ProcessObject processObject, ICTIEvent event) {

        // Parent data comes first and the email fields are laid over it, so putAll replaces any
        // parent entry whose key matches an email field name.
        Map<String, Object> data = super.populateEventData(processObject, event);

        MediaProcessObject mediaProcessObject = (MediaProcessObject) processObject;
        EmailDataObject emailDataObject = (EmailDataObject) mediaProcessObject.getDataObject();

        data.putAll(emailDataObject.getEmailMessage());
        // The removals run after the merge, so a Body or HtmlBody entry added by the parent is
        // dropped too. For example, a message map holding some field X plus Body and HtmlBody
        // yields data with X and the parent's other entries, but with neither body.
        data.remove(EmailFields.HtmlBody.name());
        data.remove(EmailFields.Body.name());
        return data;
    }

    public MediaCommandDispatcher getCommandDispatcher() {
        return commandDispatcher;
    }

    public void setCommandDispatcher(MediaCommandDispatcher commandDispatcher) {
        this.commandDispatcher = commandDispatcher;
    }

}
