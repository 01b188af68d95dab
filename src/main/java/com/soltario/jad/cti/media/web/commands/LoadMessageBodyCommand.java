package com.soltario.jad.cti.media.web.commands;

/**
 * Asks for the message body of the e-mail item with this unique id.
 */
public class LoadMessageBodyCommand {
    private String uniqueId;

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(final String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
