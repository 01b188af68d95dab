package com.soltario.jad.cti.events.voice.cti;

/*
 * VceTalking
 * 
 * NextEvent: VceDisconnected, VceOnHold
 * 
 */
public class VceTalking extends AbstractVoiceCTIEvent {

	/**
	 * Java serialization checks this value; changing it rejects previously serialized instances.
	 */
	static final long serialVersionUID = 134L;
}
