package com.soltario.jad.cti.events.voice.cti;

/*
 * VceInboudCall
 * 
 * NextEvent: VceTalking, VceDisconnected, VceOnHold
 * 
 */
public class VceInboundCall extends AbstractVoiceCTIEvent {

	/**
	 * Java serialization checks this value; changing it rejects previously serialized instances.
	 */
	private static final long serialVersionUID = 1L;
}
