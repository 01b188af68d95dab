package com.soltario.jad.cti.media.web.commands;

/**
 * A button clicked on a media item in the browser: the operation, the unique id of the item, its
 * channel, and the request body (JSON) set by the controller as data.
 */
public class ClickButtonCommand {
    private String operation;
    private String uniqueId;
    private String channel;
    private String data;

    public String getOperation() {
        return operation;
    }

    public void setOperation(final String operation) {
        this.operation = operation;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(final String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(final String channel) {
        this.channel = channel;
    }

    public String getData() {
        return data;
    }

    public void setData(final String data) {
        this.data = data;
    }
}
