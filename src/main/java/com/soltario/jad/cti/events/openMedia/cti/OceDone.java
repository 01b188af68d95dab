/*
 * Open-media CTI event type; its data comes from the AbstractCTIEvent params map.
 */
package com.soltario.jad.cti.events.openMedia.cti;

/**
 * OpenMedia CTI event.
 */
public class OceDone extends AbstractOpenMediaCTIEvent
{
    private static final long serialVersionUID = 1L;
}
