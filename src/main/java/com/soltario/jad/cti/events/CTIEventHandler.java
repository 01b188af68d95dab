/*
 * Sends incoming CTI events to one of three injected proxies, picked by the callback that receives
 * them: voice, open media or generic media. The proxies and openMediaInformation arrive through
 * setters and are transient, so they are null after deserialization until they are set again. A
 * voice or open-media event is forwarded only if its proxy is present and reports a state machine.
 * Otherwise the event is dropped with a warning, but a logout event of the matching channel is
 * dropped silently. Media events are forwarded without any check.
 */
package com.soltario.jad.cti.events;

import com.soltario.jad.cti.agent.IOpenMediaInformation;
import com.soltario.jad.cti.agent.IOpenMediaOperationProxy;
import com.soltario.jad.cti.agent.IVoiceOperationProxy;
import com.soltario.jad.cti.events.openMedia.cti.agent.OceAgentLoggedOut;
import com.soltario.jad.cti.events.voice.cti.agent.VceAgentLoggedOff;
import com.soltario.jad.cti.media.MediaOperationProxy;
import com.soltario.jad.interfaces.ICTIEvent;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.services.interfaces.cti.gateway.ICTIEventCBHandler;
import com.soltario.service.beans.CallbackHandler;

/**
 * A generic and simple event handler implementation.
 */
public class CTIEventHandler extends CallbackHandler implements ICTIEventCBHandler
{
    private static final long serialVersionUID = 1L;

    /**
     * Transient fields are skipped by serialization, so each of these must be injected again on a
     * deserialized handler.
     */
    protected transient IVoiceOperationProxy voiceOperationProxy;
    protected transient IOpenMediaOperationProxy openMediaOperationProxy;
    protected transient MediaOperationProxy mediaOperationProxy;
    protected transient IOpenMediaInformation openMediaInformation;

    /**
     * @return the openMediaOperationProxy
     */
    public IOpenMediaOperationProxy getOpenMediaOperationProxy()
    {
        return openMediaOperationProxy;
    }

    /**
     * @param value the openMediaOperationProxy to set
     */
    public void setOpenMediaOperationProxy(IOpenMediaOperationProxy value)
    {
        openMediaOperationProxy = value;
    }

    public void onVoiceEventReceived(ICTIEvent event)
    {
        // The null check must stay first, because && short-circuits before hasStateMachine() is
        // called on a missing proxy. A proxy without a state machine sends the event to the
        // warning branch, like a missing proxy.
        if (getVoiceOperationProxy() != null && getVoiceOperationProxy().hasStateMachine())
            getVoiceOperationProxy().processEvent(event);
        else if (!(event instanceof VceAgentLoggedOff))
            LogWrapper.warn("In onVoiceEventReceived got event while voiceOperationProxy is null. event is "
                    + event.toString());
    }

    /**
     * @return the voiceOperationProxy
     */
    public IVoiceOperationProxy getVoiceOperationProxy()
    {
        return voiceOperationProxy;
    }

    /**
     * @param voiceOperationProxy the voiceOperationProxy to set
     */
    public void setVoiceOperationProxy(IVoiceOperationProxy voiceOperationProxy)
    {
        this.voiceOperationProxy = voiceOperationProxy;
    }

    public void onOpenMediaEventReceived(ICTIEvent event)
    {
        // openMediaInformation is dereferenced without a null check, so it must be set whenever
        // the open-media proxy is set. If custom items are disabled, the event falls into the same
        // warning branch as a missing proxy.
        if (getOpenMediaOperationProxy() != null && getOpenMediaInformation().isCustomItemsEnabled()
                && getOpenMediaOperationProxy().hasStateMachine())
            getOpenMediaOperationProxy().processEvent(event);
        else if (!(event instanceof OceAgentLoggedOut))
            LogWrapper.warn("In onOpenMediaEventReceived got event while OpenMediaOperationProxy is null. event is "
                    + event.toString());
    }

    public void onMediaEventReceived(ICTIEvent event)
    {
        // No guard here, so mediaOperationProxy must be set before any media event arrives.
        getMediaOperationProxy().processEvent(event);
    }

    /**
     * @return the openMediaInformation
     */
    public IOpenMediaInformation getOpenMediaInformation()
    {
        return openMediaInformation;
    }

    /**
     * @param value the openMediaInformation to set
     */
    public void setOpenMediaInformation(IOpenMediaInformation value)
    {
        openMediaInformation = value;
    }

    /**
     * @return the mediaOperationProxy
     */
    public MediaOperationProxy getMediaOperationProxy()
    {
        return mediaOperationProxy;
    }

    /**
     * @param value the mediaOperationProxy to set
     */
    public void setMediaOperationProxy(MediaOperationProxy value)
    {
        mediaOperationProxy = value;
    }
}
