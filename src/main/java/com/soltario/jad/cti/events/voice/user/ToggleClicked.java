/*
 * User voice event type adding nothing beyond its base class; only its type differs.
 */
package com.soltario.jad.cti.events.voice.user;

public class ToggleClicked extends AbstractVoiceUserEvent implements IVoiceUserEvent 
{
    private static final long serialVersionUID = 1L;
}
