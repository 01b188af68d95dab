/*
 * Holds one web session's state and its managers, and drives the session through create, login,
 * call and script events, logout, destroy and failover recovery. Each lifecycle method fires
 * configured BEFORE and AFTER global actions through execute. execute finds handler methods in an
 * action container built from the user managers and any registered handlers, and calls them by
 * reflection. Managers arrive through setters as maps keyed by class name, are bound to the shared
 * data, and can be replaced by extended managers. CTI notifications are wired as observers that
 * call the call and script methods. Transient state lost in serialization is rebuilt by readObject
 * and failoverRecovery.
 */
package SYSTEM.global;

import SYSTEM.external.CTIGatewayControl;
import SYSTEM.global.ActionConfigurationContainer.ActionConfiguration;
import SYSTEM.global.managers.AbstractManager;
import SYSTEM.global.managers.AuditingManager;
import SYSTEM.global.managers.AuditingManagerImpl;
import SYSTEM.global.managers.CTIManager;
import SYSTEM.global.managers.CloneableManager;
import SYSTEM.global.managers.IntegrationManager;
import SYSTEM.global.managers.JIMWorkflowManagerImpl;
import SYSTEM.global.managers.LocaleManager;
import SYSTEM.global.managers.OrchestrationManager;
import SYSTEM.global.managers.PresentationManager;
import SYSTEM.global.managers.ScriptManager;
import SYSTEM.global.managers.SupervisedAgentManager;
import SYSTEM.global.managers.exceptions.DuplicateLoginException;

import com.soltario.jad.JADSessionStarter;
import com.soltario.jad.JadConstants;
import com.soltario.jad.core.SoltarioLicenseServletException;
import com.soltario.jad.core.SessionIdProvider;
import com.soltario.jad.external.db.JFAPDataBaseAccess;
import com.soltario.jad.external.ldap.LDAPControl;
import com.soltario.jad.jimworkflow.interfaces.JIMWorkflowManager;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.messaging.rss.RssProvider;
import com.soltario.jad.mm.manager.MMIntegrationManager;
import com.soltario.license.LicenseManager;

import global.Counters;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.beehive.netui.pageflow.Forward;
import org.apache.beehive.netui.pageflow.PageFlowException;
import org.apache.beehive.netui.pageflow.PageFlowUtils;
import org.springframework.aop.support.AopUtils;

public class SharedDataImpl implements Serializable, JadConstants
{
    private static final long serialVersionUID = 1L;
    
    public static final String JAD_REQUEST_PREFIX = "jad.request.param.";
    public static final String PRODUCT = "WORKSPACE";
    // We're running in "WORKSPACE" version

    private String projectId = null;

    /**
     * Not transient, so unlike most collaborators it is written out with the session and keeps its
     * contents across serialization; exposed through getCounters.
     */
    private final Counters counters = new Counters();

    // The last exception caught by handleException
    private transient Exception lastException = null;
    /**
     * Transient like the two fields below, so each is null after deserialization until its setter
     * is called again.
     */
    private transient JFAPDataBaseAccess dba;
    private transient LicenseManager licenseManager;
    private transient LDAPControl ldapControl;
    
    /**
     * Set through setSharedData; failoverRecovery fetches it again from the page flow because it
     * is transient.
     */
    private transient SharedData sharedData;
    /**
     * Transient, so it reads false after deserialization while isFirstTime is kept;
     * failoverRecovery runs only when both are false, which marks an object restored after at
     * least one login.
     */
    protected transient boolean isInitialized = false;
    /**
     * Serialized; true until the first successful login, after which it stays false.
     */
    protected boolean isFirstTime = true;

    // indicating if we successfully logged in (reset to false in onDestroy)
    private boolean isLoggedIn = false;
    
    // Managers
    private transient Map<String, AbstractManager> systemManagers;
    /**
     * Keyed by handler name: execute looks handlers up here first, and buildManagersConfiguration
     * builds the action configuration from these values.
     */
    private transient Map<String, AbstractManager> userManagers;
    /**
     * Any entry whose key also names a system manager replaces that system manager in
     * handleExtendedSystemManagers.
     */
    private transient Map<String, AbstractManager> extendedSystemManagers;

    // Events Management
    private transient ActionConfigurationContainer actionsContainer = new ActionConfigurationContainer();
    /**
     * Fallback handlers for execute, keyed by class name with any AOP proxy suffix trimmed so the
     * name matches the configured handler name.
     */
    private transient HashMap<String,GlobalActionHandler> globalActionHandlers = new HashMap<String,GlobalActionHandler>(); 

    /**
     * Lock for actionsContainer and globalActionHandlers; recreated in readObject because field
     * initializers do not run again on deserialization.
     */
    private transient Object syncObject = new Object();
    
    /**
     * Given the servlet session id in onCreate and again in failoverRecovery.
     */
    private transient SessionIdProvider sessionIdProvider;

    // The RSS ticker of the session: listens to the feed cache from login to the session's end
    private transient RssProvider rssProvider;

    /**
     * Collaborators and manager maps come only through the setters below, so they must all be set
     * before onCreate or login is called.
     */
    public SharedDataImpl()
    { 
    }

    /**
     * Runs every action configured for this name and order, in the container's list order, while
     * holding syncObject. An order other than BEFORE or AFTER, or no list for the name, does
     * nothing. The args array is passed to each handler method as is: login passes {request}, so
     * its LOGIN handlers must take a single request parameter, or the call fails with
     * IllegalArgumentException and is logged. The lock is reentrant, so a handler on this thread
     * may call registerGlobalActionHandler.
     */
    @SuppressWarnings("unchecked")
    public void execute(GlobalActionNames actionName, GlobalActionOrder order, Object[] args) {

        synchronized (syncObject) {
            ArrayList<ActionConfiguration> actions = null;

            if (order == GlobalActionOrder.BEFORE) {
                actions = actionsContainer.getBeforeActions(actionName);
            }
            else if (order == GlobalActionOrder.AFTER) {
                actions = actionsContainer.getAfterActions(actionName);
            }

            if (actions == null) {
                return;
            }

            for (Iterator iter = actions.iterator(); iter.hasNext();) {
                ActionConfiguration configuration = (ActionConfiguration)iter.next();
                // A user manager whose key matches the handler name takes precedence over a global
                // action handler registered under the same name.
                GlobalActionHandler handler = (GlobalActionHandler)userManagers.get(configuration.getHandlerName());
                if(handler == null) {
                    LogWrapper.debug("SharedDataImpl.execute(): Class " + configuration.getHandlerName() +
                            " is not a user manager. Will try and get it from the globalActionHandler's map");
                    handler = globalActionHandlers.get(configuration.getHandlerName());                
                }
                // Each reflection failure is caught and logged per handler, so one failing handler
                // does not stop the remaining ones in the list.
                try {           	
                    configuration.getAction().invoke(handler, args);
                }
                catch (InvocationTargetException inv) {//the exception is in the inner object
                    String message = "Exception was thrown during the invokation of:" + handler.getClass()
                                    + " the method name is:" + configuration.getAction().getName();
                	LogWrapper.error(0, message, inv);
                }
                catch (IllegalAccessException ill) {
                    String message = "Exception was thrown during the invokation of:" + handler.getClass() 
                                    + " the method name is:" + configuration.getAction().getName();
                    LogWrapper.error(0, message, ill);
                }
                catch (IllegalArgumentException ila) {
                    String message = "Exception was thrown during the invokation of: " + handler.getClass()
                                    + " the method name is:" + configuration.getAction().getName();
                    LogWrapper.error(0, message, ila);
                }
            }
        }
    }
    
    /**
     * Copies the user managers before taking the lock, then has the builder fill actionsContainer
     * from them; userManagers must already be set, and this must run before execute can find any
     * user manager actions.
     */
    public void buildManagersConfiguration() {
        ArrayList<AbstractManager> m = new ArrayList<AbstractManager>(userManagers.values());
        
        synchronized (syncObject){
            ActionConfigurationBuilder.buildContainer(m, actionsContainer);
        }
    }
    
    /**
     * Registers a handler under its class name and adds its action configuration to the container,
     * both under the lock. A later handler with the same name replaces the earlier one in the map.
     */
    public void registerGlobalActionHandler(GlobalActionHandler handler) {
        synchronized (syncObject){
        	String handlerName = handler.getClass().getName();
        	
        	// For an AOP proxy, trim the '$' sign and everything after it from the generated class name
        	if(AopUtils.isAopProxy(handler)){
        		// Example: a proxy class named "pkg.MyHandler$$Proxy$$1" is stored as
        		// "pkg.MyHandler", the name the action configuration refers to.
        		handlerName = handlerName.substring(0, handlerName.indexOf('$'));
        	}
        	
        	globalActionHandlers.put(handlerName, handler);
        	LogWrapper.debug("SharedDataImpl.registerGlobalActionHandler(): Registering class: "+handlerName);
        	ActionConfigurationBuilder.buildHandlerConfiguration(handler, actionsContainer);
        }
    }
    
    /**
     * Binds every manager in all three maps to the shared data, system managers first, then swaps
     * matching extended managers into the system map; all three maps must be set, and
     * getSharedData should already return the session's shared data.
     */
    public void registerManagers() {
        LogWrapper.debug("SharedDataImpl registerManagers()");
        LogWrapper.debug("SharedDataImpl setting global app for system managers");
        setGlobalAppForManagers(systemManagers.values());
        LogWrapper.debug("SharedDataImpl setting global app for user managers");
        setGlobalAppForManagers(userManagers.values());
        LogWrapper.debug("SharedDataImpl setting global app for extended system managers");
        setGlobalAppForManagers(extendedSystemManagers.values());
        handleExtendedSystemManagers();
    }

    /**
     * For each extended key also found in systemManagers, removes that system manager, lets a
     * CloneableManager extension copy its state, then stores the extension under the same key. The
     * typed getters then return the extension: a key equal to the CTIManager class name makes
     * getCTIManager return the extended manager. Extended keys with no matching system manager are
     * left only in their own map.
     */
    private void handleExtendedSystemManagers(){
        LogWrapper.debug("SharedDataImpl handleUserManagers");
        Set<String> userManagerKeys = extendedSystemManagers.keySet();       
        //checking if the SDI contains a system manager with the same ID as the user defined manager
        for (String key: userManagerKeys){ 
            if (systemManagers.containsKey(key)){
                LogWrapper.debug("found matching system manager for the user defind manager with key " + key);
                AbstractManager userManager = extendedSystemManagers.get(key);
                AbstractManager systemManager = systemManagers.remove(key);
                
                if (userManager instanceof CloneableManager){
                    LogWrapper.debug("the manager is clonable");
                    CloneableManager clonableUserManager = (CloneableManager)userManager;
                    clonableUserManager.copyFrom(systemManager);
                }
                //putting back the UserManager in the systemManager map
                systemManagers.put(key, userManager);
                
                //seting the setGlobaApp for the systemManager, the systemManager will act as if it was the UserManager.
                userManager.setGlobalApp(getSharedData());
            }
        } 
        
    }
    
    /**
     * Sets the globalApp of each given manager to the shared data.
     * @param managers the managers to update
     */
    private void setGlobalAppForManagers(Collection<AbstractManager> managers){
        for(AbstractManager manager: managers){
            manager.setGlobalApp(getSharedData());
        }
    }

    /**
     * Session start sequence: the action container is built before the first execute so ON_CREATE
     * handlers can be found. The presentation, script and CTI managers start in that order, and
     * the CTI observers are added only after the CTI manager has started.
     */
    @SuppressWarnings("unchecked")
    public void onCreate(HttpSession session) {
        LogWrapper.debug("SharedDataImpl onCreate()");
        sessionIdProvider.setSessionId(session.getId());
        registerManagers();
        buildManagersConfiguration();

        execute(GlobalActionNames.ON_CREATE, GlobalActionOrder.BEFORE, new Object[]{});

        String serverURL = getSharedData().getHttpServletRequest().getContextPath();        
        // The project id is the context path with every slash removed: "/myapp" gives "myapp", and
        // "/a/b" gives "ab".
        projectId = serverURL.replaceAll("/","");

        // First, init the PresentationManager
        getPresentationManager().onCreate();

        // Init the scriptManager
        getScriptManager().onCreate();
        
        // Then, init the CTIManager, and start the JAD session
        getCTIManager().onCreate();
        JADSessionStarter.startSession(getSharedData().getHttpServletRequest());
        
        addNotifications();

        execute(GlobalActionNames.ON_CREATE, GlobalActionOrder.AFTER, new Object[]{});
    }   
   
    /**
     * Add CTI notification for load inbound script
     */
    private void addLoadInboundScriptNotification(){
        // The notification argument is read as a Map, and its "DNIS" entry picks the script; the
        // request comes from the CTI session information rather than from a caller. A missing key
        // passes null on.
        getCTIManager().getCtiNotificationManager().addObserver(new Observer(){
            public void update(Observable o, Object arg)
            {
                HttpServletRequest request = getCTIManager().getSessionInformation().getRequest();
                @SuppressWarnings("unchecked")
                String dnis = (String)((Map)arg).get("DNIS");
                loadInboundScript(request,dnis);
            }
        }, "LOAD_INBOUND_SCRIPT");
    }
   
    /**
     * Add CTI notification for load outbound script
     */
    private void addLoadOutboundScriptNotification(){
        // Same as the inbound observer, but the script is chosen by the map's "number" entry.
        getCTIManager().getCtiNotificationManager().addObserver(new Observer(){
            public void update(Observable o, Object arg)
            {                
                HttpServletRequest request = getCTIManager().getSessionInformation().getRequest();
                @SuppressWarnings("unchecked")
                String number = (String)((Map)arg).get("number");
                loadOutboundScript(request, number);
            }
        }, "LOAD_OUTBOUND_SCRIPT");
    }
    
    /**
     * Add CTI notification for unload script
     */
    private void addUnloadScriptNotification(){
        // The notification argument is ignored; only the UNLOAD_SCRIPT actions run.
        getCTIManager().getCtiNotificationManager().addObserver(new Observer(){
            public void update(Observable o, Object arg)
            {
                unloadScript();
            }
        }, "UNLOAD_SCRIPT");
    }
    
    /**
     * Add CTI notification for start of business call
     */
    private void addStartBusinessCallNotification(){
        // Starts a business call with the "DNIS" entry of the notification map and the CTI
        // session's request.
        getCTIManager().getCtiNotificationManager().addObserver(new Observer(){
            public void update(Observable o, Object arg)
            {
                HttpServletRequest request = getCTIManager().getSessionInformation().getRequest();
                @SuppressWarnings("unchecked")
                String dnis = (String)((Map)arg).get("DNIS");
                startBusinessCall(request,dnis);
            }
        }, "START_BUSINESS_CALL");
    }
    
    /**
     * Add CTI notification for start of internal call
     */
    private void addStartInternalCallNotification(){
        // Internal calls need no request; only the "DNIS" entry is passed on.
        getCTIManager().getCtiNotificationManager().addObserver(new Observer(){
            public void update(Observable o, Object arg)
            {                
                @SuppressWarnings("unchecked")
                String dnis = (String)((Map)arg).get("DNIS");
                startInternalCall(dnis);
            }
        }, "START_INTERNAL_CALL");
    }
     
    /**
     * Add CTI notification for end call
     */
    private void addEndCallNotification(){
        // One observer is registered under both end notification names, so business and internal
        // call ends both go through endCall.
        Observer observer = new Observer(){
            public void update(Observable o, Object arg){
                endCall();
            }
        };
        
        getCTIManager().getCtiNotificationManager().addObserver(observer, "END_BUSINESS_CALL");
        getCTIManager().getCtiNotificationManager().addObserver(observer,"END_INTERNAL_CALL");
    }

    /**
     * ON_DESTROY actions run on every call, but the managers and the RSS provider are torn down
     * only after a successful login. Clearing isLoggedIn afterwards makes a second onDestroy skip
     * that teardown.
     */
    public void onDestroy(HttpSession session) {
        LogWrapper.info("Destroying session ");
        
        execute(GlobalActionNames.ON_DESTROY, GlobalActionOrder.BEFORE, new Object[]{});

        // Destroy the managers only if the session got past a successful login
        if (isLoggedIn) {
            getSecurityManager().onDestroy();

            // Call the CTI manager to tell it to shut down
            getCTIManager().onDestroy(session);
            
            // Call the scriptmanager
            getScriptManager().onDestroy();

            getMMIntegrationManager().onDestroy();

            rssProvider.onDestroy();
            
            isLoggedIn = false;
        }
        
        execute(GlobalActionNames.ON_DESTROY, GlobalActionOrder.AFTER, new Object[]{});
    }
   
    /**
     * The CTI profile is reset to the default before the BEFORE actions run. The managers then log
     * in in a fixed order: auditing, CTI, presentation, security, script, supervisor, MM
     * integration. If any of them fails, the AFTER actions and the flag updates are skipped.
     */
    @SuppressWarnings("unchecked")
    public void login(HttpServletRequest request, HttpServletResponse response) throws DuplicateLoginException, SoltarioLicenseServletException{
        setDefaultSettings();
        execute(GlobalActionNames.LOGIN, GlobalActionOrder.BEFORE, new Object[]{request});

        try {
            getAuditingManager().login(request);
            // Call the CTI manager to log the agent on
            getCTIManager().login(request);
            
            // Initialize the Presentationmanager
            getPresentationManager().login(request);  
            
            // Init the security manager
            getSecurityManager().login(request);
            
            getScriptManager().login(request);
            getSupervisorManager().login(request);

            getMMIntegrationManager().login(request , response);
        } catch (SoltarioLicenseServletException soltarioLicenseServletException) {
            // Caught first, so a license exception is rethrown unchanged and is not logged here.
            throw soltarioLicenseServletException;
        } catch (Exception e) {
            LogWrapper.error("error while logging in", e);
            if (e instanceof DuplicateLoginException) {
                throw (DuplicateLoginException) e;
            }
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            // DuplicateLoginException and runtime exceptions are rethrown as they are; any other
            // checked exception is wrapped so the throws clause can stay narrow.
            throw new RuntimeException(e);
        }

        execute(GlobalActionNames.LOGIN, GlobalActionOrder.AFTER, new Object[]{request});

        // Each display of the desktop logs in again: the ticker listens from the first one
        if (!isLoggedIn) {
            // Only the step from logged out to logged in starts the ticker, so later logins in the
            // same session do not start it again; onDestroy stops it.
            rssProvider.onCreate();
        }
        
        // indicating a successful login
        isLoggedIn = true;
        
        // Marks this object as initialized so failoverRecovery does nothing for it, and records
        // that the first login has happened.
        isInitialized = true;
        isFirstTime = false;
    }

    /**
     * Applies the same profile name to the agent, voice and open media information of the CTI
     * manager.
     */
    private void setDefaultSettings() {
        String ctiProfileName = "DEFAULT";
        getCTIManager().getAgentInformation().setCtiProfileName(ctiProfileName);
        getCTIManager().getVoiceInformation().setCtiProfileName(ctiProfileName);
        getCTIManager().getOpenMediaInformation().setCtiProfileName(ctiProfileName);
    }

    /**
     * The security, auditing and supervisor managers log out in that order. isLoggedIn is left as
     * it is, so onDestroy still tears the managers down. isNewDepartment reaches handlers boxed as
     * a Boolean, and an exception from any manager propagates and skips the AFTER actions.
     */
    public void logout(HttpServletRequest request, HttpServletResponse response, String reason, boolean isNewDepartment){
         
        execute(GlobalActionNames.LOGOUT, GlobalActionOrder.BEFORE, new Object[]{request, response, reason, isNewDepartment});

        // Logout from the security manager
        getSecurityManager().logout(request, response, reason, isNewDepartment);
        getAuditingManager().logout(reason);

        getSupervisorManager().logout(request);
        execute(GlobalActionNames.LOGOUT, GlobalActionOrder.AFTER, new Object[]{request, response, reason, isNewDepartment});
    }

    /**
     * Only fires the START_INTERNAL_CALL actions; any exception that escapes execute is logged
     * rather than thrown back to the observer that called it.
     */
    public void startInternalCall(String dnis) {
        try {
            
            execute(GlobalActionNames.START_INTERNAL_CALL, GlobalActionOrder.BEFORE, new Object[]{dnis});
            
            execute(GlobalActionNames.START_INTERNAL_CALL, GlobalActionOrder.AFTER, new Object[]{dnis});
        }
        catch (Exception ex) {
            LogWrapper.error("got exception when startInternalCall in shared data impl", ex);
        }
    }
    
    /**
     * Script variables are reset before the presentation manager starts the call, so the new call
     * does not see the previous call's values; a failure logs and skips the AFTER actions.
     */
    public void startBusinessCall( HttpServletRequest request,String dnis) {
        try {
            
            execute(GlobalActionNames.START_BUSINESS_CALL, GlobalActionOrder.BEFORE, new Object[]{request,dnis});
            // Make sure we reset all variables of the script manager
            resetVariables();
           
            // Start the presentation manager with this call
            getPresentationManager().startCall(request,dnis);
            execute(GlobalActionNames.START_BUSINESS_CALL, GlobalActionOrder.AFTER, new Object[]{request,dnis});
        }
        catch (Exception ex) {
            LogWrapper.error("got exception when startBusinessCall in shared data impl", ex);
        }
    }

    /**
     * Loads the script chosen by the DNIS between the BEFORE and AFTER actions; any failure is
     * logged, not thrown.
     */
    public void loadInboundScript(HttpServletRequest request,String dnis) {  
        try {
            execute(GlobalActionNames.LOAD_INBOUND_SCRIPT, GlobalActionOrder.BEFORE, new Object[]{request,dnis});
            getScriptManager().getScript(dnis, request);
            execute(GlobalActionNames.LOAD_INBOUND_SCRIPT, GlobalActionOrder.AFTER, new Object[]{request,dnis});
        }
        catch (Exception ex) {
            LogWrapper.error("got exception when loadInboundScript in shared data impl", ex);
        }
    }
    
    /**
     * Uses the same script lookup as inbound calls, keyed by the dialed number instead of a DNIS.
     */
    public void loadOutboundScript(HttpServletRequest request, String number){
        try {
            execute(GlobalActionNames.LOAD_OUTBOUND_SCRIPT, GlobalActionOrder.BEFORE, new Object[]{request,number});
            getScriptManager().getScript(number, request);
            execute(GlobalActionNames.LOAD_OUTBOUND_SCRIPT, GlobalActionOrder.AFTER, new Object[]{request,number});
        }
        catch (Exception ex) {
            LogWrapper.error("got exception when loadOutboundScript in shared data impl", ex);
        }
    }
    
    /**
     * Only fires the UNLOAD_SCRIPT actions, with no arguments.
     */
    public void unloadScript(){
        try {
            execute(GlobalActionNames.UNLOAD_SCRIPT, GlobalActionOrder.BEFORE, new Object[]{});
            execute(GlobalActionNames.UNLOAD_SCRIPT, GlobalActionOrder.AFTER, new Object[]{});
        }
        catch (Exception ex) {
            LogWrapper.error("got exception when unloadScript in shared data impl", ex);
        }
    }

    /**
     * Only fires the END_CALL actions; final, so subclasses cannot change what both end
     * notifications trigger.
     */
    public final void endCall() {
        try {
            execute(GlobalActionNames.END_CALL, GlobalActionOrder.BEFORE, new Object[]{});
      
            execute(GlobalActionNames.END_CALL, GlobalActionOrder.AFTER, new Object[]{});
        }
        catch (Exception ex) {
            LogWrapper.error("got exception when endCall in shared data impl", ex);
        }
    }
    
    /**
     * Restores the transient state (shared data, managers and notifications) after
     * the session was recovered, and lets the managers do their own failover recovery.
     */
    public void failoverRecovery(HttpServletRequest request, HttpServletResponse response) throws ServletException {
        
        // Recover only once; after a successful recovery isInitialized is set
        if (!isInitialized && !isFirstTime) {
        
            // Reconnect to sharedData from the request
            setSharedData( (SharedData) PageFlowUtils.getSharedFlow( SharedData.class.getName(), request, request.getSession( false ).getServletContext() ));
         
            LogWrapper.get(0, this).debug("in failoverRecovery SYSTEM.global.GlobalApp: " 
                    + getSharedData().getURI() + ",  isInitialized = " + isInitialized + ", isFirstTime =  " + isFirstTime + ", + this:" + this);
           
            // The session id is taken from the current request, since the recovered object may now
            // be serving under another session.
            sessionIdProvider.setSessionId(request.getSession().getId());

            // Runs against the action container as it stands, before restoreManagers below
            // rebuilds the user managers' configuration.
            execute(GlobalActionNames.FAILOVER_RECOVERY, GlobalActionOrder.BEFORE, new Object[]{request, response});  

            // the fields that hold the managers' configuration are transient, so restore them
            restoreManagers(request, response);
            
            // Registers the same CTI observers that onCreate registers, this time against the
            // restored CTI manager.
            addNotifications();
                
            getPresentationManager().failoverRecovery( request, response );
            getLocaleManager().failoverRecovery( request, response );
            getMMIntegrationManager().failoverRecovery( request, response );
            // Restarts the ticker only for a session that had logged in, as login does;
            // rssProvider is transient, so it must have been set again first.
            if (isLoggedIn) {
                rssProvider.onCreate();
            }
              
            execute(GlobalActionNames.FAILOVER_RECOVERY, GlobalActionOrder.AFTER, new Object[]{request, response});
            // Set last: if any step above throws, the flag stays false and the next call tries the
            // whole recovery again.
            isInitialized = true;
        } 
    }
    
    /**
     * Needs the CTI manager and its notification manager to be available, so it must run after the
     * managers are registered.
     */
    private void addNotifications() {
    	addLoadInboundScriptNotification();
        addLoadOutboundScriptNotification();
        addUnloadScriptNotification();
        addStartBusinessCallNotification();
        addStartInternalCallNotification();
        addEndCallNotification();
	}

	/**
	 * Runs the same two steps that onCreate uses to bind the managers and rebuild the action
	 * container.
	 */
	private void restoreManagers(HttpServletRequest request, HttpServletResponse response) {
        registerManagers();
        buildManagersConfiguration();
	}

	/**
	 * Logs the failure and keeps it both in lastException, which is transient, and in the session
	 * under "__LAST_EXCEPTION__". It then returns the forward named "errorPage" for the page flow
	 * to resolve.
	 */
	public Forward handleException(Exception ex, String actionName, String message, Object form) {
        LogWrapper.error(0, "Exception caught in Global.app for action '" + actionName +
                        "', Context: " + getSharedData().getHttpServletRequest().getContextPath() +
                        ", Message: " + message, ex);
        lastException = ex;
        getSharedData().getHttpSession().setAttribute( "__LAST_EXCEPTION__", ex );
            
        return new Forward( "errorPage" );
    } 
    
    public Forward handlePageFlowException(PageFlowException ex, String actionName, String message, Object form) throws IOException {
        LogWrapper.error(0, "Exception caught in Global.app for action '" + actionName +
                        "', Context: " + getSharedData().getHttpServletRequest().getContextPath() +
                        ", Message: " + message, ex);
        // The error response is written directly, so returning null tells the page flow there is
        // no page to forward to.
        ex.sendError( getSharedData().getHttpServletRequest(), getSharedData().getHttpServletResponse() );
            
        return null;
    } 

    private void resetVariables(){
        // Make sure we reset all variables of the script manager
        getScriptManager().getCallVariables().resetVars();
    }

    /**
     * @return Returns the counters.
     */
    public Counters getCounters() {
        return counters;
    }

    /**
     * @return Returns the exception.
     */
    public Exception getLastException() {
        return lastException;
    }
    
    /**
     * @return Returns the projectID.
     */
    public String getProjectId() {
        // Null until onCreate derives it from the context path.
        return projectId;
    }

//------------------------------------------------------------
// Getters for managers
//------------------------------------------------------------
    
    public LicenseManager getLicenseManager(){
        return licenseManager;
    }
        
    public CTIGatewayControl getCTIControl() {
        return null;
    }
    
    public LDAPControl getLdapControl(){
        return ldapControl;
    }
    
    public JFAPDataBaseAccess getJFAPDataBase(){
        return dba;
    }
    
    public CTIManager getCTIManager() {
        // Each typed getter looks up systemManagers by class name and returns null when no entry
        // has that key; after handleExtendedSystemManagers it may return an extended replacement.
        return (CTIManager)systemManagers.get(CTIManager.class.getName());
    }

    public SYSTEM.global.managers.SecurityManager getSecurityManager() {
        return (SYSTEM.global.managers.SecurityManager)systemManagers.get(SYSTEM.global.managers.SecurityManager.class.getName());
    }

    public PresentationManager getPresentationManager() {
        return (PresentationManager)systemManagers.get(PresentationManager.class.getName());
    }
    
    public ScriptManager getScriptManager() {
        return (ScriptManager)systemManagers.get(ScriptManager.class.getName());
    }
    
    public SupervisedAgentManager getSupervisorManager() {
        return (SupervisedAgentManager)systemManagers.get(SupervisedAgentManager.class.getName());
    }
    
    public MMIntegrationManager getMMIntegrationManager() {
        return (MMIntegrationManager)systemManagers.get(MMIntegrationManager.class.getName());
    }

    @Deprecated
    public OrchestrationManager getOrchestrationManager() {
        // Compiles only because IntegrationManager is a subtype of OrchestrationManager; both
        // getters return the same object.
        return getIntegrationManager();
    }
    
    @Deprecated
    public IntegrationManager getIntegrationManager(){
        return (IntegrationManager)systemManagers.get(IntegrationManager.class.getName());
    }
    
    public LocaleManager getLocaleManager() {
        return (LocaleManager)systemManagers.get(LocaleManager.class.getName());
    }

    public JIMWorkflowManager getJIMWorkflowManager() {
        // Keyed by the implementation class name rather than the interface, so the injected map
        // must use JIMWorkflowManagerImpl's name.
        return (JIMWorkflowManager)systemManagers.get(JIMWorkflowManagerImpl.class.getName());
    }
    
    public AuditingManager getAuditingManager() {
        // Also keyed by the implementation class name, AuditingManagerImpl.
        return (AuditingManager)systemManagers.get(AuditingManagerImpl.class.getName());
    }

    public RssProvider getRssProvider() {
        return rssProvider;
    }

    public SharedData getSharedData(){
        return sharedData;
    }
    
    public void setSharedData(SharedData sharedData){
        this.sharedData = sharedData;
    }
    
    public AbstractManager getUserManager(String managerName){
        // Returns null when no user manager is registered under this name.
        return userManagers.get(managerName);
    }
    
    /**
     * defaultReadObject restores only projectId, counters, isFirstTime and isLoggedIn. Field
     * initializers do not run on deserialization, so the lock and both handler containers are
     * recreated by hand. The managers, shared data and other collaborators stay null until their
     * setters and failoverRecovery run.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        actionsContainer = new ActionConfigurationContainer();
        syncObject = new Object();
        globalActionHandlers = new HashMap<String,GlobalActionHandler>(); 
    }
    
  
    // ****************************
    // Dependency injections
    // ****************************
    
    public void setSystemManagers(Map<String, AbstractManager> systemManagers) {
        this.systemManagers = systemManagers;
    }

    public void setUserManagers(Map<String, AbstractManager> userManagers) {
        this.userManagers = userManagers;
    }
    
    public void setDba(JFAPDataBaseAccess dba) {
        this.dba = dba;
    }

    public void setLdapControl(LDAPControl ldapControl) {
        this.ldapControl = ldapControl;
    }
    
    public void setExtendedSystemManagers(
            Map<String, AbstractManager> extendedSystemManagers) {
        // Must be set before registerManagers, which reads this map and swaps matching entries
        // into systemManagers.
        this.extendedSystemManagers = extendedSystemManagers;
    }
            
    public void setSessionIdProvider(SessionIdProvider sessionIdProvider ) {
        this.sessionIdProvider = sessionIdProvider;
    }

    public void setLicenseManager(LicenseManager licenseManager) {
        this.licenseManager = licenseManager;
    }

    public void setRssProvider(RssProvider rssProvider) {
        this.rssProvider = rssProvider;
    }
    

}
