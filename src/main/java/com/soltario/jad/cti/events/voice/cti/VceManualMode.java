package com.soltario.jad.cti.events.voice.cti;

/**
 * Signifies the system has been switched to manual dialing mode.
 * 
 * 
 */
public class VceManualMode extends AbstractVoiceCTIEvent {

	/**
	 * Java serialization checks this value; changing it rejects previously serialized instances.
	 */
	private static final long serialVersionUID = 1L;
}
