package SYSTEM.global.managers;

import SYSTEM.global.SharedData;

import com.soltario.jad.JadConstants;
import com.soltario.jad.core.UrlParameters;
import com.soltario.jad.cti.CTIOutboundInfo;
import com.soltario.jad.cti.CTIStateCodeInfo;
import com.soltario.jad.cti.ExternalServiceForCTIImpl;
import com.soltario.jad.cti.ICTIManager;
import com.soltario.jad.cti.ICTINotificationManager;
import com.soltario.jad.cti.agent.IAgentInformation;
import com.soltario.jad.cti.agent.ICTIBehaviorHandler;
import com.soltario.jad.cti.agent.ICTIVoiceTimersInformation;
import com.soltario.jad.cti.agent.IOpenMediaInformation;
import com.soltario.jad.cti.agent.IOpenMediaOperationProxy;
import com.soltario.jad.cti.agent.IScriptInformation;
import com.soltario.jad.cti.agent.ISessionInformation;
import com.soltario.jad.cti.agent.IVoiceInformation;
import com.soltario.jad.cti.agent.IVoiceOperationProxy;
import com.soltario.jad.cti.command.GatewayControlInterface;
import com.soltario.jad.cti.error.CTIException;
import com.soltario.jad.cti.error.StateOperationException;
import com.soltario.jad.cti.events.voice.cti.VceManualMode;
import com.soltario.jad.cti.events.voice.cti.internal.VceSemiManualMode;
import com.soltario.jad.cti.media.MediaOperationProxy;
import com.soltario.jad.cti.party.PartyManager;
import com.soltario.jad.cti.sla.SLABehavior;
import com.soltario.jad.dialList.model.interfaces.DialListManager;
import com.soltario.jad.external.db.JFAPDataBaseAccess;
import com.soltario.jad.failover.FailOverAware;
import com.soltario.jad.interfaces.ICTIEvent;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.push.HttpRequestWrapper;
import com.soltario.jad.services.interfaces.cti.gateway.ICTIEventCBHandler;
import com.soltario.jad.services.interfaces.cti.gateway.ICTIGatewayServices;
import com.soltario.jad.smartPad.interfaces.SmartPadManagerHandler;
import com.soltario.jad.test.smt.recording.ISMTRecordingEngine;
import com.soltario.management.AbstractUrlCalculator;
import com.soltario.service.client.IServiceLocator;
import com.soltario.service.client.providerinfo.RemoteProviderInfo;

import java.security.Principal;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.util.StringUtils;

/**
 * Per-session CTI manager. It wires the voice, media and open media proxies to the CTI gateway,
 * logs the agent in and out, and falls back to manual CTI mode when no supported provider is
 * available.
 */
public class CTIManager implements AbstractManager, JadConstants, ICTIManager,CloneableManager,FailOverAware
{
	private static final long serialVersionUID = 1L;

	/**
	 * The collaborators are transient, so only the SMT settings, the SMT flag and the last
	 * conversation ID are serialized with this manager.
	 */
	private transient SharedData globalApp;

	protected transient IVoiceInformation voiceInformation;
	protected transient IOpenMediaInformation openMediaInformation;
	protected transient IAgentInformation agentInformation;
	protected transient ISessionInformation sessionInformation;
	protected transient IScriptInformation scriptInformation;
	protected transient ICTINotificationManager<String> ctiNotificationManager;
	protected transient IVoiceOperationProxy voiceOperationProxy;
	protected transient IOpenMediaOperationProxy openMediaOperationProxy;
	protected transient MediaOperationProxy mediaOperationProxy;
	protected transient ICTIBehaviorHandler ctiBehaviorHandler;
	protected transient SLABehavior slaBehavior;
	protected transient DialListManager dialListManager;
	protected transient ICTIEventCBHandler ctiEventHandler;
	private transient ICTIVoiceTimersInformation callTimers;

	protected transient JFAPDataBaseAccess dba;
	protected transient UrlParameters urlParameters;
	private transient ISMTRecordingEngine smtEngine;
	private String smtRecordingModeOrUrl = null;
	private boolean activateSMTTest = false;

	protected transient IServiceLocator serviceLocator;
	protected transient AbstractUrlCalculator urlCalculator;

	protected transient RemoteProviderInfo gatewayProviderWrapper;

	private String lastConverstionId = null;

	@Override
	public SharedData getGlobalApp()
	{
		return globalApp;
	}

	/**
	 * @param globalApp
	 */
	@Override
	public void setGlobalApp(SharedData globalApp)
	{
		this.globalApp = globalApp;
	}

	/**
	 * @param attached_data
	 * @return locale from data
	 */
	public String getLocaleFromAttachedData(String attached_data)
	{
		return "en";
	}

	/**
	 * Initialize CTI, create CTI manager and connect to the CTI service
	 * 
	 * @throws Exception
	 */
	protected void initCTI(HttpServletRequest request) throws Exception
	{
		try
		{
			// In "Global" configuration mode (any case) the CTI phone ID is the agent name, and
			// the CTI agent table is not read.
			String configMode = getVoiceInformation().getConfigurationMode();
			if (configMode != null && configMode.equalsIgnoreCase("Global"))
			{
				// in case of global log in, the CTI-phone-Id = name of the agent:
				getAgentInformation().setCtiPhoneID(getAgentInformation().getName());
			}
			else
			{
				readSettingsFromCtiAgentTable(getAgentInformation().getName());
			}

			// The SMT flag is set from the login cookies, which are read before initCTI runs.
			handleSMTests();

			if (getVoiceInformation().hasSupportedCTIProvider())
			{
				// 1. Lookup the CTI spi.
				lookupCTI();

				// 2. invoke init on the CTI proxy

				String gwUrl = calculateGatewayURL(request);
				// The gateway URL is set on the provider wrapper before the gateway service is
				// looked up.
				gatewayProviderWrapper.setUrl(gwUrl);
				// lookup the gateway
				ICTIGatewayServices gatewayService = (ICTIGatewayServices) serviceLocator.lookup(ICTIGatewayServices.class.getName(),
						"spi-CTIGateway");

				// init the open media operation proxy
				if (getOpenMediaInformation().isCustomItemsEnabled())
				{
					getOpenMediaOperationProxy().init();
					getOpenMediaOperationProxy().getCommandDispatcher().setGatewayService(gatewayService);
				}
				
				// init the media operation proxy
				getMediaOperationProxy().init();
				getMediaOperationProxy().getCommandDispatcher().setGatewayService(gatewayService);

				// init the voice operation proxy
				getVoiceOperationProxy().getCommandDispatcher().setGatewayService(gatewayService);
				// The voice dispatcher gets the gateway service before init() runs. The media and
				// open media proxies are initialized first and wired afterwards.
				getVoiceOperationProxy().init();
				SmartPadManagerHandler sp = ((ExternalServiceForCTIImpl) getVoiceOperationProxy().getExternalService()).getSmartPad();
				sp.getCtiNotificationManager();
				setAgentEventFilters();
				// 3. connect agent
				if (getVoiceInformation().isCtiSeparateLogin())
				{
					handleSeparateCTILoginMode();
				}
				else
				{
					loginCTI();
				}
			}
			else
			{
				// working in manual CTI mode if no CTI provider exists.
				if("manual".equalsIgnoreCase(getVoiceInformation().getCtiProvider()))
				{
					LogWrapper.debug(LogWrapper.CTI, "manual CTI Provider is being used");
				}
				else
				{
					LogWrapper.error(LogWrapper.CTI, "Invalid CTI Provider: '" + getVoiceInformation().getCtiProvider() + "', using manual mode");
				}

				// init voice in manual mode
				getVoiceOperationProxy().initManualMode();

				initializeManualCTIAgent(request);
			}

		}
		catch (CTIException e)
		{
			LogWrapper.error(LogWrapper.CTI, "Error while initializing CTI ", e);
			initializeManualCTIAgent(request);
		}

		// Initialize this agents address book and the recently dialed numbers lists from the Database:
		LogWrapper.debug("Initializing the address book and the recently dialed numbers lists from the database");
		// This runs after the automatic path, the manual path and the CTIException fallback alike.
		dialListManager.init();

	}

	/**
	 * login to CTI.
	 * 
	 * @throws Exception
	 */
	protected void loginCTI() throws Exception
	{
		// Login is sent only when the agent does not log in by phone and the provider is not
		// cisco. A StateOperationException is logged and does not stop initialization.
		if (!getVoiceInformation().isLoginToCTIByPhone()
				&& !getVoiceInformation().getCtiProvider().equalsIgnoreCase("cisco"))
		{
			try
			{
				getVoiceOperationProxy().login();
			}
			catch (StateOperationException e)
			{
				LogWrapper.debug("Failed to login to CTI: "+e.getMessage()+", "+e.getCause());
			}

			String msg = "### Agent " + getAgentInformation().getName() + " with extension " + getAgentInformation().getExtension()
					+ " Connected to CTI in AUTOMATIC mode ###";
			LogWrapper.debug(msg);
		}
		else if (getVoiceInformation().getCtiProvider().equalsIgnoreCase("cisco"))
		{
			LogWrapper.debug(LogWrapper.CTI, "cisco CTI Provider is being used, no login until session set to agent mode");
		}
	}

	/**
	 * separate CTI login: moves the voice proxy to the semi-manual state machine.
	 * 
	 * @throws Exception
	 */
	protected void handleSeparateCTILoginMode() throws Exception
	{
		// The proxy must be on the semi-manual state machine before the semi-manual event is
		// processed.
		getVoiceOperationProxy().moveToSemiManualStateMachine();
		// update jad state:
		ICTIEvent semiManualEvent = new VceSemiManualMode();
		getVoiceOperationProxy().processEvent(semiManualEvent);
	}

	private String calculateGatewayURL(HttpServletRequest request)
	{
		String gwUrl = "";
		try
		{
			gwUrl = dba.getGlobalSettingValue("CTIGatewayLocation");
		}
		catch (Exception ex)
		{
			LogWrapper.warn("Failed to get CTI_GATEWAY_LOCATION " + ex.getMessage());
		}

		// if the value is 'CurrentInstance' then replace it with the configured URL Calculations
		if ("CurrentInstance".equalsIgnoreCase(gwUrl) || !StringUtils.hasText(gwUrl))
		{
			gwUrl = urlCalculator.calculateUrl("CTIGateway", "CTIGateway", "InvocationService");
		}
		LogWrapper.debug("initCTI - gatewayProviderWrapper set URL: " + gwUrl);
		return gwUrl;
	}

	private void handleSMTests()
	{
		// SMT recording initialization and SMT test information
		// =====================================================
		if (activateSMTTest)
		{
			smtEngine.toString();
		}
	}

	/**
	 * @throws Exception
	 */
	protected void lookupCTI() throws Exception
	{
		// override when required.
	}

	/**
	 * logout from CTI.
	 */
	public void logoutCTI(HttpSession session)
	{
		// Send notifications that the agent logged out;
		if (activateSMTTest)
		{
			globalApp.getCTIManager().getCtiNotificationManager().notifyObservers("SMT_STOP");
			LogWrapper.debug("sending PROJECT_NOTIFICATIONS.SMT_STOP");
		}
		LogWrapper.debug("about to log out from CTI");
		// Transfer data for the current customer call is cleared before any proxy is torn down.
		if ( getVoiceOperationProxy().getPartyManagerInfo().getCustomerInfo() != null )
		{
			String customerCallId = getVoiceOperationProxy().getPartyManagerInfo().getCustomerInfo().getCallId();
			getVoiceOperationProxy().getExternalService().cleanDataToTransfer(customerCallId);
		}
		// Each teardown step has its own try, so a failure is logged and the later steps still
		// run. The order is media destroy, voice logout, open media logout, then voice proxy
		// destroy.
		try
		{
			getMediaOperationProxy().destroy();
			LogWrapper.debug("successfully destroyed MediaOperationProxy");
		}
		catch (Exception e)
		{
			LogWrapper.error(LogWrapper.CTI, "Failed to logout from Media", e);
		}
		try
		{
			// Voice logout is sent only for a non-manual provider, when the agent did not log in
			// by phone and the proxy is still connected.
			if(!getVoiceInformation().isManualCtiProvider() && !getVoiceInformation().isLoginToCTIByPhone() && getVoiceOperationProxy().isCTIConnected())
			{
				boolean duplicateLogoff = false;
				// With genesys, a session marked by "jad.duplicate.login" was ended by a duplicate
				// login, as the log says, so the CTI logout is skipped for it.
				if(session != null && session.getAttribute("jad.duplicate.login")!=null && getVoiceInformation().getCtiProvider().equalsIgnoreCase("genesys"))
				{
					duplicateLogoff = true;
					LogWrapper.debug("This session is terminated by duplicated session, skip CTI logout");
				}
				if(!duplicateLogoff)
				{
					getVoiceOperationProxy().logout();
					LogWrapper.debug("successfully logged out from Voice CTI");
				}
			}
		}
		catch (Exception e)
		{
			LogWrapper.error(LogWrapper.CTI, "Failed to logout from voice CTI", e);
		}
		try
		{
			if (getOpenMediaInformation().hasOpenMedia())
			{
				getOpenMediaOperationProxy().logoutMultimedia();
				LogWrapper.debug("successfully logged out from OpenMedia CTI");
			}
		}
		catch (Exception e)
		{
			LogWrapper.error(LogWrapper.CTI, "Failed to logout from OpenMedia", e);
		}
		try
		{
			// The voice proxy is destroyed only when a supported provider was in use, which is the
			// only path that calls init() on it.
			if (getVoiceInformation().hasSupportedCTIProvider()) // only destroy CTI when there is support for it
			{
				getVoiceOperationProxy().destroy();
				LogWrapper.debug("successfully destroyed CTI");
			}
		}
		catch (Exception e)
		{
			LogWrapper.error(LogWrapper.CTI, "Failed to logout from CTI", e);
		}
	}

	/**
	 * checks if this CTI provider is supported by the CTI Provider
	 * 
	 * @return true when a specific provider is supported (ctc, genesys, aes, cisco).
	 */
	public boolean isCTIProviderSupported(String ctiProvider)
	{
		// Provider names match in any case. Null or an unknown name returns false and is logged as
		// an error.
		if("ctc".equalsIgnoreCase(ctiProvider) ||
				"genesys".equalsIgnoreCase(ctiProvider) ||
				"aes".equalsIgnoreCase(ctiProvider) ||
				"cisco".equalsIgnoreCase(ctiProvider))
			return true;
		if("manual".equalsIgnoreCase(ctiProvider))
		{
			// working in manual CTI mode if no CTI provider exists.
			LogWrapper.debug(LogWrapper.CTI, "no CTI Provider , working in manual CTI mode");
			return false;
		}
		LogWrapper.error(LogWrapper.CTI, "CTI Provider is not supported: " + ctiProvider);
		return false;
	}

	/**
	 * set the events types which will be send by CTI
	 */
	public void setAgentEventFilters()
	{
	}

	public String getConversationID()
	{
		String conversationID = "";
		try
		{
			conversationID = getAgentInformation().getName() + "-" + getAgentInformation().getAgentId() + "-"
					+ getAgentInformation().getTerminalId() + "-" + getAgentInformation().getLoginTime().longValue();
			lastConverstionId = conversationID;
		}
		catch (Exception e)
		{
			// If any part cannot be read, for example when no login time is set yet, the ID from
			// the last successful build is returned instead.
			return lastConverstionId.replace(' ', '_');
		}
		return lastConverstionId.replace(' ', '_');
	}

	public void onCreate()
	{
		// override when required.
	}

	/**
	 * extended method, override when needed
	 */
	public void settingsLookup()
	{
		// override when needed
	}

	public void login(HttpServletRequest request) throws Exception
	{
		Principal principal = request.getUserPrincipal();
		if (principal != null)
		{
			// The trimmed principal name becomes both the agent name and the agent ID. The
			// terminal ID is the client's remote address.
			String agentName = principal.getName().trim();
			getAgentInformation().setName(agentName);
			getAgentInformation().setTerminalId(request.getRemoteAddr());
			getAgentInformation().setAgentId(agentName);
		}
		else
		{
			// Without a principal, all three values are the literal string "NULL".
			getAgentInformation().setName("NULL");
			getAgentInformation().setTerminalId("NULL");
			getAgentInformation().setAgentId("NULL");
			LogWrapper.error("Could not find principal information");

		}

		HttpSession session = request.getSession();
		String machineName = urlParameters.getUrlParameter("jad.request.param.MachineName");
		String ctiProfileName = null;
		String mode = "";

		// One machine name parameter sets both the session's machine name and the agent's place.
		if (machineName != null)
		{
			getSessionInformation().setMachineName(machineName);
			getAgentInformation().setPlace(machineName);
		}
		if (mode != null)
			getSessionInformation().setWorkMode(mode);

		// extract ctiProfileName, mode and SMT settings from cookies
		Cookie[] cookies = getCookies(request);

		// Cookie names match in any case, and a later cookie with the same name overwrites an
		// earlier one. Any SMT cookie turns SMT testing on.
		for (Cookie c : cookies)
		{
			if ("CTIProfile".equalsIgnoreCase(c.getName()))
				ctiProfileName = c.getValue();
			if ("Mode".equalsIgnoreCase(c.getName()))
			{
				mode = c.getValue();
				session.setAttribute("jad.request.param.Mode", mode);
				getSessionInformation().setWorkMode(mode);
			}
			if ("SMT".equalsIgnoreCase(c.getName()))
			{
				activateSMTTest = true;
				session.setAttribute("jad.request.param.SMT", c.getValue());
				smtRecordingModeOrUrl = c.getValue();
				// For any value other than "Manual" the engine is initialized and "###" is
				// appended, so "rec" becomes "rec###".
				if (!smtRecordingModeOrUrl.equalsIgnoreCase("Manual"))
				{
					smtEngine.init();
					smtRecordingModeOrUrl = smtRecordingModeOrUrl.concat("###");
				}
			}
		}

		// update ctiProfileName if the cookie profile is valid
		if (dba.isValidCTIProfile(ctiProfileName))
		{
			getAgentInformation().setCtiProfileName(ctiProfileName);
			getVoiceInformation().setCtiProfileName(ctiProfileName);
			getOpenMediaInformation().setCtiProfileName(ctiProfileName);
		}

		// set client information
		long currentTime = System.currentTimeMillis();
		// The login time must be set before getConversationID() runs, because the time is part of
		// the ID.
		getAgentInformation().setLoginTime(currentTime);
		getSessionInformation().setContextPath(request.getContextPath());
		getSessionInformation().setSession(request.getSession());
		getSessionInformation().setSessionId(request.getSession().getId());
		getSessionInformation().setRequest(new HttpRequestWrapper(request));
		getSessionInformation().setProjectId(request.getContextPath());
		getSessionInformation().setConversationId(getConversationID());

			// CTI initialization errors are logged and not passed on, so login completes and
			// settingsLookup() still runs.
			try
			{
				initCTI(request);
			}
			catch(Exception e)
			{
				LogWrapper.error("error while logging in", e);
			}
			settingsLookup();
		
		try
		{
			LogWrapper.info(LogWrapper.SCRIPT, "conversation ID: " + getConversationID());
		}
		catch (Exception e)
		{
			LogWrapper.error(0, e);
		}

	}

	private Cookie[] getCookies(HttpServletRequest request)
	{
		Cookie[] cookies = request.getCookies();
		if(cookies == null)
		{
			// An empty array lets the cookie loop run with no null check when the request has no
			// cookies.
			return new Cookie[0];
		}
		return cookies;
	}

	/**
	 * @return get the CTI gateway model.
	 */
	public GatewayControlInterface getCTIControl()
	{
		return null;
	}

	/**
	 * @param url overrides the gateway url
	 * 
	 * @throws CTIException
	 */
	public void setGatewayEndPointUrl(String url) throws CTIException
	{

	}

	/**
	 * initialize the manual CTI
	 * 
	 * @param request
	 * @throws Exception
	 */
	public void initializeManualCTIAgent(HttpServletRequest request) throws Exception

	{
		// move the voice proxy to manual mode
		ICTIEvent manualEvent = new VceManualMode();
		// Processing the manual mode event moves the voice proxy into manual mode.
		getVoiceOperationProxy().processEvent(manualEvent);
	}

	/**
	 * Read settings from the CTI-agents table and put in memory
	 * 
	 * @param agentName
	 */
	protected void readSettingsFromCtiAgentTable(String agentName)
	{

		JFAPDataBaseAccess.CTIUser ctiUser = null;

		try
		{
			// Any failure here just means no values come from the CTI agent table.
			ctiUser = getGlobalApp().getJFAPDataBase().getCTIUser(agentName);
		}
		catch (Exception e)
		{
			LogWrapper.debug("not using CTI_AGENT table");
		}

		if (ctiUser != null)
		{
			// set the profile name in case using the server side profiles choice.
			if (!empty(ctiUser.CTIProfile) && dba.isValidCTIProfile(ctiUser.CTIProfile))
			{
				// The server-side profile replaces the current one only while it is empty or
				// "DEFAULT" (any case).
				if (empty(getVoiceInformation().getCtiProfileName()) || "DEFAULT".equalsIgnoreCase(getVoiceInformation().getCtiProfileName())) // allow update only while it is not defined or is DEFAULT,
																																				// then the profile will be updated according to the server value.
				{
					getAgentInformation().setCtiProfileName(ctiUser.CTIProfile);
					getVoiceInformation().setCtiProfileName(ctiUser.CTIProfile);
					getOpenMediaInformation().setCtiProfileName(ctiUser.CTIProfile);
				}
			}
			// Each table value only fills a field that is still empty, so values set earlier, for
			// example from cookies, win.
			if (!empty(ctiUser.ExtNumber) && empty(getAgentInformation().getExtension()))
				getAgentInformation().setExtension(ctiUser.ExtNumber);
			if (!empty(ctiUser.GroupId) && empty(getAgentInformation().getCTIGroup()))
				getAgentInformation().setCTIGroup(ctiUser.GroupId);
			if (!empty(ctiUser.CTILoginName) && empty(getAgentInformation().getCtiAgentName()))
				getAgentInformation().setCtiAgentName(ctiUser.CTILoginName);
			if (!empty(ctiUser.CTIPassword) && empty(getAgentInformation().getCtiAgentPassword()))
				getAgentInformation().setCtiAgentPassword(ctiUser.CTIPassword);
			if (!empty(ctiUser.AgentId) && empty(getAgentInformation().getCtiPhoneID()))
				getAgentInformation().setCtiPhoneID(ctiUser.AgentId);
		}

	}

	/**
	 * A whitespace-only string counts as empty here and in empty().
	 */
	protected boolean notEmpty(String s)
	{
		return s != null && s.trim().length() != 0;
	}

	protected boolean empty(String s)
	{
		return s == null || s.trim().length() == 0;
	}

	/**
	 * Destroy performs the full CTI logout. A null session only skips the duplicate-login check.
	 */
	public void onDestroy(HttpSession session)
	{
		logoutCTI(session);
	}

	/**
	 * @return the voiceInformation
	 */
	@Override
	public IVoiceInformation getVoiceInformation()
	{
		return voiceInformation;
	}

	/**
	 * @param voiceInformation the voiceInformation to set
	 */
	public void setVoiceInformation(IVoiceInformation voiceInformation)
	{
		this.voiceInformation = voiceInformation;
	}

	/**
	 * @return the openMediaInformation
	 */
	public IOpenMediaInformation getOpenMediaInformation()
	{
		return openMediaInformation;
	}

	/**
	 * @return the smtRecordingModeOrUrl
	 */
	public String getSmtRecordingModeOrUrl()
	{
		return smtRecordingModeOrUrl;
	}

	/**
	 * @return the activateSMTTest
	 */
	public boolean getActivateSMTTest()
	{
		return activateSMTTest;
	}

	/**
	 * @param openMediaInformation the openMediaInformation to set
	 */
	public void setOpenMediaInformation(IOpenMediaInformation openMediaInformation)
	{
		this.openMediaInformation = openMediaInformation;
	}


	/**
	 * @return the agentInformation
	 */
	@Override
	public IAgentInformation getAgentInformation()
	{
		return agentInformation;
	}

	/**
	 * @param agentInformation the agentInformation to set
	 */
	public void setAgentInformation(IAgentInformation agentInformation)
	{
		this.agentInformation = agentInformation;
	}

	/**
	 * @return the sessionInformation
	 */
	public ISessionInformation getSessionInformation()
	{
		return sessionInformation;
	}

	/**
	 * @param sessionInformation the sessionInformation to set
	 */
	public void setSessionInformation(ISessionInformation sessionInformation)
	{
		this.sessionInformation = sessionInformation;
	}

	/**
	 * @return the voiceOperationProxy
	 */
	@Override
	public IVoiceOperationProxy getVoiceOperationProxy()
	{
		return voiceOperationProxy;
	}

	/**
	 * @param voiceOperationProxy the voiceOperationProxy to set
	 */
	public void setVoiceOperationProxy(IVoiceOperationProxy voiceOperationProxy)
	{
		this.voiceOperationProxy = voiceOperationProxy;
	}

	/**
	 * @return the openMediaOperationProxy
	 */
	public IOpenMediaOperationProxy getOpenMediaOperationProxy()
	{
		return openMediaOperationProxy;
	}

	/**
	 * @param openMediaOperationProxy the openMediaOperationProxy to set
	 */
	public void setOpenMediaOperationProxy(IOpenMediaOperationProxy openMediaOperationProxy)
	{
		this.openMediaOperationProxy = openMediaOperationProxy;
	}

	/**
	 * @return the ctiBehaviorHandler
	 */
	public ICTIBehaviorHandler getCtiBehaviorHandler()
	{
		return ctiBehaviorHandler;
	}

	/**
	 * @param ctiBehaviorHandler
	 */
	public void setCtiBehaviorHandler(ICTIBehaviorHandler ctiBehaviorHandler)
	{
		this.ctiBehaviorHandler = ctiBehaviorHandler;
	}

	/**
	 * @return the scriptInformation
	 */
	public IScriptInformation getScriptInformation()
	{
		return scriptInformation;
	}

	/**
	 * @param scriptInformation the scriptInformation to set
	 */
	public void setScriptInformation(IScriptInformation scriptInformation)
	{
		this.scriptInformation = scriptInformation;
	}

	/**
	 * @return the ctiNotificationManager
	 */
	public ICTINotificationManager<String> getCtiNotificationManager()
	{
		return ctiNotificationManager;
	}

	/**
	 * @param ctiNotificationManager the ctiNotificationManager to set
	 */
	public void setCtiNotificationManager(ICTINotificationManager<String> ctiNotificationManager)
	{
		this.ctiNotificationManager = ctiNotificationManager;
	}

	/**
	 * @return the EventHandler
	 */
	public ICTIEventCBHandler getCtiEventHandler()
	{
		return ctiEventHandler;
	}

	/**
	 * @param ctiEventHandler
	 *            the ctiEventHandler to set
	 */
	public void setCtiEventHandler(ICTIEventCBHandler ctiEventHandler)
	{
		this.ctiEventHandler = ctiEventHandler;
	}

	/**
	 * @return the callTimers
	 */
	public ICTIVoiceTimersInformation getCallTimers()
	{
		return callTimers;
	}

	/**
	 * @param callTimers the callTimers to set
	 */
	public void setCallTimers(ICTIVoiceTimersInformation callTimers)
	{
		this.callTimers = callTimers;
	}

	@Override
	public void copyFrom(AbstractManager manager)
	{
		// Accepts a CTIManager or any subclass, and ignores null or other types. The collaborators
		// are shared by reference. The global app, dial list manager, media proxy, SMT engine, SMT
		// state and last conversation ID are not carried over.
		if (manager != null && CTIManager.class.isAssignableFrom(manager.getClass()))
		{
			CTIManager copyManager = (CTIManager)manager;
			setAgentInformation(copyManager.getAgentInformation());
			setCallTimers(copyManager.getCallTimers());
			setCtiBehaviorHandler(copyManager.getCtiBehaviorHandler());
			setCtiEventHandler(copyManager.getCtiEventHandler());
			setCtiNotificationManager(copyManager.getCtiNotificationManager());
			setOpenMediaInformation(copyManager.getOpenMediaInformation());
			setOpenMediaOperationProxy(copyManager.getOpenMediaOperationProxy());
			setScriptInformation(copyManager.getScriptInformation());
			setSessionInformation(copyManager.getSessionInformation());
			setVoiceInformation(copyManager.getVoiceInformation());
			setVoiceOperationProxy(copyManager.getVoiceOperationProxy());
			setUrlParameters(copyManager.getUrlParameters());
			setDba(copyManager.getDba());
			setGatewayProviderWrapper(copyManager.getGatewayProviderWrapper());
			setSlaBehavior(copyManager.getSlaBehavior());
			setUrlCalculator(copyManager.getUrlCalculator());
			setServiceLocator(copyManager.getServiceLocator());
		}
	}

	/** {@inheritDoc} */
	@Override
	public void failoverRecovery(HttpServletRequest httpServletRequest,HttpServletResponse response)
	{
		try
		{
			LogWrapper.debug("[FAILOVER] - CTIManager.failoverRecovery");
			// After failover the session information is rebound to the new request and its
			// session. Errors are logged, not thrown.
			getSessionInformation().setSession(httpServletRequest.getSession());
			getSessionInformation().setRequest(new HttpRequestWrapper(httpServletRequest));
		}
		catch (Exception e)
		{
			LogWrapper.error("Exception happened during failoverRecovery of CTIManager",e);
		}
	}

	/**
	 * returns the list of busy or not ready outbound reasons
	 * 
	 * @return
	 */
	public List<CTIOutboundInfo> getBusyList()
	{
		// Each not-ready code becomes an outbound entry with the flag set to false, in the same
		// order as the codes.
		CTIStateCodeInfo codesList[] = agentInformation.getNotReadyCodesInfo();
		List<CTIOutboundInfo> convertedList = new ArrayList<CTIOutboundInfo>();
		for(int i=0; i < codesList.length; i++)
			convertedList.add(new CTIOutboundInfo( codesList[i].getCode(),
				   codesList[i].getCodeName(), codesList[i].getDescription(), false));
		return convertedList;
	}

	/**
	 * set the busy flag
	 * 
	 * @param busyFlag
	 */
	public void setBusyFlag(boolean busyFlag)
	{
		((PartyManager)getVoiceOperationProxy().getPartyManagerInfo()).setBusy(busyFlag);
	}

	/**
	 * @param urlParameters the urlParameters to set
	 */
	public void setUrlParameters(UrlParameters urlParameters)
	{
		this.urlParameters = urlParameters;
	}

	/**
	 * @param urlCalculator the urlCalculator to set
	 */
	public void setUrlCalculator(AbstractUrlCalculator urlCalculator)
	{
		this.urlCalculator = urlCalculator;
	}

	/**
	 * @param dba the dba to set
	 */
	public void setDba(JFAPDataBaseAccess dba)
	{
		this.dba = dba;
	}

	/**
	 * @param gatewayProviderWrapper the gatewayProviderWrapper to set
	 */
	public void setGatewayProviderWrapper(RemoteProviderInfo gatewayProviderWrapper)
	{
		this.gatewayProviderWrapper = gatewayProviderWrapper;
	}

	/**
	 * @param smtEngine the smtEngine to set
	 */
	public void setSmtEngine(ISMTRecordingEngine smtEngine)
	{
		this.smtEngine = smtEngine;
	}

	/**
	 * @param serviceLocator the serviceLocator to set
	 */
	public void setServiceLocator(IServiceLocator serviceLocator)
	{
		this.serviceLocator = serviceLocator;
	}

	/**
	 * @return the SLABehavior
	 */
	public SLABehavior getSlaBehavior()
	{
		return slaBehavior;
	}

	/**
	 * @param slaBehavior the slaBehavior to set
	 */
	public void setSlaBehavior(SLABehavior slaBehavior)
	{
		this.slaBehavior = slaBehavior;
	}

	/**
	 * @return the dba
	 */
	public JFAPDataBaseAccess getDba()
	{
		return dba;
	}

	/**
	 * @return the urlParameters
	 */
	public UrlParameters getUrlParameters()
	{
		return urlParameters;
	}

	/**
	 * @return the serviceLocator
	 */
	public IServiceLocator getServiceLocator()
	{
		return serviceLocator;
	}

	/**
	 * @return the urlCalculator
	 */
	public AbstractUrlCalculator getUrlCalculator()
	{
		return urlCalculator;
	}

	/**
	 * @return the gatewayProviderWrapper
	 */
	public RemoteProviderInfo getGatewayProviderWrapper()
	{
		return gatewayProviderWrapper;
	}

	/**
	 * 
	 * @return the dialListManager
	 */
	public DialListManager getDialListManager()
	{
		return dialListManager;
	}

	/**
	 * @param dialListManager the dialListManager to set
	 */
	public void setDialListManager(DialListManager dialListManager)
	{
		this.dialListManager = dialListManager;
	}

	/**
	 * @return the mediaOperationProxy
	 */
	public MediaOperationProxy getMediaOperationProxy()
	{
		return mediaOperationProxy;
	}

	/**
	 * @param mediaOperationProxy the mediaOperationProxy to set
	 */
	public void setMediaOperationProxy(MediaOperationProxy mediaOperationProxy)
	{
		this.mediaOperationProxy = mediaOperationProxy;
	}
}
