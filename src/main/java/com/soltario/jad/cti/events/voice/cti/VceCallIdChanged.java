package com.soltario.jad.cti.events.voice.cti;

/**
 * The id of the call has changed.
 */
public class VceCallIdChanged extends AbstractVoiceCTIEvent {

	/**
	 * Java serialization checks this value; changing it rejects previously serialized instances.
	 */
	private static final long serialVersionUID = 1L;
}
