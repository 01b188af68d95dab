/*
 * Open-media user event; its data lives in the inherited params map.
 */
package com.soltario.jad.cti.events.openMedia.user;

/**
 * OpenMedia user event.
 */
public class OueMarkDoneClicked extends AbstractOpenMediaUserEvent
{
    private static final long serialVersionUID = 1L;
}
