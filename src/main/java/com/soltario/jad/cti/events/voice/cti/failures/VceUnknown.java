/*
 * Voice CTI failure event of unknown kind; it declares no fields.
 */
package com.soltario.jad.cti.events.voice.cti.failures;

import com.soltario.jad.cti.events.voice.cti.AbstractVoiceCTIEvent;

public class VceUnknown extends AbstractVoiceCTIEvent {

	static final long serialVersionUID = 137L;
}
