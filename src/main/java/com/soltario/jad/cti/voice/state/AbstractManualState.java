/*
 * Base state for manual mode. Manual-mode and out-of-service notifications become GeNoOperation,
 * disposition-ended events become GeDispositionEnded, and agent mode changes are passed to the
 * parent translation only when they carry a mode. Re-sync sends a status query to the operation
 * proxy and returns null without changing state, leaving any update to the events that the query
 * produces.
 */
package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceManualMode;
import com.soltario.jad.cti.events.voice.cti.agent.VceAgentModeChanged;
import com.soltario.jad.cti.events.voice.cti.agent.VceAgentOutOfService;
import com.soltario.jad.cti.events.voice.cti.internal.VceDispositionEnded;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

import org.apache.commons.lang.StringUtils;

/**
 * State used while the voice provider (operation proxy) is in manual mode.
 * Re-sync queries the operation proxy for its status.
 */
public abstract class AbstractManualState extends AbstractVoiceState {

    private static final long serialVersionUID = 1L;

    public AbstractManualState(AbstractCTIStateMachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public GenericEvent translateToGenericEvent(VceManualMode event) throws Exception {
        GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeNoOperation");
		return genericEvent;
    }

    public GenericEvent translateToGenericEvent(VceDispositionEnded event) throws Exception {
        GenericEvent genericEvent = new GenericEvent(event);
        genericEvent.setEventName("GeDispositionEnded");
        return genericEvent;
    }   
    
    @Override
    public AbstractVoiceState onResyncClicked(GenericEvent genericEvent) throws Exception {
        getOperationProxy().queryStatus();
        return null;
    }
    
    /**
     * True only when the configured CTI provider equals "manual" ignoring case, so "MANUAL" also
     * matches. Because equalsIgnoreCase is called on the literal, a null provider gives false.
     */
    public boolean isRunningInManualModeWithNoCtiProvider(){
    	return "manual".equalsIgnoreCase(getVoiceInformation().getCtiProvider());
    }
    
    @Override
    public GenericEvent translateToGenericEvent(VceAgentOutOfService event) throws Exception {
        GenericEvent genericEvent = new GenericEvent(event);
        genericEvent.setEventName("GeNoOperation");
        return genericEvent;
    }

    public GenericEvent translateToGenericEvent(VceAgentModeChanged event) throws Exception {
        GenericEvent genericEvent = new GenericEvent(event);
            // StringUtils.isEmpty is true for both null and "", so a mode change without a mode
            // becomes GeNoOperation. Any non-empty mode goes to the parent translation.
            if (StringUtils.isEmpty(event.getAgentMode())) {
                genericEvent.setEventName("GeNoOperation");
                return genericEvent;
            }
           return super.translateToGenericEvent(event);
        }
}
