/*
 * Runs a reflective state machine for one CTI agent channel. processEvent hands each incoming
 * event to processGenericEvent, which turns it into a GenericEvent and calls a public
 * "on<EventName>" method on the current state object. User events are named by their simple class
 * name, operation failures by their handler name, and other CTI events through the state's
 * translateToGenericEvent. A non-null state returned by the handler is rebuilt through the package
 * hierarchy from the operation proxy, then the old state is exited and the new one entered, and
 * the result is published through the abstract hooks, the push channel and the proxy's
 * notification manager. The transient collaborators are used without null checks, so they need to
 * be set through the setters before init or processEvent is called.
 */
package com.soltario.jad.cti.state;

import com.soltario.jad.cti.agent.AbstractCTIOperationProxy;
import com.soltario.jad.cti.agent.IAgentInformation;
import com.soltario.jad.cti.agent.ICTIBehaviorHandler;
import com.soltario.jad.cti.agent.IOpenMediaInformation;
import com.soltario.jad.cti.agent.ISessionInformation;
import com.soltario.jad.cti.agent.IVoiceInformation;
import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.client.CTIClientEventInfo;
import com.soltario.jad.cti.client.CTIClientInfo;
import com.soltario.jad.cti.error.NoMethodFoundForStateException;
import com.soltario.jad.cti.error.StateOperationException;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.openMedia.user.IOpenMediaUserEvent;
import com.soltario.jad.cti.events.voice.cti.VceManualMode;
import com.soltario.jad.cti.events.voice.cti.failures.VceOperationFailed;
import com.soltario.jad.cti.events.voice.user.IVoiceUserEvent;
import com.soltario.jad.interfaces.ICTIEvent;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.push.PushHelper;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public abstract class AbstractCTIStateMachine implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * Read through getCurrentState, which creates it lazily. Replaced by processEvent on a
	 * transition, and also by runHandler when the handler is found only in a class from a later
	 * hierarchy package.
	 */
	protected AbstractCTIState currentState;
	protected GenericEvent currentTranslatedEvent;		// last translated generic event
	/**
	 * These collaborators are transient, so they are null after deserialization until the setters
	 * are called again.
	 */
	private transient IAgentInformation agentInformation;
	private transient ISessionInformation sessionInformation;
	private transient IVoiceInformation voiceInformation;
	private transient IOpenMediaInformation openMediaInformation;
	private transient AbstractCTIOperationProxy operationProxy;
	protected transient Observer snapshotObserver;

	protected Boolean ctiServiceTelephonyUp = Boolean.TRUE;
	
    private transient ICTIBehaviorHandler ctiBehaviorHandler;
    
    /**
     * Set to true on entry to processEvent and to false on exit. The manual-mode fallback call
     * also resets it on its own exit, so for the rest of the outer call it already reads false.
     */
    private boolean insideProcessEvent;
   
		 
	public abstract String getStateMachineChannel();
	
	public void init(){
		registerNotifications();
	}

	public void cleanup(){
		unregisterNotifications();
	}
	
	public void setCtiServiceTelephonyUp(boolean isUp){
		ctiServiceTelephonyUp = isUp;
	}
	
	public boolean getCtiServiceTelephonyUp(){
		return ctiServiceTelephonyUp;
	}
	
	public abstract void removeCallById(String callId);
	
	//===== automatic <--> manual sensing =====
	
	public ICTIEvent manipulateCTIEvent(ICTIEvent event)  throws Exception  {
		return event;
	}
	
	/**
	 * Called reflectively as a static method on every class named in the hierarchy list. A
	 * subclass that declares its own static method with this signature hides this one, and the
	 * hierarchy then calls that version; this default keeps the package in the lookup list.
	 */
	public static Boolean isStatesValid(AbstractCTIStateMachine currentSMInstance){
		return Boolean.TRUE;
	}
	
	public boolean isAutomaticMode(){
		// True only when the fully qualified class name of the current state does not contain
		// lowercase "manual". The match is case-sensitive and also covers the package name.
		return getCurrentState().getClass().getName().indexOf("manual") < 0;
	}
	
	public boolean isResyncSupported(){
		return getVoiceInformation().isCtiEnableReconnect();
	}
	
	/**
	 * Only the simple class name of the given state is used. The returned object is a fresh
	 * instance of the first class with that name in the hierarchy packages, so the passed instance
	 * itself is discarded.
	 */
	public AbstractCTIState getState(AbstractCTIState state) throws Exception{
	    
		Class<?> stateClass = getStateClass(state);
	    	
		AbstractCTIState newState = constructStateFromStateClass(stateClass);
 		
		return newState;		
		
	}	
	

	
	/**
	 * Replies to SNAPSHOT_REQUEST by publishing this whole machine under SNAPSHOT_REPLY.
	 */
	protected void sendSnapshot(){
		getOperationProxy().getCtiNotificationManager().notifyObservers("SNAPSHOT_REPLY", this);
	}
	
	/**
	 * The anonymous observer is kept in snapshotObserver so that unregisterNotifications can
	 * remove the same instance. If cleanup runs without an earlier init, a null observer is passed
	 * to deleteObserver.
	 */
	protected void registerNotifications(){
		getOperationProxy().getCtiNotificationManager().addObserver(snapshotObserver = new Observer() {
			public void update(Observable o, Object ctiEvent) {
				sendSnapshot();
			}
		}, "SNAPSHOT_REQUEST");
	}
	
	protected void unregisterNotifications(){
		getOperationProxy().getCtiNotificationManager().deleteObserver(snapshotObserver, "SNAPSHOT_REQUEST");
	}
	
	/**
	 * Requires a public constructor whose only parameter type is exactly AbstractCTIStateMachine.
	 * The new state receives this machine as that argument.
	 */
	private AbstractCTIState constructStateFromStateClass(Class<?> stateClass) throws NoSuchMethodException, SecurityException, InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException{
		Constructor<?> stateCon =  stateClass.getConstructor(AbstractCTIStateMachine.class);
			
		AbstractCTIState newState = (AbstractCTIState)stateCon.newInstance(this);
			
		LogWrapper.get(LogWrapper.CTI, this).debug("created the new state object of class " + newState.getClass().getName());
		return newState;
	}

	/**
	 * For example, "callDelivered" becomes "onCallDelivered". A null name gives "onnull", because
	 * firstToUpper returns null and string concatenation prints it.
	 */
	protected String getHandlerMethodName(String name) {
		return "on" + firstToUpper(name);
	}
	
	/**
	 * The handler is chosen by the exception's error name, not by the event name. It receives the
	 * event being handled, which is null if the translation step itself threw.
	 */
	protected AbstractCTIState runHandler(StateOperationException operationException, GenericEvent genericEvent) throws Exception{
		String methodName = getHandlerMethodName(operationException.getErrorName());
		Class<?> methodParamsClass[] = {GenericEvent.class};
			
		return runHandler(methodName, methodParamsClass, genericEvent);
	}
	
	protected AbstractCTIState runHandler(GenericEvent genericEvent) throws Exception{
		String methodName = getHandlerMethodName(genericEvent.getEventName());
		Class<?> methodParamsClass[] = {GenericEvent.class};
		return runHandler(methodName, methodParamsClass, genericEvent);
	}
	
	/**
	 * First looks for a public method on the current state's class. If there is none, it searches
	 * later hierarchy packages for a class with the same simple name that has the method, and it
	 * installs a new instance of that class as the current state before invoking. The state
	 * therefore changes even when the handler then returns null. Exceptions thrown inside the
	 * handler surface as InvocationTargetException.
	 */
	protected AbstractCTIState runHandler(String methodName, Class<?>[] methodParamsClass, Object methodParams) throws Exception{
		AbstractCTIState returnState = null;
		Method method = null;
		try{
			method = getCurrentState().getClass().getMethod(methodName, methodParamsClass);
			LogWrapper.get(LogWrapper.CTI, this).debug("@@@ (" + 
					agentInformation.getName() + ") II Found method " + method.getName() +   
					" in current state " + getCurrentState().getStateName());

		} catch (NoSuchMethodException e){
			LogWrapper.get(LogWrapper.CTI, this).debug("@@@ (" + 
					agentInformation.getName() + ") II Did not find method " + methodName +   
					" in current state " + getCurrentState().getStateName() + ". "+
					"performing another lookup according to statemachine heirarchy.");
			Class<?> newStateClass = getStateClassAccordingToMethod(getCurrentState(), methodName, methodParamsClass, methodParams);
    		
			setCurrentState(constructStateFromStateClass(newStateClass));
			method = getCurrentState().getClass().getMethod(methodName, methodParamsClass);
		}			

		// execute generic event method.
		Object obj = method.invoke(getCurrentState(), methodParams);
		if (obj == null){
			LogWrapper.get(LogWrapper.CTI, this).debug("@@@ (" + 
					agentInformation.getName() + ") III staying in current state " + getCurrentState().getStateName());
			return null;
		}

		// A non-state return value is treated like null: the state machine stays where it is.
		if (obj instanceof AbstractCTIState)
			returnState = (AbstractCTIState)obj;
		else
			LogWrapper.get(LogWrapper.CTI, this).error("@@@### (" +
					agentInformation.getName() +") event method returned unknown state. Staying in current state.");
		
		return returnState;
	}
	
	/**
	 * Searches only the packages after the current state's package. For example, with list [p0,
	 * p1, p2] and the state in p0, it tries p1 and then p2. If the state's package is not in the
	 * list, indexOf gives -1 and the search starts at p0. It throws NoMethodFoundForStateException
	 * when no package has a class with the method.
	 */
	private Class<?> getStateClassAccordingToMethod(AbstractCTIState state, String methodName, Class<?>[] methodParamsClass, Object methodParams) throws Exception
	{
		Class<?> stateClass = null;
		String stateName = state.getClass().getName();
		stateName = stateName.substring(stateName.lastIndexOf('.') + 1);
        
        AbstractCTIStateMachineHeirarchy heirarchy = operationProxy.getStateMachineHeirarchy();
        List<Package> lookupPackages = heirarchy.getValidLookUpPackages(this);
        int startLookingFrom = lookupPackages.indexOf(state.getClass().getPackage());
        
        for(int i = startLookingFrom + 1; i<lookupPackages.size();i++) {
        	Package currentPackage = lookupPackages.get(i);
        	try{
    	        // Loads and initializes the class through the class loader of the concrete state
    	        // machine subclass.
    	        stateClass = Class.forName(currentPackage.getName()+"." + stateName ,true,this.getClass().getClassLoader());
    	        // getMethod also matches public methods inherited from superclasses. A class is
    	        // accepted only if this succeeds; otherwise the loop moves to the next package.
    	        stateClass.getMethod(methodName, methodParamsClass);
        		LogWrapper.get(LogWrapper.CTI, this).debug("@@@ found class " + stateClass.getName() +
        				" for state "+ stateName  + " with method " + methodName +  
        				" in package " + currentPackage.getName());

        		return stateClass;
        	}
        	catch(ClassNotFoundException ex) {
        		LogWrapper.get(LogWrapper.CTI, this).debug("getStateClass(): state class for state " + stateName + " with method " + methodName +  " not found in package " + currentPackage.getName());
        	}
        	catch(NoSuchMethodException ex2) {
        		LogWrapper.get(LogWrapper.CTI, this).debug("getStateClass(): state class for state " + stateName + " with method " + methodName +  " not found in package " + currentPackage.getName());
        	}
        }
		throw new NoMethodFoundForStateException("state class for state " + stateName + " with method " + methodName +  " not found in all packages; looked from package " + this.getClass().getPackage().getName());
	}
	
	/**
	 * "a" becomes "A", "" stays "", and null is returned as null.
	 */
	private String firstToUpper(String aString) {
		if (aString == null)
			return null;
		
		if (aString.length() > 1)
			aString = aString.substring(0, 1).toUpperCase() + aString.substring(1);
		else
			aString = aString.toUpperCase();
		
		return aString;
	}



	/**
	 * Synchronized, so events for one machine are handled one at a time. The recursive manual-mode
	 * call on the same thread re-enters the monitor it already holds.
	 */
	public synchronized void processEvent(ICTIEvent e) {	
		setInsideProcessEvent(true);
		LogWrapper.get(LogWrapper.CTI).debug("got CTIEvent: " + e.toString());
		
		// Notify that we are processing the event
		getOperationProxy().getCtiNotificationManager().notifyObservers("CTI_SM_PROCESSING_EVENT", e);
		
		// Read before the event is processed, so a change made by a handler takes effect only from
		// the next event.
		boolean reportEventToClient = voiceInformation.isReportAllEventsToClient();
        AbstractCTIState newState = null;
        // Captured before any transition so that publishStateChange receives the state the event
        // arrived in.
        AbstractCTIState origState = getCurrentState();
        try{            
        	AbstractCTIState newStateBeforeHierarchy = processGenericEvent(e);
        	
        	// The handler's return value only names the target state. getState rebuilds it from
        	// the first hierarchy package holding a class of that name.
        	if (newStateBeforeHierarchy != null) {
	        	/* start from beginning and use hierarchy down to the partial class name */
	        	newState = getState(newStateBeforeHierarchy);        		                
        	}
            
            if (newState !=null) {
            	
            	GenericEvent ge = currentTranslatedEvent;
            	String geToSring =  null;
            	if (ge != null) {
            		geToSring =  ge.getEventName();
            	}
            	LogWrapper.get(LogWrapper.CTI).debug("(" + agentInformation.getName() + 
            			") [" + getCurrentState().getClass().getName() + "] --> (" + geToSring + ") --> [" + newState.getClass().getName() + "]");
	            // Order matters: exit the old state, install the new one, bind it to this machine,
	            // then enter. An exception from onExitingState leaves the old state installed and
	            // goes to the outer catch. A failure in onEnteringState is only logged, and the
	            // transition stands.
	            getCurrentState().onExitingState();

	            setCurrentState(newState);
	            getCurrentState().setStateMachine(this);
 			
	            try{
	            	getCurrentState().onEnteringState();
	            } catch (Exception e1) {
	            	LogWrapper.get(LogWrapper.CTI).error("Error exceuting onEnteringState code for state " + getCurrentState().getStateName(), e1);
	            }

            }     
            // Fired even when newState is null, meaning no transition; publishStateChange and
            // afterStateChangePublished also receive that null.
            getOperationProxy().getCtiNotificationManager().notifyObservers("CTI_SM_STATE_CHANGED", newState);
            
			
			CTIClientInfo publishedInfo = publishStateChange(origState, newState, e);
            
            if (reportEventToClient) {
                CTIClientEventInfo clientInfo = buildEventToSendToClient(e);
                sendClientEventInfo(clientInfo);
            }
            
            afterStateChangePublished(origState, newState, publishedInfo);
            
        } catch (Exception e2) {
        	// A failed event drives the machine to manual mode once. The instanceof guard stops
        	// endless recursion if handling VceManualMode itself fails.
        	LogWrapper.get(LogWrapper.CTI).error("processEvent: cannot get new state",e2);
        	// fall back to manual mode, unless this already was the manual mode event
        	if (!(e instanceof VceManualMode)) {
        		processEvent(new VceManualMode());
        	}
        }
        // Runs after every event, including inside the nested fallback call, so queued events are
        // handled while the monitor is still held.
        operationProxy.handleQueueEvents();
    	setInsideProcessEvent(false);
	}

	protected abstract void afterStateChangePublished(AbstractCTIState oldState, AbstractCTIState newState, CTIClientInfo publishedInfo);

	public AbstractCTIState processGenericEvent(ICTIEvent wrapperEvent) throws Exception{
		LogWrapper.get(LogWrapper.CTI, this).debug("@@@ (" + 
				agentInformation.getName() + ") I current state " + getCurrentState().getStateName() + 
				" got cti event " + wrapperEvent.getClass().getName());
		
		// User events are checked first, so a user event that is also a VceOperationFailed is
		// handled as a user event.
		if (isUserEvent(wrapperEvent))
			return handleUserEvent(wrapperEvent);
		else if (wrapperEvent instanceof VceOperationFailed)
			return handleOperationFailure((VceOperationFailed)wrapperEvent);
		else
			return handleCTIEvent(wrapperEvent);
	}

	/**
	 * Walks up the event's class chain and tries each class as the exact parameter type. For
	 * example, for an event class B extending A where the state declares
	 * translateToGenericEvent(A), the lookup with B fails, a warning is logged and then A matches.
	 * Interfaces are not tried. The result is null once the chain passes Object.
	 */
	protected Method getTranslateMethod(ICTIEvent wrapperEvent) {
		Method translateMethod = null;
		boolean foundTranslateMethod = false;
		boolean translateMethodDoesNotExist = false;
		Class<?> currentMethodParamClass = wrapperEvent.getClass();
		while (!foundTranslateMethod && !translateMethodDoesNotExist) {
			try {
				translateMethod = getCurrentState().getClass().getMethod("translateToGenericEvent", currentMethodParamClass);
				foundTranslateMethod = true;
			} catch (NoSuchMethodException e) {		
				
				
				try {
					translateMethod = getCurrentState().getClass().getMethod("translateToGenericEvent", currentMethodParamClass);
					foundTranslateMethod = true;
				} catch (Exception e2) {
					LogWrapper.warn(LogWrapper.CTI, "No Such Method Found in AbstractCTIStateMachine.getTranslateMethod(), Could be an unexpected event, " + e2.getMessage());
				}			
				
				
				
				currentMethodParamClass = currentMethodParamClass.getSuperclass();
				if (currentMethodParamClass == null) // we have reached the end of the inheritance tree
					translateMethodDoesNotExist = true;
			}			
		}
		return translateMethod;		
	}
	
	/**
	 * Translation yields null, or a retry with manipulateCTIEvent, or a handler call. If either
	 * translation returns null, the state stays and the method returns null. A
	 * StateOperationException thrown inside the translator or the handler selects the handler for
	 * that error name. Any other InvocationTargetException is rethrown to processEvent, which
	 * starts the manual-mode fallback. All remaining exceptions, including a handler missing from
	 * every package, are logged and the machine stays in its state.
	 */
	protected AbstractCTIState handleCTIEvent(ICTIEvent wrapperEvent)
			throws Exception, InvocationTargetException {
		AbstractCTIState returnState = null;
		
		GenericEvent genericEvent = null;
		try{
		    Method translateMethod = getTranslateMethod(wrapperEvent);
		    
		    if (translateMethod == null) {
		    	LogWrapper.error("@@@ no generic event found in state: " + currentState + " for CTI event: " + wrapperEvent.toString());
		    	LogWrapper.error("staying in current state: " + currentState);
		    	// Cleared so that getCurrentTranslatedEvent does not report the previous event's
		    	// translation.
		    	currentTranslatedEvent = null;
		    	return null;
		    }
		    

		    // Translate to generic event
		    currentTranslatedEvent = (GenericEvent)translateMethod.invoke(getCurrentState(), wrapperEvent);
		    
		    genericEvent = currentTranslatedEvent;
		    // if no generic event found, retry with the manipulated event
		    if (genericEvent == null) {
		    	ICTIEvent manipulateEvent = manipulateCTIEvent(wrapperEvent);
		    	genericEvent = (GenericEvent)translateMethod.invoke(getCurrentState(), manipulateEvent);
		    	currentTranslatedEvent = genericEvent;
		    	
			    if (genericEvent == null){
			    	LogWrapper.get(LogWrapper.CTI, this).error("@@@ no generic event found for event " + wrapperEvent.getClass().getName() + " with parameters: " +  wrapperEvent.toString() );
			    	return null;
		    	}
		    }
		    
			
		    // Handle generic event
		    LogWrapper.get(LogWrapper.CTI, this).debug("@@@ (" + 
					agentInformation.getName() + ") Ib generic event is " + genericEvent.toString());
		    			    
		    returnState = runHandler(genericEvent);
        }
        catch (InvocationTargetException invocationException) {
            if (invocationException.getTargetException() instanceof StateOperationException) {
            	StateOperationException stateOperationException = (StateOperationException)invocationException.getTargetException();
            	LogWrapper.get(LogWrapper.CTI, this).debug("running operationException handler: " + stateOperationException.getErrorName());
            	
            	returnState = runHandler(stateOperationException, genericEvent);
            	
            } else throw invocationException;
        } catch (Exception ex){
        	LogWrapper.get(LogWrapper.CTI, this).error("@@@ Error In AbstractCTIStateMachine.processEvent() Exception caught: " + ex.getMessage() + ", Cause: " + ex.getCause() + " on event " + wrapperEvent.toString(), ex);
        }
        return returnState;
	}

	private boolean isUserEvent(ICTIEvent wrapperEvent) {
		return wrapperEvent instanceof IVoiceUserEvent || wrapperEvent instanceof IOpenMediaUserEvent;
	}
	
	
	/**
	 * Returns the class from the first package in the lookup list that has one with this simple
	 * name. A null hierarchy leaves the list empty, so ClassNotFoundException is thrown at once.
	 */
	public Class<?> getStateClass(String stateName) throws Exception
	{
		Class<?> stateClass = null;
		List<Package> lookupPackages = new ArrayList<Package>();
		
        AbstractCTIStateMachineHeirarchy heirarchy = operationProxy.getStateMachineHeirarchy();
        if (heirarchy != null)
        	lookupPackages = heirarchy.getValidLookUpPackages(this);
        
        for (int i=0;i<lookupPackages.size();i++) {
        	Package currentPackage = lookupPackages.get(i);
        	try{
    	        stateClass = Class.forName(currentPackage.getName()+"." + stateName ,true,this.getClass().getClassLoader());
        		LogWrapper.get(LogWrapper.CTI, this).debug("found class " + stateClass.getName() + " for state " + stateName + " in package " + currentPackage.getName());
        		return stateClass;
        	}
        	catch(ClassNotFoundException ex) {
        		LogWrapper.get(LogWrapper.CTI, this).debug("getStateClass(): state class for state " + stateName + " not found in package " + currentPackage.getName());
        	}
        }
        throw new ClassNotFoundException("state class for state " + stateName + " not found; looked from package " + this.getClass().getPackage().getName());
	}

	

	protected Class<?> getStateClass(AbstractCTIState state) throws Exception
	{
		String stateName = state.getClass().getName();
		// For example, "a.b.Ready" becomes "Ready"; a name without a dot is kept whole, because
		// lastIndexOf returns -1.
		stateName = stateName.substring(stateName.lastIndexOf('.') + 1);
		return getStateClass(stateName);
	}
	
	/**
	 * User events are never reported back to the client as CTI events; every other event is.
	 */
	protected boolean shouldSendCTIEventToClient(ICTIEvent origEvent) {
		if (isUserEvent(origEvent)) 
			return false;
		else 
			return true;
	}


	protected abstract CTIClientInfo publishStateChange(AbstractCTIState oldState, AbstractCTIState newState, ICTIEvent ctiEvent);
	

	/**
	 * Returns null for events that must not be reported; sendClientEventInfo then does nothing.
	 */
	protected CTIClientEventInfo buildEventToSendToClient(ICTIEvent origEvent) {
		if (!shouldSendCTIEventToClient(origEvent)) {
			return null;
		}
		CTIClientEventInfo eventInfo = new CTIClientEventInfo(origEvent);
		eventInfo.setStateMachineFields(this);
		
		return eventInfo;
	}

	protected void sendClientEventInfo(CTIClientEventInfo clientState) {
        if (clientState == null)
            return;
        
		
		reportCtiEventToClient("receivedCTIEvent", clientState);
	}

	/**
	 * Pushes the event to the agent's session under uiTag. Push failures are logged and not
	 * propagated, so they never stop state processing.
	 */
	private void reportCtiEventToClient(String uiTag, CTIClientEventInfo clientData)
	{
		try {
	       	LogWrapper.get(LogWrapper.CTI, this).debug("In state.ReportClientUI() reporting CTI Event " + clientData.getClass().getSimpleName());
	       	
	       	PushHelper.pushMessage(sessionInformation.getSession(),uiTag,clientData);

		} catch (Exception ex) {
	       	LogWrapper.get(LogWrapper.CTI, this).error("Error In state.reportCtiEventToClient() exception caught: " + ex.getMessage(), ex);
		}
	}
	
	public abstract String getCurrentAgentState();
	public abstract void setCurrentAgentState(String agentState);
	
	
	/**
	 * Observers are notified first; then the UI manager receives the state together with this
	 * machine's channel type.
	 */
	protected void sendClientInfo(String uiTag, CTIClientInfo clientState) 
	{
		// Notify observers
		getOperationProxy().getCtiNotificationManager().notifyObservers("CTI_CLIENT_STATE_CHANGED", clientState);
		
		// send client info
		String channelType = getStateMachineChannel();
		getAgentInformation().getUiManager().reportClientUI(uiTag, clientState, channelType);
		
		LogWrapper.get(LogWrapper.CTI, this).debug("In AbstractCTIStateMachine.sendClientInfo() uiTag:" + uiTag + ", channel type:" + channelType + ", changing client UI state to: " + clientState.clientStateName);
	}
	
	public IAgentInformation getAgentInformation() {
        return agentInformation;
    }


    public void setAgentInformation(IAgentInformation agentInformation) {
        this.agentInformation = agentInformation;
    }
	
	public ISessionInformation getSessionInformation() {
        return sessionInformation;
    }


    public void setSessionInformation(ISessionInformation sessionInformation) {
        this.sessionInformation = sessionInformation;
    }

	public IVoiceInformation getVoiceInformation() {
        return voiceInformation;
    }


    public void setVoiceInformation(IVoiceInformation ctiInformation) {
        this.voiceInformation = ctiInformation;
    }
	
	
	public AbstractCTIOperationProxy getOperationProxy() {
        return operationProxy;
    }
    

    public ICTIBehaviorHandler getCtiBehaviorHandler()
    {
        return this.ctiBehaviorHandler;
    }


    public void setOperationProxy(AbstractCTIOperationProxy operationProxy) {
        this.operationProxy = operationProxy;
    }

	public IOpenMediaInformation getOpenMediaInformation() {
		return openMediaInformation;
	}

	public void setOpenMediaInformation(IOpenMediaInformation openMediaInformation) {
		this.openMediaInformation = openMediaInformation;
	}








	public void setCtiBehaviorHandler(ICTIBehaviorHandler ctiBehaviorHandler) {
        this.ctiBehaviorHandler = ctiBehaviorHandler;
    }

	/**
	 * On first use it builds NotInitialized through getState. The instance created here only
	 * supplies the simple name, so the actual class comes from the first hierarchy package that
	 * defines NotInitialized. If that fails, the error is logged, currentState stays null and null
	 * is returned.
	 */
	public AbstractCTIState getCurrentState() {
        if (currentState == null) {
            try {
                setCurrentState(getState(new com.soltario.jad.cti.voice.state.NotInitialized(this)));
                LogWrapper.debug("initialized state to NotInitialized");

            } catch (Exception e1) {
                LogWrapper.error("cannot initialize state to NotInitialized", e1);
            }
        }
	    return currentState;
	}
	
	
	public void setCurrentState(AbstractCTIState currentState) {
		this.currentState = currentState;
	}
	
	/**
	 * The handler is named from getCtiOperationHandler; for example, "makeCall" calls onMakeCall.
	 * Any exception from that attempt, whether the handler is missing or it failed inside, retries
	 * with onOperationFailed. Exceptions from the retry propagate.
	 */
	protected AbstractCTIState handleOperationFailure(VceOperationFailed wrapperEvent) throws Exception {
		GenericEvent genericEvent = new GenericEvent(wrapperEvent);
		String name = wrapperEvent.getCtiOperationHandler();
		genericEvent.setEventName(name);
		genericEvent.setData(wrapperEvent.getData());
		genericEvent.setErrMessage(wrapperEvent.getErrorMessage());
		
		try
		{
		    return runHandler(genericEvent);
		}
		catch (Exception e)
		{
			LogWrapper.info("specific error handler was not found, activating the default one");
		    name = "operationFailed";
		    genericEvent.setEventName(name);

            return runHandler(genericEvent);
		}
	}

	
	/**
	 * The handler name comes from the event's simple class name; for example, a class named
	 * DialRequest calls onDialRequest. Only a handler missing from the whole hierarchy is ignored,
	 * which leaves the state unchanged; other exceptions propagate.
	 */
	protected AbstractCTIState handleUserEvent(ICTIEvent wrapperEvent) throws Exception {        
		try{
			GenericEvent genericEvent = new GenericEvent(wrapperEvent);
			genericEvent.setEventName(wrapperEvent.getClass().getSimpleName());
			currentTranslatedEvent = genericEvent;
		
			return runHandler(genericEvent);

		} catch(NoMethodFoundForStateException e) {
			// we might not be able to find the event method handler for the user event.
			LogWrapper.warn(LogWrapper.CTI, "handleUserEvent: Ignoring errors of not finding a state in the hierarchy:" + e.getMessage());
		}
		return null;
	}

	public boolean isInsideProcessEvent() {
		return insideProcessEvent;
	}

	public void setInsideProcessEvent(boolean insideProcessEvent) {
		this.insideProcessEvent = insideProcessEvent;
	}

	public GenericEvent getCurrentTranslatedEvent() {
		return currentTranslatedEvent;
	}

	public void setCurrentTranslatedEvent(GenericEvent currentTranslatedEvent) {
		this.currentTranslatedEvent = currentTranslatedEvent;
	}

	public abstract boolean checkAndSetACW() throws Exception;
	
	/**
	 * Compares the client state name, ignoring case, against the four manual constants. A null
	 * state or a null name returns false. This test is separate from isAutomaticMode, which looks
	 * at the class name instead.
	 */
	protected boolean isCTIManualState(AbstractCTIState state) {
		if (state != null) {
			String clientStateName = state.getClientStateName();
			
			if (	clientStateName != null && 
					(	clientStateName.equalsIgnoreCase(CTIClientConstants.ClientState.MANUAL_READY) ||
							clientStateName.equalsIgnoreCase(CTIClientConstants.ClientState.MANUAL_INCALL) ||
							clientStateName.equalsIgnoreCase(CTIClientConstants.ClientState.MANUAL_FIRST_INCALL) ||
							clientStateName.equalsIgnoreCase(CTIClientConstants.ClientState.MANUAL_DISPOSITION)) )
			{
				return true;
			}
		}
		
		return false;
	}
	
}
