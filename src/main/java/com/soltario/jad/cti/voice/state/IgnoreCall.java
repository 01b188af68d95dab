/*
 * Absorbs the events of a call that the agent is to ignore, translating almost every call, device
 * and user event into GeNoOperation so that no transition happens. A VceDisconnected event is also
 * dropped, but it sets a flag. From then on, agent ready and not-ready events are translated for
 * real, and they move the machine to Ready or Busy. Before that flag is set, agent status events
 * are dropped as well, so the agent's status cannot leave this state while the call is up. Manual
 * mode maps to ManualIgnoreCall.
 */
package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceAgentSkillSetUpdated;
import com.soltario.jad.cti.events.voice.cti.VceAnswered;
import com.soltario.jad.cti.events.voice.cti.VceAttachedDataUpdated;
import com.soltario.jad.cti.events.voice.cti.VceCallIdChanged;
import com.soltario.jad.cti.events.voice.cti.VceCallInitiated;
import com.soltario.jad.cti.events.voice.cti.VceConferenced;
import com.soltario.jad.cti.events.voice.cti.VceDestinationBusy;
import com.soltario.jad.cti.events.voice.cti.VceDestinationChanged;
import com.soltario.jad.cti.events.voice.cti.VceDeviceStatus;
import com.soltario.jad.cti.events.voice.cti.VceDialing;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.events.voice.cti.VceInboundCall;
import com.soltario.jad.cti.events.voice.cti.VceOnHold;
import com.soltario.jad.cti.events.voice.cti.VceResyncStatusUpdated;
import com.soltario.jad.cti.events.voice.cti.VceRinging;
import com.soltario.jad.cti.events.voice.cti.VceTalking;
import com.soltario.jad.cti.events.voice.cti.VceTransferred;
import com.soltario.jad.cti.events.voice.cti.VceTransferredIncall;
import com.soltario.jad.cti.events.voice.cti.agent.VceAgentACW;
import com.soltario.jad.cti.events.voice.cti.agent.VceAgentModeAck;
import com.soltario.jad.cti.events.voice.cti.agent.VceAgentNotReady;
import com.soltario.jad.cti.events.voice.cti.agent.VceAgentReady;
import com.soltario.jad.cti.events.voice.cti.agent.VceAgentTalking;
import com.soltario.jad.cti.events.voice.cti.failures.VceDestinationInvalid;
import com.soltario.jad.cti.events.voice.cti.failures.VceDestinationNotObtainable;
import com.soltario.jad.cti.events.voice.cti.internal.VceClientSideLoaded;
import com.soltario.jad.cti.events.voice.cti.internal.VceOperationTimout;
import com.soltario.jad.cti.events.voice.user.IVoiceUserEvent;
import com.soltario.jad.cti.state.AbstractCTIState;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.interfaces.ICTIEvent;

import org.springframework.util.StringUtils;

/**
 * A state that represents 'IgnoreCall' state - call events are ignored; agent state changes are only handled
 * after the call has disconnected.
 */
public class IgnoreCall extends AbstractVoiceState {

	/**
	 * Starts false for each new IgnoreCall object and is set to true only by the VceDisconnected
	 * translation; nothing in this class resets it. It gates the two agent-status translations
	 * below.
	 */
	protected boolean gotDisconnected = false;
	private static final long serialVersionUID = 1L;

	public IgnoreCall(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.IGNORE_CALL;
	}

	@Override
	public AbstractCTIState getManualModeState() {
		return new ManualIgnoreCall(this.getStateMachine());
	}

	/**
	 * In case the event has an agent DN and the state machine's agent's DN is empty, apply the DN and set it
	 * into agentInformation.
	 */
	@Override
	protected void setAgentDnIfNeeded(ICTIEvent event) {
		// The DN is filled in only when the party manager's agent DN is null, empty or blank, and
		// only when the event carries a DN with text, so a known DN is never overwritten. For
		// example, if the agent DN is empty and the event DN is '4021', both the agent party and
		// the agent information extension become '4021'.
		if (!StringUtils.hasText(getPartyManager().getAgent().getDN())) {
			if (StringUtils.hasText(event.getAgentDn())) {
				this.getPartyManager().getAgent().setDn(event.getAgentDn());
				this.getAgentInformation().setExtension(event.getAgentDn());
			}
		}
	}

	/**
	 * When AgentWorkStateReady is received after the disconnection, the status is mapped into Ready state.
	 */
	@Override
	public GenericEvent translateToGenericEvent(VceAgentReady event) {
		// Before the disconnect, the event is dropped without learning the agent DN. After it, the
		// generic event takes the event's agent DN and the name GeAgentStateReady, which
		// onGeAgentStateReady turns into a move to Ready.
		if (!gotDisconnected)
			return getNoOperationEvent(event);

		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setDn(event.getAgentDn());
		this.setAgentDnIfNeeded(event);
		genericEvent.setEventName("GeAgentStateReady");
		return genericEvent;
	}

	@Override
	public AbstractVoiceState onGeAgentStateReady(GenericEvent event) throws Exception {
		// The recorded agent state is updated before the Ready state object is created.
		this.stateMachine.setCurrentAgentState("ready");
		return new Ready(getStateMachine());
	}

	/**
	 * When AgentWorkStateNotReady is received after the disconnection, the status is mapped into NotReady state.
	 */
	@Override
	public GenericEvent translateToGenericEvent(VceAgentNotReady event) {
		// This follows the same gate as the ready case. After the disconnect it also stores the
		// event's reason code in the party manager, so the code is in place when the state moves
		// to Busy.
		if (!gotDisconnected)
			return getNoOperationEvent(event);

		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setDn(event.getAgentDn());
		this.setAgentDnIfNeeded(event);
		genericEvent.setEventName("GeAgentStateNotReady");
		getPartyManager().setCurrentBusyReasonCode(event.getReasonCode());
		return genericEvent;
	}

	@Override
	public AbstractVoiceState onGeAgentStateNotReady(GenericEvent genericEvent) {
		// A not-ready status leads to Busy, not NotReady; the reason code was already stored
		// during translation.
		this.stateMachine.setCurrentAgentState("notready");
		return new Busy(getStateMachine());
	}

	/**
	 * Ignore the state change
	 */
	@Override
	public GenericEvent translateToGenericEvent(VceResyncStatusUpdated event) throws Exception {
		// Resync updates would otherwise be translated by the parent and could change the state
		// while the call is being ignored.
		return getNoOperationEvent(event);
	}

	/**
	 * Ignore the user event
	 */
	@Override
	public GenericEvent translateToGenericEvent(IVoiceUserEvent event) throws Exception {
		return getNoOperationEvent(event);
	}

	/**
	 * Ignore the event
	 */
	@Override
	public GenericEvent translateToGenericEvent(VceAgentSkillSetUpdated event) throws Exception {
		return getNoOperationEvent(event);
	}

	/**
	 * Ignore the event
	 */
	public GenericEvent translateToGenericEvent(VceAttachedDataUpdated event) throws Exception {
		return getNoOperationEvent(event);
	}

	/**
	 * Ignore the event
	 */
	public GenericEvent translateToGenericEvent(VceCallIdChanged event) throws Exception {
		return getNoOperationEvent(event);
	}

	/**
	 * Ignore the event
	 */
	@Override
	public GenericEvent translateToGenericEvent(VceClientSideLoaded event) throws Exception {
		return getNoOperationEvent(event);
	}

	/**
	 * Ignore the event
	 */
	@Override
	public GenericEvent translateToGenericEvent(VceDeviceStatus event) throws Exception {
		return getNoOperationEvent(event);
	}

	/**
	 * An operation timeout is also dropped, so no timer event can end the ignore state.
	 */
	@Override
	public GenericEvent translateToGenericEvent(VceOperationTimout event) throws Exception {
		return getNoOperationEvent(event);
	}

	/**
	 * Ignore the event, but remember the disconnection
	 */
	public GenericEvent translateToGenericEvent(VceDisconnected event) throws Exception {
		// The flag is set before the no-op is returned. The disconnect causes no transition by
		// itself; the exit comes from the next agent ready or not-ready event.
		gotDisconnected = true;
		return getNoOperationEvent(event);
	}

	/**
	 * Ignore the event
	 */
	public GenericEvent translateToGenericEvent(VceAgentTalking event) throws Exception {
		return getNoOperationEvent(event);
	}

	/**
	 * Ignore the event
	 */
	public GenericEvent translateToGenericEvent(VceInboundCall event) throws Exception {
		return getNoOperationEvent(event);
	}

	/**
	 * Ignore the event
	 */
	public GenericEvent translateToGenericEvent(VceRinging event) throws Exception {
		return getNoOperationEvent(event);
	}

	/**
	 * Ignore the event
	 */
	public GenericEvent translateToGenericEvent(VceOnHold event) throws Exception {
		return getNoOperationEvent(event);
	}

	/**
	 * Ignore the event
	 */
	@Override
	public GenericEvent translateToGenericEvent(VceAgentACW event) throws Exception {
		return getNoOperationEvent(event);
	}

	/**
	 * Ignore the event
	 */
	public GenericEvent translateToGenericEvent(VceAnswered event) throws Exception {
		return getNoOperationEvent(event);
	}

	/**
	 * Ignore the event
	 */
	public GenericEvent translateToGenericEvent(VceAgentModeAck event) throws Exception {
		return getNoOperationEvent(event);
	}

	/**
	 * Ignore the event
	 */
	public GenericEvent translateToGenericEvent(VceConferenced event) throws Exception {
		return getNoOperationEvent(event);
	}

	/**
	 * Ignore the event
	 */
	@Override
	public GenericEvent translateToGenericEvent(VceCallInitiated event) throws Exception {
		return getNoOperationEvent(event);
	}

	/**
	 * Ignore the event
	 */
	public GenericEvent translateToGenericEvent(VceDialing event) throws Exception {
		return getNoOperationEvent(event);
	}

	/**
	 * Ignore the event
	 */
	public GenericEvent translateToGenericEvent(VceDestinationBusy event) throws Exception {
		return getNoOperationEvent(event);
	}

	/**
	 * Ignore the event
	 */
	public GenericEvent translateToGenericEvent(VceDestinationChanged event) throws Exception {
		return getNoOperationEvent(event);
	}

	/**
	 * Ignore the event
	 */
	public GenericEvent translateToGenericEvent(VceDestinationInvalid event) throws Exception {
		return getNoOperationEvent(event);
	}

	/**
	 * Ignore the event
	 */
	public GenericEvent translateToGenericEvent(VceTalking event) throws Exception {
		return getNoOperationEvent(event);
	}

	/**
	 * Destination failures are dropped like the other call events.
	 */
	public GenericEvent translateToGenericEvent(VceDestinationNotObtainable event) throws Exception {
		return getNoOperationEvent(event);
	}

	/**
	 * Transfer events are dropped like the other call events, so a transfer of the ignored call
	 * changes nothing here.
	 */
	public GenericEvent translateToGenericEvent(VceTransferred event) throws Exception {
		return getNoOperationEvent(event);
	}

	/**
	 * A transferred-incall event is dropped like the plain transfer above.
	 */
	public GenericEvent translateToGenericEvent(VceTransferredIncall event) throws Exception {
		return getNoOperationEvent(event);
	}

	/**
	 * The original event is wrapped so it stays attached to the generic event, and it is named
	 * GeNoOperation. Every ignore path in this class uses this helper.
	 */
	private GenericEvent getNoOperationEvent(ICTIEvent event) {
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeNoOperation");
		return genericEvent;
	}
}
