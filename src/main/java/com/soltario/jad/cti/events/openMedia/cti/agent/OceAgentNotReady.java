/*
 * Open-media agent event with no fields of its own; its properties live in the inherited params
 * map.
 */
package com.soltario.jad.cti.events.openMedia.cti.agent;

import com.soltario.jad.cti.events.openMedia.cti.AbstractOpenMediaCTIEvent;

/**
 * OceAgentNotReady.
 */
public class OceAgentNotReady extends AbstractOpenMediaCTIEvent
{
    private static final long serialVersionUID = 1L;
}
