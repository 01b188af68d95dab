/*
 * Holds the list of auto text index entries that Jackson reads from the JSON property
 * GetAutoTextKeySetResult.
 */
package com.soltario.jad.services.autoText;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class AutoTextResponse 
{
    @JsonProperty("GetAutoTextKeySetResult")
    private List<AutoTextIndex> keySet;

    public List<AutoTextIndex> getKeySet()
    {
        return keySet;
    }

    public void setKeySet(List<AutoTextIndex> keySet)
    {
        this.keySet = keySet;
    }
}
