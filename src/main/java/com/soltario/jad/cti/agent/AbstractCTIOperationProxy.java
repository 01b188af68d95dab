/*
 * Base for channel proxies that send CTI commands and handle incoming events. init delegates to
 * initStateMachines, where subclasses can build their state machine and hierarchy by loading
 * classes named after a package through the two reflective helpers. Attach-data writes and deletes
 * are forwarded to the subclass's CommandDispatcher. Reads go through the abstract
 * getAttachedData(callId) and are narrowed to one key. Events can be queued by queueEvent from
 * several threads and are taken one per handleQueueEvents call into processEvent, which resets
 * event timers for non-user events.
 */
package com.soltario.jad.cti.agent;

import com.soltario.jad.cti.command.CommandDispatcher;
import com.soltario.jad.cti.error.CTIException;
import com.soltario.jad.cti.event.EventTimerManager;
import com.soltario.jad.cti.events.openMedia.user.IOpenMediaUserEvent;
import com.soltario.jad.cti.events.voice.user.IVoiceUserEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.state.AbstractCTIStateMachineHeirarchy;
import com.soltario.jad.interfaces.ICTIEvent;
import com.soltario.jad.logging.LogWrapper;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.springframework.util.StringUtils;

public abstract class AbstractCTIOperationProxy extends AbstractCTIInformation implements ICTIOperationProxy{

    protected transient ICTIBehaviorHandler ctiBehaviorHandler;
    
    protected int gatewayIndex =  0;
    protected String gatewayUrl =  null;
    /**
     * A lock-free concurrent queue, so queueEvent and handleQueueEvents may run on different
     * threads. Events leave in arrival order.
     */
    protected ConcurrentLinkedQueue<ICTIEvent> eventQueue =  new ConcurrentLinkedQueue<ICTIEvent>();

    @Override
    public abstract String getAttachDataKeyInSession();

    @Override
    public abstract String getChannelType();
	
    @Override
	public void init() throws Exception {
		initStateMachines();
	}
    
    public  abstract void initStateMachines() throws Exception;
    
    


	protected abstract String getDefaultPackageForProvider(String provider);

    

	protected AbstractCTIStateMachine getStateMachineByPackageName(String packageName) throws Exception {
    	// Builds the class name by appending .StateMachine, so com.example.voice gives
    	// com.example.voice.StateMachine. The class is loaded and initialised with this class's
    	// own loader and needs a public no-argument constructor. A missing class or constructor,
    	// or a type that is not an AbstractCTIStateMachine, throws to the caller.
    	String stateMachineFullClassName = packageName + ".StateMachine";
        LogWrapper.get(LogWrapper.CTI).debug("trying to use " + stateMachineFullClassName + " as the CTI voice state machine");
        Class<?> smClass = Class.forName(stateMachineFullClassName,
                                         true,
                                         this.getClass().getClassLoader());
        Constructor<?> smCon = smClass.getConstructor();
        AbstractCTIStateMachine sm = (AbstractCTIStateMachine) smCon.newInstance();
        LogWrapper.get(LogWrapper.CTI).debug("successfully created state machine of type " + stateMachineFullClassName);
        return sm;
	}
	
	
	protected AbstractCTIStateMachineHeirarchy getStateMachineHeirarchyByPackageName(String packageName) throws Exception {

		// Same lookup as getStateMachineByPackageName, but for the class named
		// StateMachineHeirarchy, with that exact spelling, in the given package.
		String stateMachineFullClassName = packageName + ".StateMachineHeirarchy";
		LogWrapper.get(LogWrapper.CTI).debug("trying to use " + stateMachineFullClassName + " as the CTI voice state machine heirarchy");
		Class<?> smHeirarchyClass = Class.forName(stateMachineFullClassName, true, this.getClass().getClassLoader());
		Constructor<?> smCon = smHeirarchyClass.getConstructor();
		AbstractCTIStateMachineHeirarchy smHeirarchy = (AbstractCTIStateMachineHeirarchy) smCon.newInstance();
		LogWrapper.get(LogWrapper.CTI).debug("successfully created state machine heirarchy of type " + stateMachineFullClassName);
		
		return smHeirarchy;
	}
    
    @Override
    public boolean hasStateMachine() {
    	return this.stateMachine != null;
    }


    public abstract Object getAttachedData(String callId) throws CTIException;

	public String getAttachedData(String callId, String key) throws CTIException {
        
        // Null data and non-map data are both failures, because only a Map can be searched by key.
        Object data = getAttachedData(callId);
        String value = "";
        
        if (data == null) {
        	throw new CTIException("getAttachedData returned null for callId: " + callId);
        }
        
        if (!(data instanceof Map)) {
            LogWrapper.error(LogWrapper.CTI, "CTI11011", callId);
        	throw new CTIException("calling getAttachedData with key when attachedData is not a map");
        }
        else {
            
            // The unchecked cast does not inspect the entries, and the lookup below reads this
            // copy. The catch turns any failure during the copy into an unchecked RuntimeException
            // rather than a CTIException.
            HashMap<String, String> mapData = new HashMap<String,String>();
            try {
            	@SuppressWarnings("unchecked")
				Map<String,String> dataFromMap = (Map<String, String>) data; 
            	mapData.putAll(dataFromMap);
            }
            catch(Exception e) {
                LogWrapper.error(LogWrapper.CTI, "AbstractCTIOperation.getAttachedData: reflective operation failed", callId);
                throw new RuntimeException(e);
            }
            
        	// A key that is present with a null value returns null. An absent key is logged with
        	// code CTI11012 and thrown as a CTIException, so the empty default is never returned.
        	if (mapData != null && mapData.containsKey(key)) {
        		value = mapData.get(key);
        	}
        	else {
                LogWrapper.error(LogWrapper.CTI, "CTI11012", callId, key);
        		throw new CTIException("attached data key does not exist");
        	}
        }
        return value;
    }
    
    
	/**
	 * sets state machine for voice or openmedia
	 * @param stateMachine
	 */
	public void setStateMachine(AbstractCTIStateMachine stateMachine) {
		this.stateMachine = stateMachine;
	}

    /**
     * CTIOperationProxy will delete attach data with given key, 
     * using the command dispatcher
     * @param key
     * @param callId
     * @param dn
     * @throws Exception
     */
    @Override
    public void deleteAttachData (String key, String callId, String dn) throws Exception {

    	// No argument checks are made here. The dispatcher takes callId, dn, key in that order,
    	// unlike this method's key-first signature.
    	getCommandDispatcher().deleteAttachData(callId, dn, key);
    	
    }

    /**
     * CTIOperationProxy will attach data given key value, callId and dn
     * using the command dispatcher.
     * @param key
     * @param value
     * @param callId
     * @param dn
     * @throws Exception
     */
    @Override
    public void attachData(String key, String value, String callId, String dn) throws Exception {
    	
    	// The value must be non-null and the key and callId non-empty. hasLength accepts
    	// whitespace, so a key of a single space passes, and dn is not checked at all.
    	if (value == null) {
    		throw new IllegalArgumentException("In attachData got illegal NULL value");
    	}
    	
    	if (!StringUtils.hasLength(key)) {
    		throw new IllegalArgumentException("In attachData got illegal key, null or empty");
    	}
    	
    	if (!StringUtils.hasLength(callId)) {
    		throw new IllegalArgumentException("In attachData got illegal callId, null or empty");
    	}    	
    	getCommandDispatcher().attachData(key, value, callId, dn);
    	
    	
    }

    @Override
    public abstract void setCommandDispatcher(CommandDispatcher cd);
    
    @Override
    public abstract CommandDispatcher getCommandDispatcher();

	/* (non-Javadoc)
     * @see com.soltario.jad.cti.ICTIOperationProxy#queueEvent(com.soltario.jad.interfaces.ICTIEvent)
     */
	@Override
	public void queueEvent(ICTIEvent e) {
		eventQueue.add(e);
		
	}

	/* (non-Javadoc)
     * @see com.soltario.jad.cti.ICTIOperationProxy#handleQueueEvents()
     */
	@Override
	public void handleQueueEvents() {
		// Handles at most one event per call, the oldest. A caller that needs to drain the queue
		// must call repeatedly.
		ICTIEvent e = null;
		if (eventQueue.size() > 0) {
			e = eventQueue.poll();
			processEvent(e);
		}
		
	}

	@Override
	public void processEvent(ICTIEvent e) {
		/**
		 * reset the timer if not a user event
		 */
		if( !(e instanceof IVoiceUserEvent) && !(e instanceof IOpenMediaUserEvent)){
			if(getCommandDispatcher().getCtiEventTimerMgr() != null)
			{
				getCommandDispatcher().getCtiEventTimerMgr().resetTimersForEvent(e);
			}
		}
		
	}
	
	protected transient EventTimerManager ctiEventTimerMgr = null;
	public EventTimerManager getCtiEventTimerMgr() {
		return ctiEventTimerMgr;
	}
	public void setCtiEventTimerMgr(EventTimerManager ctiEventTimerMgr) {
		this.ctiEventTimerMgr = ctiEventTimerMgr;
	}
	public ICTIBehaviorHandler getCtiBehaviorHandler() {
		return ctiBehaviorHandler;
	}
	public void setCtiBehaviorHandler(ICTIBehaviorHandler ctiBehaviorHandler) {
		this.ctiBehaviorHandler = ctiBehaviorHandler;
	}
	
}
