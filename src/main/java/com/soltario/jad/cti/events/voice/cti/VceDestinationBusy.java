/*
 * Voice CTI event with no fields of its own; its meaning lies in its type.
 */
package com.soltario.jad.cti.events.voice.cti;

/*
 * VceDestinationBusy
 * 
 * NextEvent: OffHook
 * 
 */
public class VceDestinationBusy extends AbstractVoiceCTIEvent {

	private static final long serialVersionUID = 1L;
}
