/*
 * Asks the command dispatcher to restore the original email for the party's context id, whatever
 * the trigger event is. A dispatcher failure is logged and not thrown. The dispatcher must be set
 * through the setter before execute runs.
 */
package com.soltario.jad.cti.sm.actions.media.email;

import com.soltario.jad.cti.command.MediaCommandDispatcher;
import com.soltario.jad.cti.sm.media.MediaProcessObject;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.sm.framework.action.AbstractAction;
import com.soltario.sm.framework.process.ProcessObject;

import org.apache.log4j.Level;

@SuppressWarnings("restriction")
/**
 * Closes edit email "window". 
 */
public class CloseEditEmailAction extends AbstractAction {

    protected transient MediaCommandDispatcher commandDispatcher;

    @Override
    public void execute(ProcessObject processObject, Object triggerEvent) {

        if (LogWrapper.isEnabledFor(LogWrapper.CTI, Level.DEBUG))
            LogWrapper.debug(LogWrapper.CTI, "CloseEditEmailAction. (" + processObject.getId() + ")"
                    + " Sending 'restoreOriginalEmail' to CTI");
        MediaProcessObject mediaPO = (MediaProcessObject) processObject;
        // The trigger event is never read, so every event wired to this action causes the same
        // restore.
        restoreOriginalEmail(mediaPO.getPartyInfo().getContextId());
    }

    protected void restoreOriginalEmail(String contextId) {
        try {
            // Any exception is logged and swallowed, so a failed restore does not propagate out of
            // execute.
            commandDispatcher.restoreOriginalEmail(contextId);
        } catch (Exception e) {
            LogWrapper.error(LogWrapper.CTI, "Failed to restore original email", e, new Object[] {});
        }
    }

    public MediaCommandDispatcher getCommandDispatcher() {
        return commandDispatcher;
    }

    public void setCommandDispatcher(MediaCommandDispatcher commandDispatcher) {
        this.commandDispatcher = commandDispatcher;
    }

}
