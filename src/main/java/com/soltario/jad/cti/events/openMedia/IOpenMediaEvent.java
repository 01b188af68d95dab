package com.soltario.jad.cti.events.openMedia;

import com.soltario.jad.interfaces.ICTIEvent;

/**
 * OpenMedia CTI events.
 */
public interface IOpenMediaEvent extends ICTIEvent
{
}
