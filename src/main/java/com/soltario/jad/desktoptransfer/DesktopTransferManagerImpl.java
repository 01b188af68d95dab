package com.soltario.jad.desktoptransfer;

import com.soltario.jad.cti.ICTINotificationManager;
import com.soltario.jad.desktoptransfer.dao.TransferredDataDao;

import java.util.Map;

/**
 * Manages the data transferred to the agent desktop with a call.
 * 
 */
public class DesktopTransferManagerImpl implements DesktopTransferManager {

    /**
     * The DAO and the notifier are transient. They are not serialized, so on a deserialized
     * instance they are null until the setters run again.
     */
    private static final long serialVersionUID = 1L;

    /**
     * DAO to save data to transfer.
     */
    protected transient TransferredDataDao transferDataDao;

    /**
     * CTI notifier interface.
     */
    protected transient ICTINotificationManager<String> ctiNotificationManager;

    /*
     * (non-Javadoc)
     * 
     * @see com.soltario.jad.desktoptransfer.DesktopTransferManager#
     * saveDataToTransfer(java.lang.String, java.lang.String,
     * java.util.Map)
     */
    @Override
    public void saveDataToTransfer(final String callId, final String type, final Map<String, String> allData) {
        // Each entry of allData becomes its own stored item under this call ID and type. An empty
        // map stores nothing.
        transferDataDao.addAllTransferredData(callId, type, allData);
    }

    /**
     * @return the data to transfer DAO.
     */
    public TransferredDataDao getTransferDataDao() {
        return transferDataDao;
    }

    /**
     * @param transferDataDao
     *            the data to transfer DAO to set.
     */
    public void setTransferDataDao(final TransferredDataDao transferDataDao) {
        this.transferDataDao = transferDataDao;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.soltario.jad.desktoptransfer.DesktopTransferManager#
     * notifyTransferredData(java.lang.String)
     */
    @Override
    public void notifyTransferredData(final String callId) {

        // First get the data to send.
        final Map<String, Map<String, String>> args = transferDataDao.getAllTransferredData(callId);

        // When the call has no stored data, nothing is sent, so the desktop never gets an empty
        // event.
        if (args.size() > 0) {

            // Send the data to the desktop as a transferred data received
            // event.
            final TransferredDataReceivedEvent event = new TransferredDataReceivedEvent();
            event.setDataReceived(args);
            // Data is deleted only after this call returns. If notifying throws, the items stay
            // stored and a later call can send them again.
            getCtiNotificationManager().notifyStageNotification("TRANSFERABLE_DATA_RECEIVED", event);

            // Clear the data from the DB.
            transferDataDao.deleteAllTransferredData(callId);
        }
    }

    /**
     * @return CTI notifier interface.
     */
    public ICTINotificationManager<String> getCtiNotificationManager() {
        return ctiNotificationManager;
    }

    /**
     * @param ctiNotificationManager
     *            CTI notifier interface to use.
     */
    public void setCtiNotificationManager(final ICTINotificationManager<String> ctiNotificationManager) {
        this.ctiNotificationManager = ctiNotificationManager;
    }

    /**
     * clear data associated with a given call id
     */
    @Override
    public void cleanDataToTransfer(final String callId) {
        // Drops the stored data for the call without sending it to the desktop.
        transferDataDao.deleteAllTransferredData(callId);
    }

}
