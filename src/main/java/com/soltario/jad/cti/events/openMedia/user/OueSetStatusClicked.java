/*
 * Open-media user event without its own state; it relies on the inherited params.
 */
package com.soltario.jad.cti.events.openMedia.user;

/**
 * OpenMedia user event.
 */
public class OueSetStatusClicked extends AbstractOpenMediaUserEvent
{
    private static final long serialVersionUID = 1L;
}
