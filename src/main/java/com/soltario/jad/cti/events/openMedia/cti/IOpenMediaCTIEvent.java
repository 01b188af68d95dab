package com.soltario.jad.cti.events.openMedia.cti;

import com.soltario.jad.cti.events.openMedia.IOpenMediaEvent;

/**
 * IOpenMediaCTIEvent.
 */
public interface IOpenMediaCTIEvent extends IOpenMediaEvent
{
}
