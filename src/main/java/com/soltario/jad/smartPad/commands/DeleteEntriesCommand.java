/*
 * Parses a JSON array of entry ids held as text into a list of longs. setIdsList stores the raw
 * string and getLogicalIds does the parsing on every call. Bad input is logged rather than thrown,
 * so callers always get a list, which may be empty or partial.
 */
package com.soltario.jad.smartPad.commands;

import com.soltario.jad.logging.LogWrapper;
import com.sdicons.json.model.JSONArray;
import com.sdicons.json.model.JSONInteger;
import com.sdicons.json.model.JSONValue;
import com.sdicons.json.parser.JSONParser;

import java.io.StringReader;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;

/**
 * 
 * SmartPadEntries Command. Gets logicalIds as JSON String. 
 * Returns a Java list with the IDs 
 *
 */
public class DeleteEntriesCommand
{
    private String idsList;

    public String getIdsList()
    {
        return idsList;
    }

    public void setIdsList(String logicalIds)
    {
        this.idsList = logicalIds;
    }

    public Collection<Long> getLogicalIds()
    {
        ArrayList<Long> ids = new ArrayList<Long>();
        // Null or empty input is logged and yields an empty list.
        if (this.idsList == null || this.idsList.equals(""))
        {
            LogWrapper.error("SmartPad. RemoveEntries. idsList is " + this.idsList, new Object[0]);
            return ids;
        }

        JSONParser parser = new JSONParser(new StringReader(idsList));
        try
        {
            // The top-level value must be an array and each element an integer; otherwise the cast
            // throws and is caught below, keeping the ids added before the bad element, so "[4, 7,
            // \"x\"]" yields [4, 7].
            JSONArray jsonArr = (JSONArray) parser.nextValue();

            for (JSONValue jsonId : jsonArr.getValue())
            {
                BigInteger bit = ((JSONInteger) jsonId).getValue();
                // BigInteger.longValue keeps only the low 64 bits, so ids beyond the long range
                // come back wrapped.
                ids.add(bit.longValue());
            }
        }
        catch (Exception e)
        {
            LogWrapper.error("SmartPad. Failed to parse logicalIds from json " + idsList,
                    e, new Object[0]);
        }

        return ids;
    }
}
