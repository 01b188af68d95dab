package com.soltario.jad.smartPad.interfaces;

import com.soltario.jad.cti.CTINotificationManager;
import com.soltario.jad.smartPad.SmartPadEntry;

import java.util.Map;

/**
 * Adds to the manager API the storage of table preferences, the link to the CTI manager and the
 * map of entries marked for transfer, keyed by entry name.
 */
public interface SmartPadManagerHandler extends SmartPadManager
{

    /**
     * Saves user's table preferences to the DB
     */
    public void saveUserPreferences(String prefs);

    /**
     * Get user's table preferences from DB
     */
    public String getUserPreferences();

    /**
     * Returns the CTI Manager associated with the Smart Pad
     */
    public CTINotificationManager getCtiNotificationManager();

    /**
     * For CTI use only. Gets a map of all the entries that were selected for transfer.
     *  * Key   - name
     *  * Value - The entire SmartPadEntry.
     */
    public Map<String, SmartPadEntry> getTransferEntries();

}
