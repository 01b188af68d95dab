/*
 * Open-media agent event type; all its state is held in the params map inherited from
 * AbstractCTIEvent.
 */
package com.soltario.jad.cti.events.openMedia.cti.agent;

import com.soltario.jad.cti.events.openMedia.cti.AbstractOpenMediaCTIEvent;

/**
 * OceAgentReady
 */
public class OceAgentReady extends AbstractOpenMediaCTIEvent
{
    private static final long serialVersionUID = 1L;

}
