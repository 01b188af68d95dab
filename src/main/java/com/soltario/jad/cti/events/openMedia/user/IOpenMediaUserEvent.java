package com.soltario.jad.cti.events.openMedia.user;

import com.soltario.jad.cti.events.openMedia.IOpenMediaEvent;

/**
 * IOpenMediaUserEvent.
 */
public interface IOpenMediaUserEvent extends IOpenMediaEvent
{
}
