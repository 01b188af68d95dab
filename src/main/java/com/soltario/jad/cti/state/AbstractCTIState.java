package com.soltario.jad.cti.state;

import com.soltario.jad.cti.agent.IAgentInformation;
import com.soltario.jad.cti.agent.ICTIBehaviorHandler;
import com.soltario.jad.cti.agent.ICTIOperationProxy;
import com.soltario.jad.cti.agent.IOpenMediaInformation;
import com.soltario.jad.cti.agent.ISessionInformation;
import com.soltario.jad.cti.agent.IVoiceInformation;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.internal.VceOperationTimout;
import com.soltario.jad.interfaces.ICTIEvent;
import com.soltario.jad.logging.LogWrapper;

import java.io.Serializable;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * An abstract state . defines the state's data and action to be taken on
 * specific events on DIFFERENT CTI's.
 */
public abstract class AbstractCTIState implements Serializable {
	// Members

	/**
	 * state machine.
	 */
	public AbstractCTIStateMachine stateMachine;

	// Methods
	/**
	 * C'tor.
	 * 
	 * @param stateMachine
	 */
	public AbstractCTIState(AbstractCTIStateMachine stateMachine) {
		this.stateMachine = stateMachine;
	}

	public abstract GenericEvent translateToGenericEvent(ICTIEvent event) throws Exception;

	public abstract String getClientStateName();

	public abstract AbstractCTIState getManualModeState();

	public abstract Object getAttachedData(String key);

	/**
	 * Helper method for getting the state name.
	 * 
	 * @return the name of the state.
	 */
	public String getStateName() {
		// get the full name of the class e.g. "myapp.mystates.IdleState"
		String className = this.getClass().getName();

		return className;
	}

	/**
	 * getter for the stateMachine member.
	 * 
	 * @return the state machine to which the state belongs to.
	 */
	public AbstractCTIStateMachine getStateMachine() {
		return stateMachine;
	}

	/**
	 * Event called when this state is entered.
	 * 
	 * @throws Exception
	 *             on error
	 */
	public void onEnteringState() throws Exception {

		// Registers first so an entered state answers snapshot requests. Each entry must be
		// matched by onExitingState, since a second registration overwrites snapshotObserver and
		// the first observer can then no longer be removed.
		registerNotifications();

		LogWrapper.get(LogWrapper.CTI, this).debug("entering state " + this.getClass());
	}

	/**
	 * Event called when this state is exited.
	 */
	public void onExitingState() {
		// Removes the observer stored at entry. If the state was never entered, or was
		// deserialized since, snapshotObserver is null here.
		unregisterNotifications();

		// for debug
		LogWrapper.get(LogWrapper.CTI, this).debug("exiting state " + this.getClass());
	}

	/**
	 * Transient, so it is not serialized, and a deserialized state has no observer until it is
	 * entered again.
	 */
	protected transient Observer snapshotObserver;

	/**
	 * Send a snapshot of this state
	 */
	protected void sendSnapshot() {
		// Notify listeners
		String snapShotReply = "SNAPSHOT_REPLY";
		// Replies with this state object under SNAPSHOT_REPLY.
		getOperationProxy().getCtiNotificationManager().notifyObservers(snapShotReply, this);
	}

	/**
	 * Register to snapshot notifications
	 */
	protected void registerNotifications() {
		// Ignores the event contents, so any SNAPSHOT_REQUEST makes the current state reply. The
		// anonymous class holds this state and keeps it reachable until it is unregistered.
		Observer o = new Observer() {
			@Override
			public void update(Observable observable, Object ctiEvent) {
				sendSnapshot();
			}
		};

		snapshotObserver = o;
		String snapShotRequest = "SNAPSHOT_REQUEST";
		getOperationProxy().getCtiNotificationManager().addObserver(o, snapShotRequest);
	}

	/**
	 * Unregister the snapshot notifications
	 */
	protected void unregisterNotifications() {

		String snapShotRequest = "SNAPSHOT_REQUEST";
		getOperationProxy().getCtiNotificationManager().deleteObserver(snapshotObserver, snapShotRequest);
	}

	protected ICTIOperationProxy getOperationProxy() {
		// All context getters go through the state machine, so stateMachine must be set before any
		// of them is called.
		return getStateMachine().getOperationProxy();
	}

	public ICTIBehaviorHandler getCtiBehaviorHandler() {
		return getStateMachine().getCtiBehaviorHandler();
	}

	protected IAgentInformation getAgentInformation() {
		return getStateMachine().getAgentInformation();
	}

	protected IVoiceInformation getVoiceInformation() {
		return getStateMachine().getVoiceInformation();
	}

	public ISessionInformation getSessionInformation() {
		return getStateMachine().getSessionInformation();
	}

	protected IOpenMediaInformation getOpenMediaInformation(){return getStateMachine().getOpenMediaInformation();}

	protected static boolean isEmpty(String str) {
		// Only null and zero length count as empty; whitespace does not.
		return (str == null) || (str.length() == 0);
	}

	// -------------------------------eventHandlers------------------------------------------//

	/**
	 * Handle operation Failed event. The default action is to return to
	 * manual state when switching to manual on failure is configured.
	 * This action may be overridden.
	 * 
	 * @param event
	 * @return
	 * @throws Exception
	 */
	public AbstractCTIState onOperationFailed(GenericEvent event) throws Exception {
		LogWrapper.error("running onOperationFailed handler");
		LogWrapper.get(LogWrapper.CTI, this)
				.debug("In AbstractCTIState.onOperationFailed() implementation. calling user's predifined errorHandler and changing state according to the CTI settings.");
		// call user's errorHandler function.
		try {
			// A failing user handler is logged and swallowed so that the state decision below
			// still runs.
			getCtiBehaviorHandler().onCTIOperationFailedHandler(event.getData(), event.getErrMessage());
		} catch (Exception ex) {
			LogWrapper.get(LogWrapper.CTI)
					.error("Exception in AbstractAgentState.onOperationFailed() : user's error handler failed failed!", ex);
		}

		// Manual state only when configured; otherwise null.
		if (getVoiceInformation().isSwitchToManualOnFailure()) {
			return getManualModeState();
		}
		return null;
	}

	/**
	 * Handle attach data Failure event.
	 * 
	 * @param event
	 * @return
	 * @throws Exception
	 * 
	 *             default action: return null
	 */
	public AbstractCTIState onAttachDataFailed(GenericEvent event) throws Exception {
		// The returned state is dropped. The user handler runs, but this failure never switches to
		// manual state, even when configured.
		onOperationFailed(event);
		return null;
	}

	/**
	 * Handle send dtmf failed event.
	 * 
	 * @param event
	 * @return
	 * @throws Exception
	 * 
	 *             default action: return null
	 */
	public AbstractCTIState onSendDtmfFailed(GenericEvent event) throws Exception {
		// Same as onAttachDataFailed: the returned state is dropped and the result is always null.
		onOperationFailed(event);
		return null;
	}

	/**
	 * setter for state machine.
	 * 
	 * @param stateMachine
	 */
	public void setStateMachine(AbstractCTIStateMachine stateMachine) {
		this.stateMachine = stateMachine;
	}

	/**
	 * Translate an operation timeout into a GeOperationTimeout generic event.
	 * 
	 * @param event
	 * @return
	 * @throws Exception
	 */
	public GenericEvent translateToGenericEvent(VceOperationTimout event) throws Exception {
		// The overload is picked at compile time. Only a reference typed as VceOperationTimout
		// reaches here; one typed as ICTIEvent goes to the abstract method.
		LogWrapper.debug(LogWrapper.CTI, "Reached time out");
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeOperationTimeout");
		return genericEvent;
	}

	/**
	 * Handle operation timeout event. The default action is to return to manual
	 * state. This action may be overridden.
	 */
	public AbstractCTIState onGeOperationTimeout(GenericEvent event) throws Exception {
		try {
			LogWrapper.error("running onOperationTimout handler");
			LogWrapper.get(LogWrapper.CTI, this)
					.debug("In AbstractCTIState.onGeOperationTimeout() implementation. calling user's predefined errorHandler and changing state according to the CTI settings.");
			getCtiBehaviorHandler().onCTIOperationTimeoutHandler(event.getData(), event.getErrMessage());
		} catch (Exception ex) {
			LogWrapper.get(LogWrapper.CTI).error("errorHandler failed!", ex);
		}

		// Unlike onOperationFailed, a timeout always returns the manual state, whatever
		// isSwitchToManualOnFailure says.
		return getManualModeState();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected boolean isAttachDataEmpty(Object data) {
		// Null and an empty Map are empty; any other object, even an empty string, is not.
		if (data == null) {
			return true;
		}
		if (data instanceof Map) {
			Map attachMap = (Map) data;
			if (attachMap.size() == 0) {
				return true;
			}
		}
		return false;
	}
}
