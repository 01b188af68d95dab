/*
 * Drives the web client's disposition script through server push, turning CTI notifications into
 * push messages. addNotifications registers one observer for START_DISPOSITION, which calls
 * loadDispositionScript, and one for UNLOAD_SCRIPT, which calls unloadScript. The two flags follow
 * one edit: a successful unload push sets scriptUnloadedCalled, and a later load then raises
 * reloadDispositionScript. The session information and notification manager are transient, so both
 * must be set again after deserialization before failoverRecovery registers the observers again.
 */
package SYSTEM.global.managers.script;

import com.soltario.jad.cti.ICTINotificationManager;
import com.soltario.jad.cti.agent.ISessionInformation;
import com.soltario.jad.failover.FailOverAware;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.push.PushHelper;

import java.util.Observable;
import java.util.Observer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DefaultCallScriptBehaviorHandler implements AbstractCallScriptBehaviorHandler, FailOverAware {
	private static final long serialVersionUID = 1L;
	/**
	 * Relative page path sent as the loadDisposition payload, unless a subclass overrides
	 * getDispositionScriptUrl.
	 */
	private static final String DEFAULT_DISPOSITION_SCRIPT_URL = "USER/flows/callDisposition/callDisposition.jsf";
	
	/**
	 * Not serialized, so null after failover until set again through the setters.
	 */
	protected transient ISessionInformation sessionInformation;
	protected transient ICTINotificationManager<String> ctiNotificationManager; 
	
	/*
	 * Represents if during current edit, a new Script should be pushed to web-client
	 */
	protected boolean reloadDispositionScript = false;
	
	/*
	 * Represents if during current edit, an unload_script command was pushed to web-client
	 */
	protected boolean scriptUnloadedCalled = false;
	
	public ICTINotificationManager<String> getCtiNotificationManager() {
		return ctiNotificationManager;
	}

	public void setCtiNotificationManager(ICTINotificationManager<String> ctiNotificationManager) {
		this.ctiNotificationManager = ctiNotificationManager;
	}
	
	/**
	 * ctiNotificationManager must already be set, because both helpers call addObserver on it.
	 */
	public void addNotifications(){
		addStartDispositionNotification();
		addUnloadScriptNotification();
	}
	
	public ISessionInformation getSessionInformation() {
		return sessionInformation;
	}

	public void setSessionInformation(ISessionInformation sessionInformation) {
		this.sessionInformation = sessionInformation;
	}

	public boolean isNavigationBarEnabled(){
		return true;
	}

	public void loadDispositionScript(){
		try {
			HttpServletRequest request = getSessionInformation().getRequest();
			PushHelper.pushMessage(request, "loadDisposition", getDispositionScriptUrl());
			// A load that follows an earlier unload counts as a reload; this method raises the
			// flag but never clears it.
			if (scriptUnloadedCalled) {
				setReloadDispositionScript(true);
			}
		}
		catch (Exception pushEx) {
			LogWrapper.error("error pushing load disposition script", pushEx);
		}
	}
	
	private void addUnloadScriptNotification() {
		ctiNotificationManager.addObserver(new Observer(
                ) {
	            public void update(Observable arg0, Object arg1) {
	            	unloadScript();
	            }
	        }, "UNLOAD_SCRIPT");
		
	}
	
	private void addStartDispositionNotification() {
		ctiNotificationManager.addObserver(new Observer(
                ) {
	            public void update(Observable arg0, Object arg1) {
	                loadDispositionScript();
	            }
	        }, "START_DISPOSITION");
		
	}
	
	public String getDispositionScriptUrl(){
		return DEFAULT_DISPOSITION_SCRIPT_URL;
	}
	
	/**
	 * Registers the observers on the notification manager again, so setCtiNotificationManager must
	 * have been called first.
	 */
	public void failoverRecovery(HttpServletRequest httpServletRequest,
			HttpServletResponse response) {
		addNotifications();
	}
	
	public void unloadScript(){
		try {
			HttpServletRequest request = getSessionInformation().getRequest();
			// The payload is empty, and the flag is set only when the push did not throw.
			PushHelper.pushMessage(request, "unload_script", "");
			scriptUnloadedCalled = true;
		}
		catch (Exception ex) {
			LogWrapper.error("error pushing unload script", ex);
        }
	}
	
	
	public boolean isReloadDispositionScript() {
		return reloadDispositionScript;
	}

	public void setReloadDispositionScript(boolean reloadDispositionScript) {
		this.reloadDispositionScript = reloadDispositionScript;
	}

	public boolean isScriptUnloadedCalled() {
		return scriptUnloadedCalled;
	}

	public void setScriptUnloadedCalled(boolean scriptUnloadedCalled) {
		this.scriptUnloadedCalled = scriptUnloadedCalled;
	}

 
}
