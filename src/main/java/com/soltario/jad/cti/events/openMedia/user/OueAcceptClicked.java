/*
 * Open-media user event that adds no fields to the inherited params map.
 */
package com.soltario.jad.cti.events.openMedia.user;

/**
 * OpenMedia user event.
 */
public class OueAcceptClicked extends AbstractOpenMediaUserEvent
{
    private static final long serialVersionUID = 1L;
}
