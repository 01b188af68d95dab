/*
 * Agent voice event with no fields, built on the abstract agent voice base.
 */
package com.soltario.jad.cti.events.voice.cti.agent;

public class VceAgentACW extends AbstractVoiceCTIAgentEvent {

	static final long serialVersionUID = 109L;
}
