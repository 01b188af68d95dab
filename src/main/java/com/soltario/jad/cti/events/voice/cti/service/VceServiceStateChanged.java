/*
 * Service-level voice CTI event type that adds nothing to its base class.
 */
package com.soltario.jad.cti.events.voice.cti.service;

import com.soltario.jad.cti.events.voice.cti.AbstractVoiceCTIEvent;

public class VceServiceStateChanged extends AbstractVoiceCTIEvent
{ 
    static final long serialVersionUID = 130L;   
}
