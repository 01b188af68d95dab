/*
 * Holds shared smart pad constants: keyword strings, the keys under which settings are read,
 * defaults used when a setting is absent, and a field length cap. SmartPadManager and
 * SmartPadProjectSettings extend this interface to inherit the constants.
 */
package com.soltario.jad.smartPad.interfaces;

import com.soltario.jad.smartPad.SmartPadEmptyEntryPosition;

/** All smart pad constants */
public interface SmartPadConstants
{
    public static final String SMARTPAD_ENTRY_PREFIX = "__SMARTPAD_ENTRY__";
    public static final String SMARTPAD_SHORTCUTS_TAG = "shortcuts";
    public static final String SMARTPAD_TRANSFER_TYPE = "com.soltario.jad.smartPad";
    public static final String SMARTPAD_EMPTY_ENTRY_KEYWORD = "smartPadEmptyEntry";
    public static final String SMARTPAD_RELOAD_ENTRIES_KEYWORD = "smartPadReloadEntries";

    // Setting keys
    public static final String EMPTY_ROW_POSITION_SETTING = "emptyEntryPosition";
    /**
     * When this setting is absent, DEFAULT_MAXIMUM_ENTRIES applies, capping a smart pad at 250
     * entries.
     */
    public static final String MAXIMUM_ENTRIES_SETTING = "maximumEntries";
    public static final String SORT_COLUMNS_SETTING = "sortColumns";
    public static final String HIDE_COLUMNS_SETTING = "hideColumns";

    // Default values for settings (in case the values weren't set)
    public static final SmartPadEmptyEntryPosition DEFAULT_EMPTY_ENTRY_POSITION = SmartPadEmptyEntryPosition.BOTTOM;
    public static final int DEFAULT_MAXIMUM_ENTRIES = 250;
    public static final boolean DEFAULT_SORT_COLUMNS = true;
    public static final boolean DEFAULT_HIDE_COLUMNS = true;

    // The maximum length of an entry field.
    public static final int MAXIMUM_FIELD_LENGTH = 440;
}
