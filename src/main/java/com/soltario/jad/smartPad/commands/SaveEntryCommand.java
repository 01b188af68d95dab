/*
 * Turns one JSON object, stored as text, into a SmartPadEntry through JSONMapper. The setter
 * stores the string and getSmartPadEntry parses it on each call.
 */
package com.soltario.jad.smartPad.commands;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.smartPad.SmartPadEntry;
import com.sdicons.json.mapper.JSONMapper;
import com.sdicons.json.parser.JSONParser;

import java.io.StringReader;

/**
 * 
 * SmartPadEntry Command. Gets entry as JSON String. 
 * Returns a Java object SmartPadEntry
 *
 */
public class SaveEntryCommand
{
    private String smartPadJSONEntry;

    public String getSmartPadJSONEntry()
    {
        return smartPadJSONEntry;
    }

    public void setSmartPadJSONEntry(String smartPadJSONEntry)
    {
        this.smartPadJSONEntry = smartPadJSONEntry;
    }

    public SmartPadEntry getSmartPadEntry()
    {
        // The result stays null both for empty input and for a parse or mapping failure, so
        // callers must check for null; both cases are logged.
        SmartPadEntry smartPadEntry = null;
        if (smartPadJSONEntry == null || smartPadJSONEntry.equals(""))
        {
            LogWrapper.error("SmartPad. SaveEntry. smartPadJSONEntry is " +
                    smartPadJSONEntry, new Object[0]);
            return smartPadEntry;
        }
        JSONParser parser = new JSONParser(new StringReader(smartPadJSONEntry));
        try
        {
            // The parser's first value is passed to the mapper as it is, so any input that does
            // not map to SmartPadEntry ends up in the catch block.
            smartPadEntry = (SmartPadEntry) JSONMapper.toJava(parser.nextValue(),
                    SmartPadEntry.class);
        }
        catch (Exception e)
        {
            LogWrapper.error(
                    "SmartPad. Failed to parse SmartPadEntry from json " + smartPadJSONEntry, e, new Object[0]);
        }

        return smartPadEntry;
    }
}
