package com.soltario.jad.cti.ctc.voice.state.outbound;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDestinationChanged;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

/**
 * The ready to dial again state of the outbound state machine.
 */
public class ReadyToDialAgain extends com.soltario.jad.cti.voice.state.outbound.ReadyToDialAgain
{
    /** The serial version UID. */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     * 
     * @param stateMachine
     *            The parent state machine.
     */
    public ReadyToDialAgain(final AbstractCTIStateMachine stateMachine)
    {
        super(stateMachine);
    }    
    
    /**
     * The base outbound translation is kept, and its DN is replaced only by a non-empty event DN.
     * An empty DN leaves the translated value.
     */
    public GenericEvent translateToGenericEvent(final VceDestinationChanged event) throws Exception
    {
        final GenericEvent genericEvent = translateOutboundCallEvent(event);
        final String dn = event.getDn();
        if (!isEmpty(dn))
        {
            genericEvent.setDn(dn);
        }
        return genericEvent;
    }
    
}
