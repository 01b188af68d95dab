package com.soltario.jad.cti.event.generic;

import com.soltario.jad.interfaces.ICTIEvent;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * This bean purpose is to separate JAD from the actual CTI used The event sent
 * to JAD from the client should adhere to this bean
 */
@SuppressWarnings("serial")
public class GenericEvent implements Constants, Serializable {

	/**
	 * Fixed at 1. If it changes, streams written with the old value throw InvalidClassException
	 * when read back. Adding a field keeps existing streams readable, and that field reads as its
	 * default.
	 */
	private final static long serialVersionUID = 1; 

	protected String eventName;
	protected String dn;
	protected String secondDn;
	protected String callId;
	protected String secondCallId;
	protected String data;
	protected String changeMode;
	protected String errMessage;
	protected String location; // the store location for the gtea service
	protected Object attachedData;
	/**
	 * The default is an immutable empty list, so getValidCalls is non-null and read-only until
	 * setValidCalls replaces it.
	 */
	protected List<String> validCalls = Collections.emptyList();
	protected String uniqueId; // the uui for the session
	protected String transferredUniqueId; // the uui for the session
	protected String callType; // call type (internal, outgoing etc.)
	/**
	 * ani and dnis are private, unlike the protected fields, so subclasses reach them only through
	 * the accessors.
	 */
	private String ani;
	private String dnis;
	// number of call devices on conference
	protected int numCallDevices;

	/**
	 * @return the numCallDevices
	 */
	public int getNumCallDevices() {
		// This is 0 unless setNumCallDevices was called; the constructor does not take it from the
		// source event.
		return numCallDevices;
	}
	public Object getAttachedData() {
		return attachedData;
	}
	public void setAttachedData(Object attachedData) {
		this.attachedData = attachedData;
	}
	/**
	 * @return the callId
	 */
	public String getCallId() {
		return callId;
	}
	/**
	 * @param callId the callId to set
	 */
	public void setCallId(String callId) {
		this.callId = callId;
	}
	/**
	 * @return the data
	 */
	public String getData() {
		return data;
	}
	/**
	 * @param data the data to set
	 */
	public void setData(String data) {
		this.data = data;
	}
	/**
	 * @return the dn
	 */
	public String getDn() {
		return dn;
	}
	/**
	 * @param dn the dn to set
	 */
	public void setDn(String dn) {
		this.dn = dn;
	}
	/**
	 * @return the mode
	 */
	public String getChangeMode() {
		return changeMode;
	}
	/**
	 * @param mode the mode to set
	 */
	public void setChangeMode(String mode) {
		this.changeMode = mode;
	}
	/**
	 * @return the eventName
	 */
	public String getEventName() {
		return eventName;
	}
	/**
	 * @param eventName the eventName to set
	 */
	public void setEventName(String eventName) {
		this.eventName = eventName;
	}
	/**
	 * @return the secondCallId
	 */
	public String getSecondCallId() {
		return secondCallId;
	}
	/**
	 * @param secondCallId the secondCallId to set
	 */
	public void setSecondCallId(String secondCallId) {	
		this.secondCallId = secondCallId;
	}
	/**
	 * @return the secondDn
	 */
	public String getSecondDn() {
		return secondDn;
	}
	
	/**
	 * @param error the error message sent from the cti service
	 */
	public void setErrMessage(String error) {
		this.errMessage = error;
	}

	/**
	 * @return the error messaged type from the cti service
	 */
	public String getErrMessage() {
		return errMessage;
	}

	/**
	 * @param secondDn the secondDn to set
	 */
	public void setSecondDn(String secondDn) {
		this.secondDn = secondDn;
	}

	/**
	 * @param location where the agent related to this event is located.
	 */
	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * @return the store location for the gtea service.
	 */
	public String getLocation() {
		return location;
	}	
	
	/**
	 * A null event throws NullPointerException. validCalls and numCallDevices keep their defaults,
	 * since the source event does not supply them.
	 */
	public GenericEvent(ICTIEvent event) {
		// This holds the source event's fully qualified class name (for example "a.b.SomeEvent"),
		// not one of the "Ge" values; setEventName replaces it.
		this.eventName = event.getClass().getName();
		this.dn = event.getDn();
		this.secondDn = event.getSecondDn();
		this.callId = event.getCallId();
		this.secondCallId = event.getSecondCallId();
		this.changeMode = event.getAgentMode();
		this.data = event.getData();
		this.location = event.getLocation();
		this.errMessage = event.getErrorMessage();
		this.uniqueId = event.getUniqueId();
		this.transferredUniqueId = event.getTransferredUniqueId();
		this.callType = event.getCallType();
		this.ani = event.getAni();
		this.dnis = event.getDnis();
		this.attachedData = event.getAttachedData();
	}

	@Override
	public String toString() {
		String result = "eventName: " + eventName
		+ (dn == null ? "" : " \tdn: " + dn)
		+ (secondDn == null ? "" : " \tsecondDn: " + secondDn)
		+ (callId == null ? "" : " \tcallId: " + callId)
		+ (secondCallId == null ? "" : " \tsecondCallId: " + secondCallId)
		+ (location == null ? "" : " \tlocation: " + location)
		+ (changeMode == null ? "" : " \tchangeMode: " + changeMode)
		+ (errMessage == null ? "" : " \terrMessage: " + errMessage);
		return result;
	}
	
	/**
	 * @param validCalls the validCalls to set
	 */
	public void setValidCalls(List<String> validCalls) {
		// The list is stored as given. A null argument makes getValidCalls return null instead of
		// the empty default.
		this.validCalls = validCalls;
	}

	/**
	 * @return the validCalls
	 */
	public List<String> getValidCalls() {
		return validCalls;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public String getTransferredUniqueId() {
		return transferredUniqueId;
	}
	
	/**
	 * set type of this call.
	 */
	
	public void setCallType(String callType)
	{ 
		this.callType = callType; 
	}
	
	/**
	 * get type of this call.
	 */
	public String getCallType()
	{ 
		return callType; 
	}
	
	/**
	 * set the number of devices involved on this call, is required for conference ended event
	 */
	public void setNumCallDevices(int numCallDevices) {
		this.numCallDevices = numCallDevices;
	}

	/**
	 * get Ani value
	 */
	public String getAni() {
		return ani;
	}

	/**
	 * set Ani value
	 */
	public void setAni(String ani) {
		this.ani = ani;
	}

	/**
	 * get Dnis value
	 */
	public String getDnis() {
		return dnis;
	}
	
	/**
	 * set Dnis value
	 */
	public void setDnis(String dnis) {
		this.dnis = dnis;
	}
}
