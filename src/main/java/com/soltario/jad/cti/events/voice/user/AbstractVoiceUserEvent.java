/*
 * Abstract base joining the CTI event class with the voice user-event interface.
 */
package com.soltario.jad.cti.events.voice.user;

import com.soltario.jad.cti.events.AbstractCTIEvent;

public abstract class AbstractVoiceUserEvent extends AbstractCTIEvent implements IVoiceUserEvent 	
{ 
}
