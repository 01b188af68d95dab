/*
 * Turns a JSON array of entry objects, stored as text, into SmartPadEntry objects using
 * JSONMapper. setEntries stores the string and getSmartPadEntries parses it again on each call.
 * Errors are logged and never thrown, so the caller always receives a list.
 */
package com.soltario.jad.smartPad.commands;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.smartPad.SmartPadEntry;
import com.sdicons.json.mapper.JSONMapper;
import com.sdicons.json.model.JSONArray;
import com.sdicons.json.model.JSONValue;
import com.sdicons.json.parser.JSONParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * SmartPadEntries Command. Gets entries as JSON String. 
 * Returns a Java list with all the entries
 *
 */
public class SaveEntriesCommand
{
    private String entries;

    public String getEntries()
    {
        return entries;
    }

    public void setEntries(String entries)
    {
        this.entries = entries;
    }

    public List<SmartPadEntry> getSmartPadEntries()
    {
        List<SmartPadEntry> spEntries = new ArrayList<SmartPadEntry>();
        // Null or empty input is logged and returns an empty list.
        if (this.entries == null || this.entries.equals(""))
        {
            LogWrapper.error("SmartPad. SaveEntries. entries is " + this.entries, new Object[0]);
            return spEntries;
        }

        JSONParser parser = new JSONParser(new StringReader(entries));
        try
        {
            // A top-level value that is not an array fails the cast and yields an empty list.
            JSONArray jsonArr = (JSONArray) parser.nextValue();
            for (JSONValue jsonSPEntry : jsonArr.getValue())
            {
                // Each element is mapped separately; if one fails, the exception leaves the loop
                // and the list keeps only the entries mapped before it, so a failure at the third
                // of five elements returns two entries.
                SmartPadEntry smartPadEntry = (SmartPadEntry) JSONMapper.toJava(jsonSPEntry,
                        SmartPadEntry.class);
                spEntries.add(smartPadEntry);
            }
        }
        catch (Exception e)
        {
            LogWrapper.error("SmartPad. Failed to save smart pad entries from json " +
                    entries, e, new Object[0]);
        }

        return spEntries;
    }
}
