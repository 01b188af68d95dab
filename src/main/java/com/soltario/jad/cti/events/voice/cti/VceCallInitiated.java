package com.soltario.jad.cti.events.voice.cti;

/**
 * a call has been initiated
 * 
 * 
 */
public class VceCallInitiated extends AbstractVoiceCTIEvent {

	/**
	 * Java serialization checks this value; changing it rejects previously serialized instances.
	 */
	private static final long serialVersionUID = 1L;
}
