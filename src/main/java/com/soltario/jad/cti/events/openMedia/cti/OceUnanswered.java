/*
 * Open-media CTI event without its own fields; it uses the inherited params map.
 */
package com.soltario.jad.cti.events.openMedia.cti;

/**
 * OpenMedia CTI event.
 */
public class OceUnanswered extends AbstractOpenMediaCTIEvent
{
    private static final long serialVersionUID = 1L;
}
