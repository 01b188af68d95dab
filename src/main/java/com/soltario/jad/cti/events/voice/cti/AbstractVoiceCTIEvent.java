/*
 * Abstract base that joins the shared CTI event class with the voice CTI marker interface.
 */
package com.soltario.jad.cti.events.voice.cti;

import com.soltario.jad.cti.events.AbstractCTIEvent;

public abstract class AbstractVoiceCTIEvent extends AbstractCTIEvent
		implements IVoiceCTIEvent {

}
