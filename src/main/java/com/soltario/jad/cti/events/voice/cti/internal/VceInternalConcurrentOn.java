/*
 * Empty voice CTI event subclass that inherits all its state and behavior.
 */
package com.soltario.jad.cti.events.voice.cti.internal;

import com.soltario.jad.cti.events.voice.cti.AbstractVoiceCTIEvent;

public class VceInternalConcurrentOn extends AbstractVoiceCTIEvent 
{

    private static final long serialVersionUID = 1L;
}
