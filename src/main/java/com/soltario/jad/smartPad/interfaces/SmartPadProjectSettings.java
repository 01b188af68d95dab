package com.soltario.jad.smartPad.interfaces;

import com.soltario.jad.smartPad.SmartPadEmptyEntryPosition;
import com.soltario.jad.smartPad.SmartPadShortcut;

import java.util.List;

/**
 * Read-only smart pad settings of one project. SmartPadManager exposes the same getters, and the
 * defaults for missing values are in SmartPadConstants.
 */
public interface SmartPadProjectSettings extends SmartPadConstants
{
    /**
     * @return project id of the current project
     */
    public String getProjectId();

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
     * Gets the defined shortcuts from the smart pad agent configuration file
     * 
     * @return List of SmartPadShortcuts
     */
    public List<SmartPadShortcut> getDefinedShorcuts();

    /**
     * Gets the 'Maximum Entries' configuration from the smart pad agent configuration file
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
}
