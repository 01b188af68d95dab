package com.soltario.jad.cti.events.openMedia.user;

import com.soltario.jad.cti.events.AbstractCTIEvent;

/**
 * Base class for OpenMedia user events.
 */
public abstract class AbstractOpenMediaUserEvent extends AbstractCTIEvent implements IOpenMediaUserEvent
{

}
