/*
 * Turns CTI notifications and API calls into push messages for the current session and reads its
 * disposition settings through SettingsDao. init, and failoverRecovery, register observers so that
 * call starts and a "Disposition" resync push INIT_DISPOSITION. START_DISPOSITION pushes
 * START_DISPOSITION, and END_DISPOSITION pushes UPDATE_DISPOSITON_STATE with "false". Code lookups
 * go through DispositionDao and notify code-loaded listeners before returning. Collaborators and
 * listener lists are transient, so after deserialization the collaborators stay null until their
 * setters run again.
 */
package com.soltario.jad.agentDisposition;

import com.soltario.jad.agentDisposition.dao.interfaces.DispositionDao;
import com.soltario.jad.agentDisposition.entities.DispositionCode;
import com.soltario.jad.agentDisposition.events.AgentDispositionData;
import com.soltario.jad.agentDisposition.events.DispositionEvent;
import com.soltario.jad.agentDisposition.events.DispositionEventImpl;
import com.soltario.jad.agentDisposition.events.DispositionEventListener;
import com.soltario.jad.agentDisposition.events.DispositionInitializedListener;
import com.soltario.jad.agentDisposition.events.DispositionsCodesLoadedEvent;
import com.soltario.jad.agentDisposition.events.DispositionsCodesLoadedEventImpl;
import com.soltario.jad.agentDisposition.events.DispositionsCodesLoadedListener;
import com.soltario.jad.agentDisposition.settings.DispositionSetting;
import com.soltario.jad.agentDisposition.web.CodeSelection;
import com.soltario.jad.configuration.settings.SettingsDao;
import com.soltario.jad.core.JadThreadLocal;
import com.soltario.jad.cti.ICTINotificationManager;
import com.soltario.jad.cti.agent.VoiceOperationProxy;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.Disposition;
import com.soltario.jad.cti.voice.state.ManualDisposition;
import com.soltario.jad.failover.FailOverAware;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.push.PushHelper;
import com.soltario.jad.taskManager.TaskManagerSetting;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DispositionManagerImpl implements DispositionManagerHandler,
		FailOverAware, Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Injected through its setter; being transient, it is lost whenever the object is serialized.
	 */
	private transient DispositionDao dispositionDao;

	private transient SettingsDao settingsDao;
	private transient ICTINotificationManager<String> notificationManager;
	private transient VoiceOperationProxy voiceOperationProxy;	
	/**
	 * readObject rebuilds these lists empty, so listeners registered before serialization are not
	 * carried over.
	 */
	private transient List<DispositionInitializedListener> dispositionInitializedListeners = new ArrayList<DispositionInitializedListener>();
	private transient List<DispositionEventListener> dispositionEventListeners = new ArrayList<DispositionEventListener>();
	private transient List<DispositionsCodesLoadedListener> dispositionsCodeLoadedListeners = new ArrayList<DispositionsCodesLoadedListener>();
	/**
	 * A null value means no override, so the setting is read. Once setAutomaticDispositionEnabled
	 * is called, the stored value wins, and nothing here resets it to null.
	 */
	private Boolean autoDispositionEnabled = null;
	private static final String START_DISPOSITION_KEY = "START_DISPOSITION";
	private static final String SEND_DISPOSITION_KEY = "SEND_DISPOSITION";
	private static final String INIT_DISPOSITION_KEY = "INIT_DISPOSITION";
	/**
	 * The key text, spelling included, is pushed exactly as written, so renaming it changes what
	 * the session receives.
	 */
	private static final String SELECT_DISPOSITON_CODE = "SELECT_DISPOSITON_CODE";
	private static final String UPDATE_DISPOSITON_STATE = "UPDATE_DISPOSITON_STATE";

	@Override
	public void addListener(DispositionEventListener listener) {
		LogWrapper.debug("adding a new DispositionEventListener listener");
		// Duplicates are not checked; a listener added twice is notified twice.
		this.dispositionEventListeners.add(listener);
	}

	@Override
	public void addListener(DispositionInitializedListener listener) {
		LogWrapper.debug("adding a new DispositionInitializedListener listener");
		this.dispositionInitializedListeners.add(listener);
	}

	@Override
	public void addListener(DispositionsCodesLoadedListener listener) {
		LogWrapper
				.debug("adding a new DispositionsCodesLoadedListener listener");
		this.dispositionsCodeLoadedListeners.add(listener);
	}

	@Override
	public void removeListener(DispositionEventListener listener) {
		this.dispositionEventListeners.remove(listener);
	}

	@Override
	public void removeListener(DispositionsCodesLoadedListener listener) {
		this.dispositionsCodeLoadedListeners.remove(listener);
	}

	@Override
	public void removeListener(DispositionInitializedListener listener) {
		this.dispositionInitializedListeners.remove(listener);
	}

	@Override
	public void invokeDispositionInitializedEvent() {

		LogWrapper.debug("DispositionManagerImpl."
				+ "invokeDispositionInitializedEvent()");
		// Listeners run in registration order on the caller's thread. An exception from one stops
		// the rest and reaches the caller. Adding or removing a listener from inside a callback
		// makes the ArrayList iterator throw ConcurrentModificationException.
		for (DispositionInitializedListener l : this.dispositionInitializedListeners) {
			l.afterDispositionInitialized();
		}
	}

	@Override
	public void invokeDispositionEvent(AgentDispositionData agentDispositionData) {

		LogWrapper.debug("DispositionManagerImpl."
				+ "invokeDispositionEvent()");
		// One event object is shared by all listeners of this dispatch.
		DispositionEvent event = new DispositionEventImpl(agentDispositionData);
		
		for (DispositionEventListener listener : this.dispositionEventListeners) {
			listener.dispositionPerformed(event);
		}

	}

	/**
	 * Fired on every code fetch by getAllCodes and getCodesForParent, including fetches that
	 * return no codes.
	 */
	public void invokeDispositionsCodesLoadedEvent(List<DispositionCode> codes) {
		LogWrapper.debug("DispositionManagerImpl."
				+ "invokeDispositionEvent(codes)");
		DispositionsCodesLoadedEvent event = new DispositionsCodesLoadedEventImpl(
				codes);
		for (DispositionsCodesLoadedListener listener : this.dispositionsCodeLoadedListeners) {
			listener.onDispositionsCodesLoaded(event);
		}
	}

	@Override
	public void setSelection(String code, int index, boolean editable) {

		CodeSelection codeSelection = new CodeSelection();
		codeSelection.setCode(code);
		codeSelection.setEditable(editable);
		// In hierarchy mode the index is always 0
		if (this.isCodeHierarchy()) {
			LogWrapper
					.debug("DispositionManagerImpl.setSelection in hierarchy mode, index=0");
			// For example, setSelection("X", 2, true) with codeHierarchy on publishes the code
			// with index 0.
			index = 0;
		}
		codeSelection.setIndex(index);

		publishMessage(SELECT_DISPOSITON_CODE, codeSelection);
	}

	@Override
	public void setSelection(String code, boolean editable) {
		// index 0 by default
		setSelection(code, 0, editable);
	}

	public boolean isCodeHierarchy() {
		// Each setting is read from SettingsDao on every call, with no caching. It is grouped
		// under DispositionSetting, except showCallbackButton, which is read under
		// TaskManagerSetting.
		return settingsDao.getBooleanSetting("codeHierarchy",
				DispositionSetting.class.getName());
	}

	public int getDispositionCount() {
		return settingsDao.getIntSetting("dispositionCount",
				DispositionSetting.class.getName());
	}

	public boolean isDispositionEnabled() {
		return settingsDao.getBooleanSetting("dispositionEnabled",
				DispositionSetting.class.getName());
	}

	public boolean isLoadOnlyFirstLevel() {
		return settingsDao.getBooleanSetting("loadFirstLevel",
				DispositionSetting.class.getName());
	}

	public boolean isShowCallbackButton() {
		return settingsDao.getBooleanSetting("showCallbackButton", TaskManagerSetting.class.getName());
	}

	@Override
	public boolean isAgentInDispositionState() {
		AbstractVoiceState currentState = voiceOperationProxy.getCurrentState();
		LogWrapper
				.debug("DispositionManagerImpl.isAgentInDispositionState()  currentState="
						+ currentState);
		// Only the Disposition and ManualDisposition states count. Any other state, including
		// null, yields false.
		return currentState instanceof Disposition
				|| currentState instanceof ManualDisposition;
	}

	@Override
	public void startDisposition() {
		publishMessage(START_DISPOSITION_KEY);
	}

	@Override
	public void sendDisposition() {
		publishMessage(SEND_DISPOSITION_KEY);
	}
	
	public void init() {
		LogWrapper.debug("DispositionManagerImpl.init()");
		registerToCTINotifications();
	}
	

	private void initDisposition() {
		publishMessage(INIT_DISPOSITION_KEY);
	}

	private void resyncDispositionstate(String changeMode) {
		// Only the exact mode "Disposition" re-initializes; all other modes are ignored.
		if (changeMode.equals("Disposition")) {
			initDisposition();
		}
	}

	private void updateDispositionState(boolean state) {
		// The flag travels as the string "true" or "false"; in this class only END_DISPOSITION
		// sends it, always with false.
		publishMessage(UPDATE_DISPOSITON_STATE, String.valueOf(state));
	}

	/**
	 * Takes the session from JadThreadLocal, not from a parameter. Any push failure is caught and
	 * logged with DM1000 and the key, so callers, the CTI observers included, never see it and the
	 * message is dropped.
	 */
	private void publishMessage(String key, Serializable value) {
		try {		
			LogWrapper.debug("Going to publish a message with key=" + key);
			if (value instanceof CodeSelection) {
				CodeSelection codeSelection = (CodeSelection) value;
				LogWrapper.debug("Message details: code="
						+ codeSelection.getCode() + " index="
						+ codeSelection.getIndex() + " editable:"
						+ codeSelection.isEditable());
			}
			PushHelper.pushMessage(JadThreadLocal.getSession(), key, value);
		} catch (Exception e) {
			LogWrapper.error(DispositionErrors.FAILED_TO_PUBLISH_A_MESSAGE
					.getErrorCode(), new Object[]{key, e});
			LogWrapper.error(e);
		}
	}

	private void publishMessage(String key) {
		// Key-only messages are pushed with an empty string as their value.
		publishMessage(key, "");
	}

	public List<DispositionCode> getAllCodes(boolean onlyFirstLevel) {
		// Listeners are told about the codes before they are returned to the caller.
		List<DispositionCode> codes = dispositionDao.getAllCodes(onlyFirstLevel);
		invokeDispositionsCodesLoadedEvent(codes);
		return codes;
	}
	
	public List<DispositionCode> getCodesForParent(String parentCode) {
		List<DispositionCode> codes = dispositionDao.getCodesForParent(parentCode);
		invokeDispositionsCodesLoadedEvent(codes);
		return codes;
	}

	
	public void setDispositionDao(DispositionDao dispositionDao) {
		this.dispositionDao = dispositionDao;
	}

	public void setSettingsDao(SettingsDao settingsDao) {
		this.settingsDao = settingsDao;
	}

	public void setNotificationManager(
			ICTINotificationManager<String> notificationManager) {
		this.notificationManager = notificationManager;

	}

	public void setVoiceOperationProxy(
			VoiceOperationProxy voiceOperationProxy) {
		this.voiceOperationProxy = voiceOperationProxy;
	}

	/**
	 * Registers the listeners of a performed disposition that the context declares (the call
	 * reason auditing).
	 */
	public void setDispositionEventListeners(List<DispositionEventListener> listeners) {
		// Routes each listener through addListener, so entries are appended to any listeners
		// already registered.
		for (DispositionEventListener listener : listeners) {
			addListener(listener);
		}
	}

	@Override
	public boolean isAutomaticDispositionEnabled() {
		// For example, after setAutomaticDispositionEnabled(false) this returns false even if the
		// stored setting is true.
		if (autoDispositionEnabled != null){
			return autoDispositionEnabled;
		}
		return  settingsDao.getBooleanSetting("automaticDispositionEnabled", DispositionSetting.class.getName());
	}

	@Override
	public void setAutomaticDispositionEnabled(boolean enable) {
		this.autoDispositionEnabled=enable;	
	}

	
	@Override
	public void failoverRecovery(HttpServletRequest request,
			HttpServletResponse response) {
		// Failover recovery only re-registers the CTI observers; the listener lists are not
		// refilled here.
		registerToCTINotifications();
	}
	
	
	private void readObject(ObjectInputStream in)
			throws IOException, ClassNotFoundException{
		// Restores the non-transient autoDispositionEnabled; the transient lists would be null
		// without the assignments that follow.
		in.defaultReadObject();
		
	    dispositionInitializedListeners = new ArrayList<DispositionInitializedListener>();
		dispositionEventListeners = new ArrayList<DispositionEventListener>();
		dispositionsCodeLoadedListeners = new ArrayList<DispositionsCodesLoadedListener>();
	}
	
	/**
	 * Each call adds six new observers to the notification manager, one per notification name
	 * below. Every observer ignores its argument except the resync one.
	 */
	private void registerToCTINotifications(){
		this.notificationManager.addObserver(new Observer() {
			public void update(Observable o, Object arg) {
				initDisposition();
			}
		}, "START_MANUAL_CALL");

		this.notificationManager.addObserver(new Observer() {
			public void update(Observable o, Object arg) {
				initDisposition();
			}
		}, "START_BUSINESS_CALL");

		this.notificationManager.addObserver(new Observer() {
			public void update(Observable o, Object arg) {
				initDisposition();
			}
		}, "START_INTERNAL_CALL");

		this.notificationManager.addObserver(new Observer() {
			public void update(Observable o, Object arg) {
				startDisposition();
			}
		}, "START_DISPOSITION");

		this.notificationManager.addObserver(new Observer() {
			public void update(Observable o, Object arg) {
				updateDispositionState(false);
			}
		}, "END_DISPOSITION");

		this.notificationManager.addObserver(new Observer() {
			@SuppressWarnings("unchecked")
			public void update(Observable o, Object arg) {
				// The resync argument is read as a map; a missing "changeMode" entry gives null.
				Map<String, String> map = (Map<String, String>) arg;
				String changeMode = map.get("changeMode");
				resyncDispositionstate(changeMode);
			}
		}, "RESYNC_STATUS_UPDATED");
	}

}
