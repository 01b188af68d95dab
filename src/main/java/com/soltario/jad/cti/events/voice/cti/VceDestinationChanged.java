package com.soltario.jad.cti.events.voice.cti;

/**
 * The destination chnaged in an active call.
 * 
 * 
 */
public class VceDestinationChanged extends AbstractVoiceCTIEvent {

	/**
	 * Java serialization checks this value; changing it rejects previously serialized instances.
	 */
	private static final long serialVersionUID = 1L;
}
