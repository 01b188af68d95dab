/*
 * Sub-interface of the voice event interface that declares no methods of its own.
 */
package com.soltario.jad.cti.events.voice.user;

import com.soltario.jad.cti.events.voice.IVoiceEvent;

public interface IVoiceUserEvent extends IVoiceEvent
{
}
