/*
 * Managed session for one workspace HTTP session: it gathers agent, CTI, script and security data
 * into a serializable data object and can terminate the workspace remotely. populateSessionData
 * switches the thread's context class loader to this class's loader and emulates the request scope
 * over the HTTP session found by the id in the session data. It then fills the data in a fixed
 * order and restores both the loader and the scope. The collaborators are transient and injected
 * by setters, so after deserialization they are null until set again, except the emulator, which
 * is rebuilt lazily. Failed unregistrations are recorded in the shared sessions holder and handled
 * on init.
 */
package com.soltario.session.jad;

import com.soltario.jad.core.ServletContextHolder;
import com.soltario.jad.cti.ICTIManager;
import com.soltario.jad.cti.agent.IAgentInformation;
import com.soltario.jad.cti.agent.IVoiceInformation;
import com.soltario.jad.cti.agent.IVoiceOperationProxy;
import com.soltario.jad.cti.party.IPartyManagerInfo;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.external.db.JFAPDataBaseAccess;
import com.soltario.jad.interfaces.InternalService;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.rap.provider.GroupsProvider;
import com.soltario.logging.LoggerManager;
import com.soltario.metadata.SoltarioType;
import com.soltario.service.client.ServiceLocator;
import com.soltario.session.AbstractManagedSession;
import com.soltario.session.ManagedSessionData;
import com.soltario.session.ManagedSessionId;
import com.soltario.session.ManagedSessionSearchingCriteria;
import com.soltario.session.SessionManager;
import com.soltario.session.SessionStatus;
import com.soltario.session.SessionType;
import com.soltario.session.exceptions.SessionUnavailableException;
import com.soltario.session.jad.util.WorkspaceManagedSessionUtil;
import com.soltario.session.web.HttpManagedSessionId;
import com.soltario.session.web.SessionRegistrationFilter;
import com.soltario.session.web.SessionsInformationHolder;
import com.soltario.spring.web.context.request.RequestContextListenerEmulator;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

@SoltarioType(name="Workspace Managed Session")
public class WorkspaceManagedSessionImpl extends AbstractManagedSession {
	
	protected static final transient Logger logger = LoggerManager.getInstance().getLogger("Debug", "WorkspaceSessionManager", null, null,SessionRegistrationFilter.class.getName());

	private static final long serialVersionUID = 1L;
	
	/**
	 * Serialized with the session. Its id must be an HttpManagedSessionId, since every lookup
	 * casts it.
	 */
	private WorkspaceManagedSessionData sessionData = new WorkspaceManagedSessionData();
	/**
	 * Refreshed from sessionData each time it is read through getSessionSearchingCriteria, and
	 * during populateSessionData.
	 */
	private WorkspaceManagedSessionSearchingCriteria searchingCriteria = new WorkspaceManagedSessionSearchingCriteria();
	
	private transient ICTIManager ctiManager;
	private transient SessionsInformationHolder sessions;
	/**
	 * Transient and therefore null after deserialization; handleContext and restoreContext
	 * recreate it before use.
	 */
	private transient RequestContextListenerEmulator emulator = new RequestContextListenerEmulator();
	private transient JFAPDataBaseAccess dba;
	private transient ServiceLocator serviceLocator;
	private transient GroupsProvider groupsProvider;
	private transient SessionManager sessionManager;
	
	@Override
	public WorkspaceManagedSessionData getSessionData() {
		return sessionData;
	}

	public void setSessionData(WorkspaceManagedSessionData sessionData) {
		this.sessionData = sessionData;
	}

	public void setCtiManager(ICTIManager ctiManager) {
		this.ctiManager = ctiManager;
	}
	
	public void setSessions(SessionsInformationHolder sessions) {
		this.sessions = sessions;
	}
	
	public void setDba(JFAPDataBaseAccess dba) {
		this.dba = dba;
	}

	/**
	 * Set to true only after a successful unregister in unregisterFromSessionManager, and never
	 * reset.
	 */
	private boolean unregisterd = false;
	
	/**
	 * Runs the sessions holder's handling of the ids recorded when unregistering failed. The
	 * sessions holder must be set first, or this throws NullPointerException.
	 */
	public void init() {
		sessions.handleFailedToUnregisterSessions();
	}	

	/**
	 * Resolves this session's HttpSession and starts request-context emulation on it, so the
	 * populate steps run with that session in scope. If the session cannot be found, it throws
	 * SessionUnavailableException before any emulation starts.
	 */
	private void handleContext() {

		HttpManagedSessionId myId = (HttpManagedSessionId)sessionData.getId(); 
		
		String sessionid = myId.getSessionid();
		logger.debug("handleContext() for "+sessionid);
		HttpSession session = fetchHttpSession();
		
		if (session==null){
			String msg = "Failed to fetch the HttpSession for "+sessionid+". It will be impossible to invoke the"+ 
						" operations. The SessionRegistrationListener may not appear in web.xml or the session was expired.";
			logger.error(msg);
			throw new SessionUnavailableException(msg);
		}
		logger.debug("Going to emulate the session scope for session "+sessionid);		
		// The emulator is transient; rebuild it if deserialization left it null.
		if(emulator == null) {
			emulator = new RequestContextListenerEmulator();
		}
		emulator.emulate(session);		
	}

	private void restoreContext() {
		logger.debug("restoreContext()");
		if(emulator == null) {
			emulator = new RequestContextListenerEmulator();
		}
		emulator.stopEmulation();		
	}

	/**
	 * Looks the session up by its id in the sessions holder. The result may be null, which both
	 * callers check.
	 */
	public HttpSession fetchHttpSession() {
		HttpManagedSessionId myId = (HttpManagedSessionId) sessionData.getId();
		String sessionid = myId.getSessionid();
		logger.debug("Fetching session for  "+ServletContextHolder.getSessionCookieName()+" = "+sessionid);
		return sessions.getSession(sessionid);
	}
	
	/**
	 * Fills the agent name, extension, terminal, CTI agent name and phone id. A missing agent name
	 * or extension becomes N/A, so later steps can read the agent name without a null check.
	 */
	private void populateAgentInformationAndCtiExtenstion() {
		IAgentInformation agentInformation = ctiManager.getAgentInformation();

		if (agentInformation != null) {
			String agentName = agentInformation.getAgentId();
			if (agentName==null){
				agentName = "N/A";
			}
			sessionData.setAgentName(agentName);
			
			String ctiExtention = agentInformation.getExtension();
			// A null or empty extension falls back to the party's DN once the proxy has its state
			// machine (the login starts it after the session registers).
			IVoiceOperationProxy voiceOperationProxy = ctiManager.getVoiceOperationProxy();
			// For example, a null extension with a proxy that has a state machine and an agent
			// party DN of 4021 gives 4021. An empty extension with no party info stays empty,
			// because only null is replaced by N/A below.
			if ((ctiExtention == null || ctiExtention.length() == 0 || ctiExtention.equals("")) && voiceOperationProxy != null && voiceOperationProxy.hasStateMachine()){
				// no extension available - use the directory number from the party
				IPartyManagerInfo partyManagerInfo = voiceOperationProxy.getPartyManagerInfo();
				if (partyManagerInfo != null && partyManagerInfo.getAgentPartyInfo() != null) {
					ctiExtention = partyManagerInfo.getAgentPartyInfo().getDN();
				}
			}
			if (ctiExtention==null){
				ctiExtention = "N/A";
			}
			sessionData.setCtiExtention(ctiExtention);
			
			sessionData.setTerminalId(agentInformation.getTerminalId());
			sessionData.setCtiAgentName(agentInformation.getCtiAgentName());
			sessionData.setCtiPhoneId(agentInformation.getCtiPhoneID());
			
		} else {
			logger.warn("The agentInformation is null. CTI related data is not available");
			sessionData.setAgentName("N/A");
			sessionData.setCtiExtention("N/A");
		}
	}

	/**
	 * The script name comes from the database, keyed by application name and the party's DNIS.
	 * Each missing link (proxy or state machine, party info, DNIS) yields N/A with a warning.
	 */
	private void populateScriptName() {
		
		IVoiceOperationProxy voiceOperationProxy = ctiManager.getVoiceOperationProxy();

		if (voiceOperationProxy != null && voiceOperationProxy.hasStateMachine()) {
			
			IPartyManagerInfo partyManagerInfo = voiceOperationProxy.getPartyManagerInfo();

			if (partyManagerInfo != null) {
				
				String callerId = partyManagerInfo.getDNIS();

				if (callerId != null) {
					// Requires dba to be set. A null result is stored as N/A.
					String scriptName = dba.getRTNScriptId(sessionData.getApplicationName(), callerId);
					if (scriptName==null){
						scriptName="N/A";
					}
					sessionData.setScriptName(scriptName);
					
				} else {
					logger.warn("The callerId is null. The scriptName is not available");
					sessionData.setScriptName("N/A");
				}
			} else {
				logger.warn("The partyManagerInfo is null. The scriptName is not available");
				sessionData.setScriptName("N/A");
			}
		} else {
			logger.warn("The voiceOperationProxy or the stateMachine is null. The scriptName is not available");
			sessionData.setScriptName("N/A");
		}
	}
	
	/**
	 * The status is mapped from the proxy's current voice state. When voice information or the
	 * state machine is missing, the status becomes NotAvailable and the CTI defined and connected
	 * flags are left as they were.
	 */
	private void populateCtiStatus() {

		IVoiceInformation voiceInformation = ctiManager.getVoiceInformation();

		if (voiceInformation != null) {
			IVoiceOperationProxy voiceOperationProxy = ctiManager.getVoiceOperationProxy();

			if (voiceOperationProxy != null && voiceOperationProxy.hasStateMachine()) {
				AbstractVoiceState currentState = voiceOperationProxy.getCurrentState();
				logger.debug("The state is " + currentState);
				CTIStatus ctiStatus = WorkspaceManagedSessionUtil.getCtiStatus(currentState);
				sessionData.setCtiStatus(ctiStatus);
				
				sessionData.setCtiDefined(voiceInformation.hasSupportedCTIProvider());
				// Connected requires a supported provider and no login by phone; a supported
				// provider with phone login gives false.
				sessionData.setCtiConnected(voiceInformation.hasSupportedCTIProvider() && !voiceInformation.isLoginToCTIByPhone());
			} else {
				logger.warn("The voiceOperationProxy or the stateMachine is null. The ctiStatus is not available");
				sessionData.setCtiStatus(CTIStatus.NotAvailable);				
			}			
		} else {
			logger.warn("The voiceInformation is null. The ctiStatus is not available");
			sessionData.setCtiStatus(CTIStatus.NotAvailable);
		}
	}

	/**
	 * Order matters: the agent name must be set before createSearchCriteria and
	 * populateUserSecurityData read it.
	 */
	public ManagedSessionData populateSessionData() {
		
		ClassLoader contextClassLoader = replaceContextClassLoader();
			
		try {
			handleContext();
		} catch (RuntimeException e) {
			restoreContextClassLoader(contextClassLoader);
			throw e;
		}

		try {
			populateAgentInformationAndCtiExtenstion();
			populateScriptName();
			populateCtiStatus();
			
			createSearchCriteria();
			
			populateSessionAttributes();
			populateUserSecurityData();
		} catch (Exception e) {
			LogWrapper.error(e);
			throw new SessionUnavailableException("Not all session attributes were initialized yet");
		} finally {
			// Runs on both the success and failure paths, so the thread leaves with its original
			// loader and no emulated scope.
			restoreContextClassLoader(contextClassLoader);
				
			restoreContext();
		}
			
		return getSessionData();
	}

	private void populateSessionAttributes() {
		sessionData.setSessionStatus(SessionStatus.IDLE);
		sessionData.setSessionType(SessionType.WORKSPACE);
	}

	/**
	 * Skips the group lookup for the N/A placeholder; otherwise groupsProvider must be set.
	 */
	private void populateUserSecurityData() {
		String agentName = sessionData.getAgentName(); 
		if (!agentName.equals("N/A")) {
			sessionData.setAgentGroups(groupsProvider.getGroupsForAgent(agentName));
		}
	}

	private void createSearchCriteria() {
		searchingCriteria.setAgentName(sessionData.getAgentName());
	    searchingCriteria.setApplicationName(sessionData.getApplicationName());
	}

	/**
	 * Installs this class's loader on the current thread and returns the previous context loader
	 * so the caller can restore it. The restore helper is reused for the switch.
	 */
	private ClassLoader replaceContextClassLoader() {
		ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();
		
		ClassLoader classLoader = getClass().getClassLoader();
		
		restoreContextClassLoader(classLoader);
		
		return contextClassLoader;
	}

	private void restoreContextClassLoader(ClassLoader contextClassLoader) {
		Thread.currentThread().setContextClassLoader(contextClassLoader);
	}

	
	/**
	 * Unregisters locally before the remote call, so a failed remote lookup still leaves the
	 * session unregistered. The loader is restored even if the remote call throws.
	 */
	public void terminate(String status){
		
		ClassLoader contextClassLoader = replaceContextClassLoader();
		
		try{
			String url = sessionData.getEncodedUrl();
			LogWrapper.debug("Terminating with url " + url);
			LogWrapper.debug("Terminate session with status: " + (status!=null?status:"")); 
			
			unregisterFromSessionManager();
			
			// The remote InternalService is located by the session's encoded URL.
			InternalService internalService = (InternalService)serviceLocator.lookupRemote(url, InternalService.class.getName());
			internalService.terminate(status);
		} finally {
			restoreContextClassLoader(contextClassLoader);
		}
	}
	
	/**
	 * Terminates with a null status, which is logged as an empty string.
	 */
	public void terminate(){
		terminate(null);
	}

	/**
	 * Reads the managed session id stored on the HTTP session. With no HTTP session or no id,
	 * nothing is unregistered and nothing is recorded.
	 */
	private void unregisterFromSessionManager() {
		
		LogWrapper.debug("unregisterFromSessionManager()");

		HttpSession session = fetchHttpSession();
		
		ManagedSessionId id = session != null ? (ManagedSessionId)session.getAttribute("managed_session_id") : null;
		
		LogWrapper.debug("Fetched the ManagedSession.MANAGED_SESSION_ID_KEY from HttpSession "+id);
		
		try{
			if (id!=null){
				LogWrapper.debug("unregisterFromSessionManager: unregistering managed session " + id);
				sessionManager.unregisterManagedSession(id);
				unregisterd = true;
				LogWrapper.debug("unregisterFromSessionManager: managed session was unregistered");
			}
		}catch(Exception e){
			
			LogWrapper.warn("Failed to unregister managed session "+id+". The session may be expired. "+e.getMessage());
			
			// Records the id so that a later init can handle it; the unregisterd flag stays false.
			sessions.addFailedToUnregisterSession(id);
		}

	}

	/**
	 * Rebuilds the criteria from the current session data before returning the shared instance.
	 */
	@Override
	public ManagedSessionSearchingCriteria getSessionSearchingCriteria() {
		createSearchCriteria();
		return searchingCriteria;
	}

	public void setServiceLocator(ServiceLocator serviceLocator) {
		this.serviceLocator = serviceLocator;
	}

	public void setSessionManager(SessionManager sessionManager) {
		this.sessionManager = sessionManager;
	}

	public boolean isUnregisterd() {
		return unregisterd;
	}

	public GroupsProvider getGroupsProvider() {
		return groupsProvider;
	}

	public void setGroupsProvider(GroupsProvider groupProvider) {
		this.groupsProvider = groupProvider;
	}
}
