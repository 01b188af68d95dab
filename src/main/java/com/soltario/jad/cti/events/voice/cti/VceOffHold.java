package com.soltario.jad.cti.events.voice.cti;

/**
 * The call has been taken off hold.
 * 
 */
public class VceOffHold extends AbstractVoiceCTIEvent {

	/**
	 * Java serialization checks this value; changing it rejects previously serialized instances.
	 */
	private static final long serialVersionUID = 1L;
}
