/*
 * User voice event type adding nothing beyond its base class; only its type differs.
 */
package com.soltario.jad.cti.events.voice.user;

public class HandshakeTransferConnectClicked extends AbstractVoiceUserEvent
{
    private static final long serialVersionUID = 1L;

}
