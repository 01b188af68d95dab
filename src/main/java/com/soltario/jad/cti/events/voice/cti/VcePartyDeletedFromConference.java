/*
 * Voice CTI event for a party leaving a conference; it has no fields.
 */
package com.soltario.jad.cti.events.voice.cti;

public class VcePartyDeletedFromConference extends AbstractVoiceCTIEvent {

	static final long serialVersionUID = 125L;
}
