package com.soltario.jad.desktoptransfer;

import java.io.Serializable;
import java.util.Map;

/**
 * Extends Serializable, so implementations keep their collaborators transient. After
 * deserialization those collaborators must be set again before any method here is used.
 */
public interface DesktopTransferManager extends Serializable {

    /**
     * Saves the data to transfer to the desktop to use in the given call-id.
     * 
     * @param callId
     *            of the call to use the data in.
     * @param type
     *            of the data to transfer.
     * @param allData
     *            to transfer in the call to the desktop.
     */
    void saveDataToTransfer(String callId, String type, Map<String, String> allData);

    /**
     * Notifies about transferred data to the agent given call-id.
     * 
     * @param callId
     *            of the call to use the data in.
     */
    void notifyTransferredData(String callId);

    /**
     * clean all data to transfer
     * 
     * @param callId
     *            of the call to clean the data of.
     */
    void cleanDataToTransfer(String callId);
}
