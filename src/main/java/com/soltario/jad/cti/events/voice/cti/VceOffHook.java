package com.soltario.jad.cti.events.voice.cti;

/*
 * VceOffHook
 * 
 * NextEvent: VceError, VceRinging, VceTalking
 * 
 */
public class VceOffHook extends AbstractVoiceCTIEvent {

	/**
	 * Java serialization checks this value; changing it rejects previously serialized instances.
	 */
	private static final long serialVersionUID = 1L;
}
