/*
 * Voice CTI event subclass with no members beyond a serialization version number.
 */
package com.soltario.jad.cti.events.voice.cti.internal;

import com.soltario.jad.cti.events.voice.cti.AbstractVoiceCTIEvent;

public class VceOperationTimout extends AbstractVoiceCTIEvent
{  
	private static final long serialVersionUID = 1L;
	
}
