package com.soltario.jad.cti.events.voice.cti;

/**
 * Other party entered the conference.
 * 
 * 
 */
public class VceOtherPartyConferenced extends AbstractVoiceCTIEvent {

	/**
	 * Java serialization checks this value; changing it rejects previously serialized instances.
	 */
	private static final long serialVersionUID = 1L;
}
