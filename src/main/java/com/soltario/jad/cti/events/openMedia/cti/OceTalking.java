/*
 * Open-media CTI event type that carries only the inherited params properties.
 */
package com.soltario.jad.cti.events.openMedia.cti;

/**
 * OpenMedia CTI event.
 */
public class OceTalking extends AbstractOpenMediaCTIEvent
{
    private static final long serialVersionUID = 1L;
}
