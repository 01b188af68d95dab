/*
 * Open-media CTI event, told apart from the others only by its class.
 */
package com.soltario.jad.cti.events.openMedia.cti;

/**
 * OpenMedia CTI event.
 */
public class OceRinging extends AbstractOpenMediaCTIEvent
{
    private static final long serialVersionUID = 1L;
}
