/*
 * Media data object whose channel type is always the fixed string "voice".
 */
package com.soltario.jad.cti.sm.media.voice;

import com.soltario.jad.cti.sm.media.AbstractMediaDataObject;

public class VoiceDataObject extends AbstractMediaDataObject {

    @Override
    public String getChannelType() {
        return "voice";
    }

}
