package com.soltario.jad.cti.events.voice.cti;

/*
 * VceInboundTransferredCall
 * 
 * NextEvent: VceTalking, VceDisconnected, VceOnHold
 * 
 */
public class VceInboundTransferredCall extends AbstractVoiceCTIEvent {

	/**
	 * Java serialization checks this value; changing it rejects previously serialized instances.
	 */
	private static final long serialVersionUID = 1L;

}
