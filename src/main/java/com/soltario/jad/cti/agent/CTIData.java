/*
 * Mutable holder for one call's data; setters exist only on the class, so code holding the
 * ICTIData interface can only read it.
 */
package com.soltario.jad.cti.agent;

public class CTIData implements ICTIData {
    private String callId;
    private String dn;
    private String dnis;
    private String callType;
    /**
     * Untyped, so consumers must know the concrete type before casting.
     */
    private Object attachedData;
    /**
     * Plain string set by whoever fills the object; nothing here checks it.
     */
    private String triggeringEvent;

    public CTIData() {
    }

    @Override
    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    @Override
    public String getDn() {
        return dn;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    @Override
    public String getDnis() {
        return dnis;
    }

    public void setDnis(String dnis) {
        this.dnis = dnis;
    }

    @Override
    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    @Override
    public Object getAttachedData() {
        return attachedData;
    }

    public void setAttachedData(Object attachedData) {
        this.attachedData = attachedData;
    }

    public void setTriggeringEvent(String triggeringEvent) {
        this.triggeringEvent = triggeringEvent;
    }

    @Override
    public String getTriggeringEvent() {
        return triggeringEvent;
    }
}
