/*
 * Agent voice event that acknowledges a mode and holds no data of its own.
 */
package com.soltario.jad.cti.events.voice.cti.agent;

public class VceAgentModeAck extends AbstractVoiceCTIAgentEvent {

	private static final long serialVersionUID = 1L;
}
