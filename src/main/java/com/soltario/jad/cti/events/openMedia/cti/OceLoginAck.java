/*
 * Open-media CTI event that adds no state beyond the inherited params.
 */
package com.soltario.jad.cti.events.openMedia.cti;

/**
 * OpenMedia CTI event.
 */
public class OceLoginAck extends AbstractOpenMediaCTIEvent
{
    private static final long serialVersionUID = 1L;
}
