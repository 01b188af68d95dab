package com.soltario.jad.cti.events.voice.cti;

/**
 * This event signifies that the skillsets of the agent have been updated.
 * 
 * 
 */
public class VceAgentSkillSetUpdated extends AbstractVoiceCTIEvent {

	/**
	 * Java serialization checks this value; changing it rejects previously serialized instances.
	 */
	private static final long serialVersionUID = 1L;
}
