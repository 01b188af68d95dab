package com.soltario.jad.cti.events.voice.cti;

/**
 * Incall event from internal source
 * 
 * 
 */
public class VceInternalIncall extends AbstractVoiceCTIEvent {

	/**
	 * Java serialization checks this value; changing it rejects previously serialized instances.
	 */
	private static final long serialVersionUID = 1L;
}
