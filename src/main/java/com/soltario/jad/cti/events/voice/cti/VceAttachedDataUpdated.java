package com.soltario.jad.cti.events.voice.cti;

/**
 * Signifies that the attached data associated with the call has been updated.
 * 
 * 
 */
public class VceAttachedDataUpdated extends AbstractVoiceCTIEvent {

	/**
	 * Java serialization checks this value; changing it rejects previously serialized instances.
	 */
	private static final long serialVersionUID = 1L;
}
