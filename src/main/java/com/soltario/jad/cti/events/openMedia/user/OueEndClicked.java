/*
 * Open-media user event type, told apart from the others only by its class.
 */
package com.soltario.jad.cti.events.openMedia.user;

/**
 * OpenMedia user event.
 */
public class OueEndClicked extends AbstractOpenMediaUserEvent
{
    private static final long serialVersionUID = 1L;
}
