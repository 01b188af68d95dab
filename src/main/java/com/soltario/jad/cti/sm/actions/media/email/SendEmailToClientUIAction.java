/*
 * Pushes email state to the client UI for a media process. An answered or retrieved email sends
 * its message fields without bodies, plus attachments, call id and the accepted state name, with
 * notification on. A close-edit click sends only the original-email state name, without
 * notification. A retrieve click only reselects the media context. Every pushed map also gets the
 * context, interaction and customer ids, the process id and the "email" context type. A retrieved
 * email also notifies active users after the push.
 */
package com.soltario.jad.cti.sm.actions.media.email;

import com.soltario.jad.cti.constants.CTIConstants;
import com.soltario.jad.cti.sm.actions.media.SendClientUIAction;
import com.soltario.jad.cti.sm.events.media.IMediaEvent;
import com.soltario.jad.cti.sm.events.media.MediaEvents;
import com.soltario.jad.cti.sm.events.media.email.EmailEvents;
import com.soltario.jad.cti.sm.media.MediaProcessObject;
import com.soltario.jad.cti.sm.media.email.EmailDataObject;
import com.soltario.jad.cti.sm.media.email.EmailFields;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.sm.framework.process.ProcessObject;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Level;

/**
 * Send email data to client.
 */
public class SendEmailToClientUIAction extends SendClientUIAction {

    @Override
    public void execute(ProcessObject processObject, Object triggerEvent) {

        if (LogWrapper.isEnabledFor(LogWrapper.CTI, Level.DEBUG))
            LogWrapper.debug(LogWrapper.CTI, "SendEmailToClientUIAction. (" + processObject.getId() + ")"
                    + " Sending email push to a client (" + triggerEvent + ")");

        if (triggerEvent instanceof IMediaEvent) {
            IMediaEvent mediaEvent = (IMediaEvent) triggerEvent;
            MediaProcessObject mediaPO = (MediaProcessObject) processObject;
            EmailDataObject emailDataObject = (EmailDataObject) mediaPO.getDataObject();
            Map<String, Object> params = new HashMap<String, Object>();
            String eventName = mediaEvent.getEventName();
            // Stays false except for answered and retrieved emails, so every other pushed event is
            // sent without notification.
            boolean notify = false;

            if (eventName.equals(EmailEvents.AnsweredEmailEvent.name())
                    || eventName.equals(EmailEvents.RetrievedEmailEvent.name())) {
                notify = true;
                // The message fields are copied and then both bodies are removed, so the push
                // carries every other message field but no body text.
                params.putAll(emailDataObject.getEmailMessage());
                params.remove(EmailFields.HtmlBody.name());
                params.remove(EmailFields.Body.name());
                params.put(CTIConstants.MEDIA_PARAMETERS.ATTACHMENTS.getParameter(), emailDataObject.getAttachments());
                params.put("clientStateName", "acceptedEmailState");
                params.put("callId", mediaPO.getPartyInfo().getCallId());
                if (eventName.equals(EmailEvents.RetrievedEmailEvent.name()))
                    params.put(CTIConstants.MEDIA_PARAMETERS.RETRIEVED.getParameter(), true);
                // Runs only for answered and retrieved emails, after their specific entries are in
                // the map and before the common entries below are added.
                setMediaEventData(mediaPO, params);
            } else if (eventName.equals(EmailEvents.CloseEditClickedEmailEvent.name())) {
                params.put("clientStateName", "originalEmailState");
            } else if (eventName.equals(MediaEvents.RetrieveClickedMediaEvent.name())) {
                // Let SendClientUIAction handle this, but don't notify
                this.selectMediaContext(mediaPO);
                // Returning here skips the common entries and sendMediaState, so this branch
                // pushes nothing of its own.
                return;

            }

            // Reached by any media event except a retrieve click, including names that match no
            // branch. For example, an unlisted event yields a map with just these five entries,
            // and notify stays false.
            params.put(CTIConstants.MEDIA_PARAMETERS.CONTEXT_ID.getParameter(), mediaPO.getPartyInfo().getContextId());
            params.put(CTIConstants.MEDIA_PARAMETERS.INTERACTION_ID.getParameter(), mediaPO.getPartyInfo()
                    .getInteractionId());
            params.put(CTIConstants.MEDIA_PARAMETERS.CUSTOMER_IDENTIFIER.getParameter(), mediaPO.getPartyInfo()
                    .getCustomerIdentifier());
            params.put("uniqueId", mediaPO.getId());
            params.put(CTIConstants.MEDIA_PARAMETERS.CONTEXT_TYPE.getParameter(), "email");
            sendMediaState(params, notify);
            // Active users are notified only for retrievals, and only after the state push has
            // been sent.
            if (eventName.equals(EmailEvents.RetrievedEmailEvent.name()))
                this.notifyActiveUsers(mediaPO);
        } else {
            LogWrapper.info(LogWrapper.CTI, "SendEmailToClientUIAction. Got not a MediaEvent ("
                    + triggerEvent.getClass().getName() + "). No action performed.", new Object[] {});
        }
    }

}
