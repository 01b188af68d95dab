/*
 * Event payload holding transferred data keyed first by type, then by name to value.
 */
package com.soltario.jad.desktoptransfer;

import java.util.Map;

public class TransferredDataReceivedEvent {

    private Map<String, Map<String, String>> dataReceived;

    public Map<String, Map<String, String>> getDataReceived() {
        return dataReceived;
    }

    public void setDataReceived(Map<String, Map<String, String>> dataReceived) {
        this.dataReceived = dataReceived;
    }

    /**
     * Returns null for an unknown type; setDataReceived must run first or this throws
     * NullPointerException.
     */
    public Map<String, String> getDataByType(String type) {
        return dataReceived.get(type);
    }
}
