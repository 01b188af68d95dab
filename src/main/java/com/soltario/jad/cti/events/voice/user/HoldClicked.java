/*
 * User voice event type adding nothing beyond its base class; only its type differs.
 */
package com.soltario.jad.cti.events.voice.user;

public class HoldClicked extends AbstractVoiceUserEvent
{  
	static final long serialVersionUID = 69L;
}
