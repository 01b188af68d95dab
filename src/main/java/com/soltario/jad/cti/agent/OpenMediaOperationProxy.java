/*
 * Drives the custom-item channel for one agent. Commands go out through an
 * OpenMediaCommandDispatcher, and CTI events come back through an observer that queues them for
 * the state machine. init links the custom item handler to this proxy and to the shared
 * information objects, initialises the handler and the dispatcher, then subscribes to
 * QUEUE_MEDIA_EVENT. initStateMachines chooses the state-machine package from the CTI provider.
 * Every media status call funnels into setMediaStatus(state, names), and processEvent refreshes
 * the tracked interaction's attached data before the state machine sees the event.
 */
package com.soltario.jad.cti.agent;

import com.soltario.jad.cti.command.CommandDispatcher;
import com.soltario.jad.cti.command.OpenMediaCommandDispatcher;
import com.soltario.jad.cti.error.CTIException;
import com.soltario.jad.cti.openMedia.state.AbstractOpenMediaState;
import com.soltario.jad.cti.openMedia.state.AbstractOpenMediaStateMachine;
import com.soltario.jad.cti.party.openMedia.ICustomItemPartyManagerInfo;
import com.soltario.jad.interfaces.ICTIEvent;
import com.soltario.jad.logging.LogWrapper;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class OpenMediaOperationProxy extends AbstractCTIOperationProxy implements IOpenMediaOperationProxy {

	private static final long serialVersionUID = 1L;
	/**
	 * Transient, so after deserialisation it stays null until setCommandDispatcher runs again;
	 * init and every command rely on it.
	 */
	protected transient OpenMediaCommandDispatcher commandDispatcher;

	@Override
	public void init() throws Exception {
		super.init();
		// Requires the information object to already hold a custom item handler; the handler gets
		// all its collaborators before its own init so that init can use them.
		openMediaInformation.getCustomItemHandler().setOpenMediaOperationProxy(this);
		openMediaInformation.getCustomItemHandler().setOpenMediaInformation(getOpenMediaInformation());
		openMediaInformation.getCustomItemHandler().setSessionInformation(getSessionInformation());
		
		openMediaInformation.getCustomItemHandler().init();
		// setCommandDispatcher must have run before init, or this call fails on null.
		commandDispatcher.init();
		getCtiNotificationManager().addObserver(new Observer() {
			@Override
            public void update(Observable o, Object event) {
				queueEvent((ICTIEvent)event);
				// While the state machine is already inside processEvent, the event is only
				// queued, so a handler that causes further events does not start a nested drain
				// from here.
				if (!stateMachine.isInsideProcessEvent()){
					handleQueueEvents();
				}
            }
		}, "QUEUE_MEDIA_EVENT");

	}

	@Override
	public void initStateMachines() throws Exception {
		// Setup the state machine using the CTI provider
		String stateMachinePackage = getDefaultPackageForProvider(getOpenMediaInformation().getCtiProvider());
		setStateMachine(getStateMachineByPackageName(stateMachinePackage));
		getStateMachine().setVoiceInformation(getVoiceInformation());
		getStateMachine().setAgentInformation(getAgentInformation());
		getStateMachine().setSessionInformation(getSessionInformation());
		getStateMachine().setOpenMediaInformation(getOpenMediaInformation());
		getStateMachine().setOperationProxy(this);
		getStateMachine().setCtiBehaviorHandler(getCtiBehaviorHandler());
		setStateMachineHeirarchy(getStateMachineHeirarchyByPackageName(stateMachinePackage));
		// init runs last, so the state machine already has every information object, this proxy
		// and its hierarchy.
		getStateMachine().init();
	}

	@Override
	public String getChannelType() {
		return "customItem";
	}

	@Override
	public String getAttachDataKeyInSession() {
		return "_CTI_ATTACHED_DATA_CUSTOM_ITEM_";
	}
	
	@Override
	public void loginMultimedia() throws Exception {
		setMediaStatus("mediaLogin");
	}

	@Override
	public void loginMultimedia(ArrayList<String> mediaNames) throws Exception {
		setMediaStatus("mediaLogin",mediaNames);
	}

	@Override
	public void logoutMultimedia() throws Exception {
		setMediaStatus("mediaLogout");
	}

	@Override
	public void logoutMultimedia(ArrayList<String> mediaNames) throws Exception {
		setMediaStatus("mediaLogout",mediaNames);
	}

	@Override
	public void readyMultimedia() throws Exception {
		setMediaStatus("mediaReady");
	}

	@Override
	public void readyMultimedia(ArrayList<String> mediaNames) throws Exception {
		setMediaStatus("mediaReady",mediaNames);
	}

	@Override
	public void notReadyMultimedia() throws Exception {
		setMediaStatus("mediaNotReady");
	}

	@Override
	public void notReadyMultimedia(ArrayList<String> mediaNames) throws Exception {
		setMediaStatus("mediaNotReady",mediaNames);
	}

	@Override
	public void answerOpenMedia(String interactionId) throws Exception,Exception {
		getCommandDispatcher().answerOpenMedia( interactionId );
	}

	@Override
	protected String getDefaultPackageForProvider(String ctiProvider) {
		// Matches the provider case-insensitively; for example "EMC" selects the emc package, and
		// any provider other than genesys or emc gives an empty package name.
		String pkg = "";
		if ("genesys".equalsIgnoreCase(ctiProvider)) {
			pkg = "com.soltario.jad.cti.genesys.openMedia.state";
		}

		if ("emc".equalsIgnoreCase(ctiProvider)) {
			pkg = "com.soltario.jad.cti.emc.media.state";
		}
		return pkg;
	}

	@Override
	public void attachData(String key, String value) throws Exception {
	    // Targets whichever interaction the party manager tracks at this moment.
	    String interactionId = this.getStateMachine().getCustomItemPartyManager().getInteractionId();
		attachData(key, value, interactionId, "");
	}

	private void deleteAttachDataOpenMedia(String key) throws Exception{
	    String interactionId = this.getStateMachine().getCustomItemPartyManager().getInteractionId();
		deleteAttachData(interactionId, "", key);
	}

	@Override
	public void markDoneOpenMedia(String interactionId) throws Exception {
		getCommandDispatcher().markDoneOpenMedia( interactionId);
	}
	
	public void setMediaStatus(String state) throws Exception {
		// Uses the list held by the information object, so results depend on whether
		// getDBOpenMediaNames or setOpenMediaTypesArray has filled it.
		setMediaStatus(state, getOpenMediaInformation().getOpenMediaNameArray());
	}

	@Override
	public void setMediaStatus(String state, ArrayList<String> openMediaNamesList) throws Exception {
		getCommandDispatcher().setMediaStatus(state, openMediaNamesList);
	}

	@Override
	public OpenMediaCommandDispatcher getCommandDispatcher() {
		return commandDispatcher;
	}

	@Override
	synchronized public void processEvent(ICTIEvent event) {
		super.processEvent(event);
		LogWrapper.debug("OpenMediaOperationProxy: processing event of type " + event.getClass().getName() + " with info: " + event.toString());
		updateAttachedData(event);
		getStateMachine().processEvent(event);
	}

	@Override
	public void setCommandDispatcher(CommandDispatcher commandDispatcher) {
		// Any dispatcher that is not an OpenMediaCommandDispatcher fails here with a
		// ClassCastException.
		this.commandDispatcher = (OpenMediaCommandDispatcher) commandDispatcher;
	}

	protected AbstractOpenMediaStateMachine getStateMachine() {
		return (AbstractOpenMediaStateMachine)stateMachine;
	}

	@Override
	public ICustomItemPartyManagerInfo getPartyManagerInfo() {
		return getStateMachine().getCustomItemPartyManager();
	}

	protected void updateAttachedData(ICTIEvent event){
		// Only an event for the tracked interaction updates it, matched case-insensitively: the id
		// is rewritten with the event's spelling and the attached data is replaced wholesale.
		// Events with a null call id are ignored.
		if (event.getCallId()!=null && event.getCallId().equalsIgnoreCase(getStateMachine().getCustomItemPartyManager().getInteractionId())){
			((AbstractOpenMediaStateMachine)stateMachine).getCustomItemPartyManager().setInteractionId(event.getCallId());
			((AbstractOpenMediaStateMachine)stateMachine).getCustomItemPartyManager().setAttachedData(event.getAttachedData());
		}
	}
	
	@Override
	public Object getAttachedData( String callId ) throws CTIException {
		// callId must be non-null. Only the single tracked interaction is served; any other id
		// logs CTI11017 and throws.
		if ( callId.equalsIgnoreCase( getPartyManagerInfo().getInteractionId() ) )
			return getPartyManagerInfo().getAttachedData();
		LogWrapper.error( LogWrapper.CTI, "CTI11017", new Object[] { callId } );
		throw new CTIException( "get attachData with call-id that does not exist" );
	}

	@Override
	public String getCurrentAgentState() {
		return getStateMachine().getCurrentAgentState();
	}

	public AbstractOpenMediaState getCurrentState(){
		// The cast requires the state machine to hold open media states.
		return (AbstractOpenMediaState)this.stateMachine.getCurrentState();
	}
}
