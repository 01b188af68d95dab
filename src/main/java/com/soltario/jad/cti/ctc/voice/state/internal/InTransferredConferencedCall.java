/*
 * Conference or transfer state for the internal flow, holding a calling agent and a customer as
 * parties. Both conference notifications are mapped to "GeNoOperation". Disconnect events are
 * sorted by their DNs, second call id and data code into calling-agent, customer or
 * agent-from-conference disconnects, and the parent translation handles the rest. A calling-agent
 * disconnect removes that agent from the party manager and returns to FirstInCall.
 */
package com.soltario.jad.cti.ctc.voice.state.internal;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceConferenced;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.events.voice.cti.VceOtherPartyConferenced;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.FirstInCall;
import com.soltario.jad.interfaces.ICTIEvent;

public class InTransferredConferencedCall extends
		com.soltario.jad.cti.jtapi.voice.state.internal.InTransferredConferencedCall
{

	/** The serial version unique id. */
    static final long serialVersionUID = 73L;
    
	/**
     * Constructor.
     * @param stateMachine
     *            The parent state machine.
     */
	public InTransferredConferencedCall(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
	
	@Override
	public AbstractVoiceState onGeTpDisconnectedCallingAgent(
			final GenericEvent genericEvent) throws Exception
	{
		// The calling agent is removed from the party manager before the state goes back to
		// FirstInCall.
		getPartyManager().removeCallingAgent();
		return new FirstInCall(getStateMachine());
	}

	@Override
    public GenericEvent translateToGenericEvent(final VceOtherPartyConferenced event) throws Exception
    {
        final GenericEvent genericEvent = new GenericEvent(event);
        // Both conference notifications get the same no-operation name, so the parent's
        // translation is never used for them in this state.
        genericEvent.setEventName("GeNoOperation");
        return genericEvent;
    }
	
	@Override
    public GenericEvent translateToGenericEvent(final VceConferenced event) throws Exception
    {
        final GenericEvent genericEvent = new GenericEvent(event);
        genericEvent.setEventName("GeNoOperation"); 
        return genericEvent;
    }
	
	@Override
    public GenericEvent translateToGenericEvent(final VceDisconnected event) throws Exception
    {
		GenericEvent genericEvent = new GenericEvent(event);
		// The branches are checked in order and the first match wins. For example, a dn equal to
		// the calling agent's DN with an empty secondDn is a calling-agent disconnect even when
		// data is "4".
		if (getPartyManager().isCallingAgentDn(event.getDn())  && isEmpty(event.getSecondDn())) {
			genericEvent.setEventName("GeTpDisconnectedCallingAgent");
			return genericEvent;
		} else if (!isTPDisconnected(event) && isEmpty(event.getDn()) && isEmpty(event.getSecondDn()) && isEmpty(getPartyManager().getCustomer().getDN())) {
			genericEvent.setEventName("GeTpDisconnectedCustomer");
			return genericEvent;
		} else if (isEmpty(event.getDn()) && isEmpty(event.getSecondDn()) && isEmpty(event.getSecondCallId()) && "5".equalsIgnoreCase(event.getData())) {
			genericEvent.setEventName("GeTpDisconnectedCustomer");
			return genericEvent;
		} else if ((isTPDisconnected(event) && isEmpty(event.getDn()) && isEmpty(event.getSecondDn())) || (getPartyManager().isCallingAgentDn(event.getDn()) && getPartyManager().isCustomerDn(event.getSecondDn()))) {
			genericEvent.setEventName("GeTpDisconnectedAgentFromConference");
			return genericEvent;
		}
		return super.translateToGenericEvent(event);
    }
	
    private boolean isTPDisconnected(ICTIEvent e)
	{
    	// The literal is the receiver of equalsIgnoreCase, so null data gives false rather than an
    	// exception.
    	return "4".equalsIgnoreCase(e.getData());
	}
}
