/*
 * Voice CTI event type that adds no fields or behavior to its base class.
 */
package com.soltario.jad.cti.events.voice.cti.internal;

import com.soltario.jad.cti.events.voice.cti.AbstractVoiceCTIEvent;

public class VceNoOperation extends AbstractVoiceCTIEvent 
{
    
	static final long serialVersionUID = 123L;
}
