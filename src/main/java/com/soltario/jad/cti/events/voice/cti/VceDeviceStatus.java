/*
 * Voice event that carries a list of call ids, which starts empty and can be replaced or appended
 * to.
 */
package com.soltario.jad.cti.events.voice.cti;

import java.util.ArrayList;
import java.util.List;

/**
 * Provide phone status
 * 
 */
public class VceDeviceStatus extends AbstractVoiceCTIEvent {

	private static final long serialVersionUID = 1L;
	
	private List<String> validCalls;

	public VceDeviceStatus() {
		this.validCalls = new ArrayList<String>();
	}
	
	public List<String> getValidCalls() {
		return validCalls;
	}

	/**
	 * Keeps the caller's list itself, so later additions land in that same list.
	 */
	public void setValidCalls(List<String> validCalls) {
		this.validCalls = validCalls;
	}
	
	/**
	 * Adds nothing and throws nothing when the list has been set to null.
	 */
	public void addValidCall(String callId) {
		if (validCalls != null) {
			validCalls.add(callId);
		}
	}
}
