/*
 * Sends an outgoing email for a media process. It first saves the process's notes through the
 * notes service. It then writes three entries into the event parameters: a Command chosen from the
 * active state name, an IncludeOriginalMessage flag, and a From address taken from the queue
 * configuration. Finally it passes the parameters to the dispatcher with the party's context id.
 * Both the dispatcher and the notes service must be set before execute runs.
 */
package com.soltario.jad.cti.sm.actions.media.email;

import com.soltario.jad.cti.command.MediaCommandDispatcher;
import com.soltario.jad.cti.constants.CTIConstants;
import com.soltario.jad.cti.sm.events.media.IMediaEvent;
import com.soltario.jad.cti.sm.media.MediaProcessObject;
import com.soltario.jad.cti.sm.media.email.EmailDataObject;
import com.soltario.jad.cti.sm.media.notes.NotesService;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.sm.framework.action.AbstractAction;
import com.soltario.sm.framework.process.ProcessObject;

import java.util.Map;

import org.apache.log4j.Level;

/**
 * Sends an email out (reply, forward, etc). 
 */
public class SendEmailAction extends AbstractAction {

    protected transient MediaCommandDispatcher commandDispatcher;
    /**
     * Write-only through its setter; execute calls it unconditionally.
     */
    private transient NotesService notesService;

    /**
     * Constant names are sent as-is as the Command value.
     */
    enum EmailCommands {
        reply, replyAll, forward
    }

    /**
     * Constant names are compared, ignoring case, with the active state name to pick a command.
     */
    enum EmailStates {
        inReplyEmailState, inReplyAllEmailState, inForwardEmailState
    }

    @Override
    public void execute(ProcessObject processObject, Object triggerEvent) {
        IMediaEvent mediaEvent = (IMediaEvent) triggerEvent;

        if (LogWrapper.isEnabledFor(LogWrapper.CTI, Level.DEBUG)) {
            LogWrapper.debug(LogWrapper.CTI, "Sending email for process id " + processObject.getId());
        }
        MediaProcessObject mediaPO = (MediaProcessObject) processObject;

        // Notes are saved before sending and outside any try block, so an exception here ends
        // execute before anything is sent.
        notesService.saveMediaNotes(mediaPO);

        // Both calls add entries through getParams() before the getParams() read that is passed to
        // sendEmail.
        setEmailCommand(mediaPO, mediaEvent.getParams());
        addEmailAttributes(mediaEvent, mediaPO);

        sendEmail(mediaPO.getPartyInfo().getContextId(), mediaEvent.getParams());

    }

    private String setEmailCommand(MediaProcessObject mediaPO, Map<String, String> params) {
        String state = mediaPO.getActiveState().getStateName();
        String command = null;
        // Example: a state named "inreplyallemailstate" matches inReplyAllEmailState when case is
        // ignored and gives "replyAll". A state matching none of the three leaves command null,
        // and null is still put under Command.
        if (state.equalsIgnoreCase(EmailStates.inReplyEmailState.name())) {
            command = EmailCommands.reply.name();
        } else if (state.equalsIgnoreCase(EmailStates.inReplyAllEmailState.name())) {
            command = EmailCommands.replyAll.name();
        } else if (state.equalsIgnoreCase(EmailStates.inForwardEmailState.name())) {
            command = EmailCommands.forward.name();
        }
        params.put(CTIConstants.EMAIL_PARAMETERS.Command.name(), command);
        // Always the string "true", whichever command was chosen.
        params.put(CTIConstants.EMAIL_PARAMETERS.IncludeOriginalMessage.name(), Boolean.TRUE.toString());
        return command;
    }

    private void addEmailAttributes(IMediaEvent mediaEvent, MediaProcessObject mediaPO) {
        EmailDataObject emailDataObject = (EmailDataObject) mediaPO.getDataObject();
        // Looked up under the literal key "Email Address"; if the configuration map has no such
        // key, From is set to null.
        String emailAddress = emailDataObject.getQueueConfiguration().get("Email Address");
        mediaEvent.getParams().put(CTIConstants.EMAIL_PARAMETERS.From.name(), emailAddress);
    }

    protected void sendEmail(String contextId, Map<String, String> emailData) {
        try {
            // Any dispatcher exception is logged and swallowed, so a failed send does not
            // propagate out of execute.
            commandDispatcher.sendEmail(contextId, emailData);
        } catch (Exception e) {
            LogWrapper.error(LogWrapper.CTI, "Failed to answer to email", e, new Object[] {});
        }
    }

    public MediaCommandDispatcher getCommandDispatcher() {
        return commandDispatcher;
    }

    public void setCommandDispatcher(MediaCommandDispatcher commandDispatcher) {
        this.commandDispatcher = commandDispatcher;
    }

    public void setNotesService(NotesService notesService) {
        this.notesService = notesService;
    }
}
