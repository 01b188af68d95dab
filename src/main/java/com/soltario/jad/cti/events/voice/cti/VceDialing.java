/*
 * Voice CTI event that declares no state beyond its serialVersionUID.
 */
package com.soltario.jad.cti.events.voice.cti;

/*
 * VceDialing
 * 
 * NextEvent: VceRinging
 * 
 */
public class VceDialing extends AbstractVoiceCTIEvent {

	private static final long serialVersionUID = 1L;
}
