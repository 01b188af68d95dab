package com.soltario.jad.cti.events.voice.cti;

/**
 * SFI agent has started a conference
 * 
 * 
 */
public class VceConferenced extends AbstractVoiceCTIEvent {

	/**
	 * Java serialization checks this value; changing it rejects previously serialized instances.
	 */
	private static final long serialVersionUID = 1L;
}
