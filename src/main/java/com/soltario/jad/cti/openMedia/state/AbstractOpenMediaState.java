/*
 * Base for the open-media agent states. Its translateToGenericEvent overloads wrap incoming CTI
 * events in a GenericEvent and mostly pick a handler name for it. Its default handlers keep the
 * shared CustomItemPartyManager busy flag and the machine's recorded agent state in step, and
 * return null instead of a new state. The ICTIEvent overload is the catch-all: it logs the event
 * and names it GeNoOperation. Subclasses such as Busy and Finished override handlers to return a
 * successor state.
 */
package com.soltario.jad.cti.openMedia.state;

import com.soltario.jad.cti.agent.IOpenMediaOperationProxy;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.openMedia.cti.OceAttachDataUpdated;
import com.soltario.jad.cti.events.openMedia.cti.OceLoginAck;
import com.soltario.jad.cti.events.openMedia.cti.agent.OceAgentNotReady;
import com.soltario.jad.cti.events.openMedia.cti.agent.OceAgentReady;
import com.soltario.jad.cti.events.voice.user.IVoiceUserEvent;
import com.soltario.jad.cti.party.openMedia.CustomItemPartyManager;
import com.soltario.jad.cti.state.AbstractCTIState;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.interfaces.ICTIEvent;
import com.soltario.jad.logging.LogWrapper;

public abstract class AbstractOpenMediaState extends AbstractCTIState {

	public AbstractOpenMediaState(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
	
	@Override
	protected IOpenMediaOperationProxy getOperationProxy() {
		// Narrows the inherited proxy; if the machine's proxy is not an IOpenMediaOperationProxy,
		// this cast throws ClassCastException.
		return (IOpenMediaOperationProxy)super.getOperationProxy();
	}
	
	protected CustomItemPartyManager getCustomItemPartyManager(){
		// Assumes the owning machine is an AbstractOpenMediaStateMachine; the cast fails
		// otherwise.
		return ((AbstractOpenMediaStateMachine)getStateMachine()).getCustomItemPartyManager();
	}
	
	@Override
	public AbstractCTIState getManualModeState() {
		// Builds a new NotInitialized state bound to the same machine on every call.
		return new NotInitialized(getStateMachine());
	}
	
	/**
	 * Sets the busy flag to false and the recorded agent state to "ready" together.
	 */
	public AbstractOpenMediaState onGeAgentMediaReady(GenericEvent genericEvent) throws Exception {
		
		this.getCustomItemPartyManager().setBusy(false);
		stateMachine.setCurrentAgentState("ready");
		return null;
	}
	
	/**
	 * Mirror of the ready handler: busy is true and the recorded state is "notready".
	 */
	public AbstractOpenMediaState onGeAgentMediaNotReady(GenericEvent genericEvent) throws Exception {
		
		this.getCustomItemPartyManager().setBusy(true);
		stateMachine.setCurrentAgentState("notready");
		return null;
	}
	
	/**
	 * Sets the busy flag first, then asks the proxy for multimedia not-ready. The recorded agent
	 * state changes only later, in onGeAgentMediaNotReady.
	 */
	public AbstractOpenMediaState onBusyClicked(GenericEvent event) throws Exception {
		
		this.getCustomItemPartyManager().setBusy(true);
		this.getOperationProxy().notReadyMultimedia();
		return null;
	}
	
	/**
	 * Clears busy locally and asks the proxy for multimedia ready; the recorded agent state is
	 * left for onGeAgentMediaReady to set.
	 */
	public AbstractOpenMediaState onReadyClicked(GenericEvent event) throws Exception {
		
		this.getCustomItemPartyManager().setBusy(false);
		this.getOperationProxy().readyMultimedia();
		return null;
	}
	
	public AbstractOpenMediaState onGeNoOperation(GenericEvent genericEvent) throws Exception {
		return null;
	}
	public GenericEvent translateToGenericEvent(IVoiceUserEvent event) throws Exception
	{
		// Unlike the other overloads, this one sets no event name; it copies the user event's data
		// and error message instead.
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setData(event.getData());
		genericEvent.setErrMessage(event.getErrorMessage());
		return genericEvent;
	}
	public GenericEvent translateToGenericEvent(OceAgentReady event) throws Exception
	{
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeAgentMediaReady");
		return genericEvent;
	}
	public GenericEvent translateToGenericEvent(OceAgentNotReady event) throws Exception
	{
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeAgentMediaNotReady");
		return genericEvent;
	}
	
	@Override
	public GenericEvent translateToGenericEvent(ICTIEvent event) throws Exception {
		// Catch-all for events that have no more specific overload: the event is logged at info
		// level and mapped to GeNoOperation, whose handler does nothing.
		LogWrapper.info("in AbstractOpenMediaState got unhandled event: " + event, new Object[0]);
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeNoOperation");
		return genericEvent;
	}
	
	/**
	 * Attach-data updates and, below, login acks are also mapped to GeNoOperation, but without the
	 * info log that the catch-all writes.
	 */
	public GenericEvent translateToGenericEvent(OceAttachDataUpdated event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeNoOperation");
		return genericEvent;
	}
	
	public GenericEvent translateToGenericEvent(OceLoginAck event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeNoOperation");
		return genericEvent;
	}
	
	@Override
	public Object getAttachedData(String operation) {
	    	// Delegates to the machine's behavior handler, passing this state and null as the
	    	// third argument.
	    	return this.getStateMachine().getCtiBehaviorHandler().returnDataToAttach(operation,this,null);
	}
	
	/**
	 * send an event to voice state machine in order to be queued
	 * @param event - event to be queue
	 */
	protected void sendEventToVoiceSM(ICTIEvent event)
	{
		// Goes through the notification manager under the QUEUE_VOICE_EVENT key instead of calling
		// the voice machine directly.
		getOperationProxy().getCtiNotificationManager().notifyObservers("QUEUE_VOICE_EVENT", event);
	}
	
}
