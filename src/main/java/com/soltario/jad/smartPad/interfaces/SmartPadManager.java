package com.soltario.jad.smartPad.interfaces;

import com.soltario.jad.smartPad.SmartPadEmptyEntryPosition;
import com.soltario.jad.smartPad.SmartPadEntry;
import com.soltario.jad.smartPad.SmartPadShortcut;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/** 
 * SmartPadManager provides user APIs for Smart Pad entries
 * management
 * 
 */
public interface SmartPadManager extends Serializable, SmartPadConstants
{
    /**
     * Adds an empty row to the top/bottom of the agent's Smart Pad.
     * 
     * @return {@link com.soltario.jad.smartPad.SmartPadEntry} entry if succeeded, null otherwise
     */
    public SmartPadEntry addEmptyEntry();

    /**
     * Checks whether the agent's Smart Pad contains an empty row
     * 
     * @return  true if has empty row
     *          false otherwise  
     */
    public boolean hasEmptyEntry();

    /**
     * Refreshes the Smart Pad UI with up to date set of entries.
     * 
     * This function is used to update the Smart Pad UI after deleting all user defined entries and loading system entries
     * 
     * @deprecated
     * 
     * @param request
     * 
     * @return true if succeeded, false otherwise
     */
    @Deprecated
    public boolean refreshSmartPadUI(HttpServletRequest request);

    /**
     * Refreshes the Smart Pad UI with up to date set of entries.
     * This function is used to update the Smart Pad UI after deleting all user defined entries and loading system entries
     */
    public void refreshSmartPadUI();

    /**
     * This method deletes all the user defined entries that are stored in the SmartPadTable via the deleteEntry method.
     * This method should be used when changing entries layout (i.e. adding, deleting records, etc.) 
     * for example when the agent recycles the session. This method also removes the empty row on the smart pad,
     * and therefore when deleting all the entries and adding new ones to the smart pad, it is required 
     * to take into account that the empty row may be lost
     */
    public void deleteUserDefinedEntries();

    /**
     * Clears values of entries that have the clearValueField parameter set to true
     */
    public void clearValueFields();

    /**
     * This method returns the smart pad entries corresponding to the CURRENT
     * entries displayed in the UI.
     * 
     * @deprecated
     */
    @Deprecated
    public ArrayList getEntries();

    /**
     * Returns all Smart Pad entries currently persisted
     * 
     * @return Collection containing SmartPadEntries
     */
    public Collection<SmartPadEntry> getAllEntries();

    /**
     * Gets a Smart Pad entry
     * 
     * @param entryId The requested entry id
     * 
     * @return SmartPadEntry
     */
    public SmartPadEntry getEntry(Long entryId);

    /**
     * Adds a record to the agent's Smart Pad
     * 
     * @param entry The entry to be added.
     */
    public void addEntry(SmartPadEntry entry);

    /**
     * This method deletes a record from the SmartPadTable records.
     * Deletes one entry by its ID
     * 
     * @param entryId The ID of the entry to be deleted
     */
    public void deleteEntry(Long entryId);

    /**
     * Deletes the entries with the given IDs
     * 
     * @param entryIds The IDs of the entries to be deleted
     */
    public void deleteAllEntries(Collection<Long> entryIds);

    /**
     * Updates the current persisted entry with the corresponding id in the database with the given entry, or adds a new one
     * if the given entry doesn't exist in the database
     * 
     * @param entry - The persisted entry
     */
    public void updateEntry(SmartPadEntry entry);

    /**
     * Retrieves entry value by its id
     * 
     * @param id entry id
     * 
     * @return entry value or null if doesn't exist
     */
    public String getValue(Long id);

    /**
     * Sets the value of a given entry (specified by id)
     * 
     * @param id entry ID
     * @param value new value 
     */
    public void setValue(Long id, String value);

    /**
     * Sets the transferred value of a given entry (specified by id)
     * 
     * @param id entry ID
     * @param transfer transferred value 
     */
    public void setTransfer(Long id, boolean transfer);

    /**
     * Updates multiple entries
     * 
     * @param entries
     */
    public void updateEntries(List<SmartPadEntry> entries);

    /**
     * Gets the current empty entry object
     * 
     * @return the current empty entry
     */
    public SmartPadEntry getNewEntry();

    /**
     * Gets the 'Hide Columns' configuration from the smart pad agent configuration file
     * 
     * @return True if configuration value is true or doesnt exist, false otherwise
     */
    public boolean isHideColumns();

    /**
     * Gets the 'Sort Columns' configuration from the smart pad agent configuration file
     * 
     * @return True if configuration value is true or doesnt exist, false otherwise
     */
    public boolean isSortColumns();

    /**
     * Gets the 'Maximum Entries' configuration from the smart pad agent configuration file, or the default value if it
     * doesn't exist
     * 
     * @return The max entries limit
     */
    public int getMaximumEntries();

    /**
     * Gets the 'Empty Entry Position' configuration from the smart pad manager configuration file
     * 
     * @return The Empty entry position
     */
    public SmartPadEmptyEntryPosition getEmptyEntryPosition();

    /**
     * Gets the defined shortcuts from the smart pad agent configuration file
     * 
     * @return List of SmartPadShortcuts
     */
    public List<SmartPadShortcut> getDefinedShorcuts();

    /**
     * Returns whether Smart Pad is in Manual mode (Manual entries will not be initialized until agent requests)
     */
    public boolean isInManualMode();
}
