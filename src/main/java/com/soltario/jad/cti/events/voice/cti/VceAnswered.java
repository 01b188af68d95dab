package com.soltario.jad.cti.events.voice.cti;

/*
 * VceAnswered
 * 
 * NextEvent: VceOffHook, VceError, VceTalking, VceDisconnected
 * 
 */
public class VceAnswered extends AbstractVoiceCTIEvent {

	/**
	 * Java serialization checks this value; changing it rejects previously serialized instances.
	 */
	private static final long serialVersionUID = 1L;
}
