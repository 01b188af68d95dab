/*
 * Open-media agent event; CTIEventHandler drops it without a warning when no proxy can take it.
 */
package com.soltario.jad.cti.events.openMedia.cti.agent;

import com.soltario.jad.cti.events.openMedia.cti.AbstractOpenMediaCTIEvent;

/**
 * OceAgentLoggedOut
 */
public class OceAgentLoggedOut extends AbstractOpenMediaCTIEvent
{
    private static final long serialVersionUID = 1L;
}
