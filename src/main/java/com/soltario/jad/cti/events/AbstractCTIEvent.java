/*
 * Holds a CTI event's string properties as entries in one params map, keyed by fixed names such as
 * "dn", "callId" or "agentMode". Each named getter reads that map and each named setter writes it,
 * always through getParams(). A subclass that overrides getParams() therefore moves every one of
 * these accessors to its own map. Attached data is the one value kept outside the map, in
 * attatchDataObject. A property that was never set reads as null, because HashMap.get returns null
 * for an absent key. toString walks the same map to build a one-line dump of the event.
 */
package com.soltario.jad.cti.events;

import com.soltario.jad.interfaces.ICTIEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.springframework.util.StringUtils;

/**
 * Abstract implementation of the ICTIEvent interface.
 */
public abstract class AbstractCTIEvent implements ICTIEvent
{
    private static final long serialVersionUID = 1L;
    /**
     * Backing store for every named String property. getParams() returns this same map, so callers
     * can read or add keys that have no named accessor. Putting a null value stores an entry whose
     * get still yields null.
     */
    protected Map<String, String> params = new HashMap<String, String>();
    /**
     * Not a String, so it cannot live in params. setAttachedData and setAttachDataObject both
     * write this one field.
     */
    protected Object attatchDataObject;

    @Override
    public Map<String, String> getParams()
    {
        // Returns the live map rather than a copy, so changes made by a caller show up in every
        // accessor and in toString.
        return params;
    }

    @Override
    public String getDn()
    {
        return getParams().get("dn");
    }

    @Override
    public void setDn(String dn)
    {
        getParams().put("dn", dn);
    }

    @Override
    public String getSecondDn()
    {
        return getParams().get("secondDn");
    }

    @Override
    public void setSecondDn(String secondDn)
    {
        getParams().put("secondDn", secondDn);
    }

    @Override
    public String getCallId()
    {
        return getParams().get("callId");
    }

    public void setCallId(String callId)
    {
        getParams().put("callId", callId);
    }

    @Override
    public String getSecondCallId()
    {
        return getParams().get("secondCallId");
    }

    public void setSecondCallId(String secondCallId)
    {
        getParams().put("secondCallId", secondCallId);
    }

    @Override
    public String getData()
    {
        return getParams().get("data");
    }

    @Override
    public void setData(String data)
    {
        getParams().put("data", data);
    }

    @Override
    public String getAni()
    {
        return getParams().get("ani");
    }

    public void setAni(String ani)
    {
        getParams().put("ani", ani);
    }

    @Override
    public String getDnis()
    {
        return getParams().get("dnis");
    }

    public void setDnis(String dnis)
    {
        getParams().put("dnis", dnis);
    }

    @Override
    public String getAgentDn()
    {
        return getParams().get("agentDn");
    }

    @Override
    public String getAgentMode()
    {
        return getParams().get("agentMode");
    }

    public void setAgentDn(String agentDn)
    {
        getParams().put("agentDn", agentDn);
    }

    public void setAgentMode(String mode)
    {
        getParams().put("agentMode", mode);
    }

    @Override
    public String getErrorMessage()
    {
        return getParams().get("errorMessage");
    }

    public void setErrorMessage(String msg)
    {
        getParams().put("errorMessage", msg);
    }

    @Override
    public Object getAttachedData()
    {
        // Goes through the protected getter, so a subclass that overrides getAttachDataObject also
        // changes what getAttachedData returns.
        return getAttachDataObject();
    }

    @Override
    public String getHuntGroup()
    {
        return getParams().get("huntGroup");
    }

    public void setAttachedData(Object value)
    {
        attatchDataObject = value;
    }

    public void setHuntGroup(String value)
    {
        getParams().put("huntGroup", value);
    }

    @Override
    public String toString()
    {
        // The result starts with the class name and a tab. Each non-empty entry then adds "\t key:
        // value ". For example, dn=1001 plus callId="" gives "<class>\t\t dn: 1001 ". Entries
        // appear in HashMap iteration order, not in the order they were set.
        String resultString = getClass().getName() + "\t";
        Set<String> keys = params.keySet();
        Iterator<String> iter = keys.iterator();
        while (iter.hasNext())
        {
            String key = iter.next();
            String value = params.get(key);
            // StringUtils.hasLength is false for both null and "", so unset and blank properties
            // are left out of the dump.
            if (StringUtils.hasLength(value))
            {
                resultString += "\t " + key + ": " + value + " ";
            }
        }
        return resultString;
    }

    @Override
    public String getCallType()
    {
        return getParams().get("callType");
    }

    public void setCallType(String value)
    {
        getParams().put("callType", value);
    }

    /**
     * @return the attatchDataObject
     */
    protected Object getAttachDataObject()
    {
        return attatchDataObject;
    }

    /**
     * @param value the attatchDataObject to set
     */
    protected void setAttachDataObject(Object value)
    {
        attatchDataObject = value;
    }

    public String getExternalId()
    {
        return getParams().get("externalId");
    }

    public void setExternalId(String value)
    {
        getParams().put("externalId", value);
    }

    public void setOpenMediaType(String value)
    {
        getParams().put("openMediaType", value);
    }

    /**
     * @return openMediaType
     */
    public String getOpenMediaType()
    {
        return getParams().get("openMediaType");
    }

    public void setEventReason(String value)
    {
        getParams().put("eventReason", value);
    }

    public String getEventReason()
    {
        return getParams().get("eventReason");
    }

    public void setEventStatus(String value)
    {
        getParams().put("eventStatus", value);
    }

    public String getEventStatus()
    {
        return getParams().get("eventStatus");
    }

    public void setEventName(String value)
    {
        // Stored under the key "eventType", not "eventName", so the map entry and the toString
        // output show it as eventType.
        getParams().put("eventType", value);
    }

    public String getEventName()
    {
        return getParams().get("eventType");
    }

    public void setChannelType(String value)
    {
        getParams().put("channelType", value);
    }

    public String getChannelType()
    {
        return getParams().get("channelType");
    }

    public void setLocation(String location)
    {
        getParams().put("location", location);
    }

    @Override
    public String getLocation()
    {
        return getParams().get("location");
    }

    @Override
    public String getUniqueId()
    {
        return getParams().get("uniqueId");
    }

    public void setUniqueId(String uniqueId)
    {
        getParams().put("uniqueId", uniqueId);
    }

    @Override
    public String getTransferredUniqueId()
    {
        return getParams().get("transferredUniqueId");
    }

    public void setTransferredUniqueId(String uniqueId)
    {
        getParams().put("transferredUniqueId", uniqueId);
    }
}
