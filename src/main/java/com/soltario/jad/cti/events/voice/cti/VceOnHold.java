/*
 * Voice CTI event with no fields; its meaning rests on the type alone.
 */
package com.soltario.jad.cti.events.voice.cti;

/*
 * VceOnHold
 * 
 * NextEvent: VceTalking, VceDisconnected
 * 
 */
public class VceOnHold extends AbstractVoiceCTIEvent {

	private static final long serialVersionUID = 1L;
}
