package com.soltario.jad.desktoptransfer.dao;

import com.soltario.jad.desktoptransfer.entities.TransferredData;

import java.util.List;
import java.util.Map;

/**
 * Items are stored per call ID, and each one carries a type, a name and a value.
 */
public interface TransferredDataDao {

    /**
     * Adds the given data to transfer.
     * 
     * @param data
     *            to transfer.
     */
    void addTransferredData(TransferredData data);

    /**
     * Deletes the given data item.
     * 
     * @param data
     *            to delete.
     */
    void deleteTransferredData(TransferredData data);

    /**
     * Gets all the data to transfer using a given call ID.
     * 
     * @param callId
     *            to get the data of.
     * @return Results according to the given parameters.
     */
    Map<String, Map<String, String>> getAllTransferredData(String callId);

    /**
     * Gets all the stored data items of a given call ID.
     * 
     * @param callId
     *            to get the data items of.
     */
    List<TransferredData> getAllTransferredDataDao(String callId);

    /**
     * Deletes all the data associated with a given call ID.
     * 
     * @param callId
     *            to delete the data of.
     */
    void deleteAllTransferredData(String callId);

    /**
     * Stores one item for each entry of allData, all under the given call ID and type.
     */
    void addAllTransferredData(String callId, String type, Map<String, String> allData);
}
