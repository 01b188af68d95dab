/*
 * Read-only view of one call's data; CTIData implements it.
 */
package com.soltario.jad.cti.agent;

public interface ICTIData {

	public String getCallId();

	public String getDn();

	public String getDnis();

	public String getCallType();

	public Object getAttachedData();

	public String getTriggeringEvent();

}
