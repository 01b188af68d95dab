/*
 * Serializable contract for one CTI event, made up mostly of paired string getters and setters.
 * They cover the agent and device numbers, two call IDs, ani and dnis, agent mode, hunt group,
 * call and open-media types, location, the unique and transferred unique IDs, external ID, data
 * and error message. Attached data is the one untyped value, held as an Object.
 */
package com.soltario.jad.interfaces;

import java.io.Serializable;
import java.util.Map;

public interface ICTIEvent extends Serializable {

    public String getAgentDn();

    public void setAgentDn(String agentDn);

    public String getDn();

    public void setDn(String dn);

    public String getSecondDn();

    public void setSecondDn(String secondDn);

    public String getCallId();

    public void setCallId(String callId);

    public String getSecondCallId();

    public void setSecondCallId(String secondCallId);

    public String getData();

    public void setData(String data);

    public String getAni();

    public void setAni(String ani);

    public String getDnis();

    public void setDnis(String dnis);

    public String getAgentMode();

    public void setAgentMode(String agentMode);

    public String getErrorMessage();

    public void setErrorMessage(String errorMessage);

    /**
     * Typed as Object, so a reader must cast the value to whatever type the producer stored.
     */
    public void setAttachedData(Object attachedData);

    public Object getAttachedData();

    public void setHuntGroup(String huntGroup);

    public String getHuntGroup();

    public void setCallType(String callType);

    public String getCallType();

    public String getExternalId();

    public void setExternalId(String externalId);

    public void setOpenMediaType(String openMediaType);

    public String getOpenMediaType();

    public void setLocation(String location);

    public String getLocation();

    public void setUniqueId(String uniqueId);

    public String getUniqueId();

    /**
     * The params map is the only accessor with no setter, so whether changes to the returned map
     * persist depends on the implementation.
     */
    public Map<String, String> getParams();

    public void setTransferredUniqueId(String transferredUniqueId);

    public String getTransferredUniqueId();

}
