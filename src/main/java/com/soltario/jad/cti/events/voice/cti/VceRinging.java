package com.soltario.jad.cti.events.voice.cti;

/*
 * VceRinging
 * 
 * NextEvent: VceError, VceTalking, VceDisconnected
 * 
 */
public class VceRinging extends AbstractVoiceCTIEvent {

	/**
	 * Java serialization checks this value; changing it rejects previously serialized instances.
	 */
	static final long serialVersionUID = 127L;
}
