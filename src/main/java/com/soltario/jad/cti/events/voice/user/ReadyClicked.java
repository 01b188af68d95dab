/*
 * User voice event type adding nothing beyond its base class; only its type differs.
 */
package com.soltario.jad.cti.events.voice.user;

public class ReadyClicked extends AbstractVoiceUserEvent
{  
    static final long serialVersionUID = 83L;
}
