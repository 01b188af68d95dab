package com.soltario.jad.cti.events.openMedia.cti;

import com.soltario.jad.cti.events.AbstractCTIEvent;

/**
 * Base class for OpenMedia CTI events.
 */
public abstract class AbstractOpenMediaCTIEvent extends AbstractCTIEvent implements IOpenMediaCTIEvent
{

}
