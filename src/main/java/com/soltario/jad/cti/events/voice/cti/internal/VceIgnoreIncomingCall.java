/*
 * Voice CTI event type whose class alone sets it apart from its base.
 */
package com.soltario.jad.cti.events.voice.cti.internal;

import com.soltario.jad.cti.events.voice.cti.AbstractVoiceCTIEvent;

public class VceIgnoreIncomingCall extends AbstractVoiceCTIEvent
{
    private static final long serialVersionUID = 1L;
	
}
