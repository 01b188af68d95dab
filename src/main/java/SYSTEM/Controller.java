package SYSTEM;

import SYSTEM.global.managers.AuditingManager;
import SYSTEM.global.managers.exceptions.DuplicateLoginException;

import com.soltario.jad.auditing.AuditingConstants;
import com.soltario.jad.auditing.entity.Action;
import com.soltario.jad.auditing.entity.Interaction;
import com.soltario.jad.core.SoltarioLicenseServletException;
import com.soltario.jad.core.JadThreadLocal;
import com.soltario.jad.helpers.HttpHelper;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.personalization.ResourceBundleWrapper;
import com.soltario.jad.portlets.PortletsManager;
import com.soltario.jad.push.ActionRunnable;
import com.soltario.jad.push.PushPublisher;

import java.io.Serializable;
import java.security.Principal;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;

import org.apache.beehive.netui.pageflow.Forward;

/**
 * Controller encapsulates a page flow and its actions. This controller will be
 * used to initialize the page flow by defining the following: <ul> <li> the page
 * flow's actions; </li> <li> the page flow's forwards; and <li> page flow's
 * logic. </li> </ul> It is also used to control the interaction between the
 * web page and web layer API - NetUI - portlet layout, current active session
 * features like logout and request events like session timeout.
 *
 * Controller's actions are all the callbacks by which the GUI accesses the
 * Business Layer. Each action performer (usually a GUI event) will trigger the
 * relevant callback code, which implements business logic or simply propagates
 * the action.
 *
 */

public abstract class Controller extends ScriptController {

    private static final long serialVersionUID = 1L;

    protected PortletsManager layoutManager = null;

    // the flag used to cause the welcome page to be shown only the first time
    // after login for the specific agent
    // Defaults to true because it's the first time this code is run for the
    // current agent & session
    public boolean displayWelcomePage = true;

    //The default application locale
    private static final String DEFAULT_LOCALE = "en";

    /**
     * @return true if the Terminal ID should be displayed to the agent. This method should
     * be overriden to add the ability to a specific implementation of the
     * GUI Application.
     */
    public boolean getDisplayTerminalId()
    {
        return false;
    }
    /**
     * Logs the agent out and redirects back to the controller, passing on the
     * request parameters saved in the session.
     */
    protected void SendRedirect()
    {
        // The reason and new-department flag are read before logout so they can be passed on to
        // it.
        String reason = getRequest().getParameter("reason");

        // save the session in case we're in portlet mode
        HttpSession session = getRequest().getSession();
        
        // Only the presence of the parameter counts; its value is ignored.
        boolean isNewDepartment = getRequest().getParameter("newdepartment") != null;

        getGlobalApp().logout(getRequest(), getResponse(), reason, isNewDepartment);

        try
        {
            String url = "Controller.jpf?";
            // Rebuilds the query string from session attributes prefixed "jad.request.param.". For
            // example, jad.request.param.dept=5 gives "Controller.jpf?dept=5". With no such
            // attributes the URL stays "Controller.jpf?".
            for (Enumeration<?> e = session.getAttributeNames() ; e.hasMoreElements() ;)
            {
                String name = (String)e.nextElement();
                if (name.startsWith("jad.request.param."))
                {
                    // The attribute's toString() form is used as the value.
                    String value = session.getAttribute(name).toString();
                    String pname = name.substring("jad.request.param.".length());
                    url += pname+"="+value;
                    // A separator is added whenever any attribute follows, even one that is not
                    // copied, so the query can end in a single "&".
                    if (e.hasMoreElements())
                    {
                        url += "&";
                    }
                }
            }
            // Strips that one trailing "&", e.g. "Controller.jpf?dept=5&" becomes
            // "Controller.jpf?dept=5".
            if (url.endsWith("&"))
            {
                url = url.substring(0, url.length() - 1);
            }
            getResponse().sendRedirect(url);
        }
        catch (Exception ex)
        {
            // Redirect failures are only logged, so the session is still invalidated below.
            LogWrapper.error(LogWrapper.ADMIN, ex);
        }

        // session invalidation should be last...
        if (!session.isNew())
        {
            session.invalidate();
        }
    }

    /**
     * Override prepareSession to initialize session specific parameters
     * which should include cleanups and displays if needed
     * @exception JspException in case portlet failed to instantiate
     */
    protected void prepareSession() throws JspException, DuplicateLoginException, SoltarioLicenseServletException
    {
        LogWrapper.debug("in SYSTEM.Controller:prepareSession ,about to call ScriptController.prepareSesaion");
        // Avoid of multiple call of prepareSession. In case of duplicated session, don't call prepareSession twice.
        if (JadThreadLocal.getRequest().getSession() != null && JadThreadLocal.getRequest().getSession().getAttribute("jad.duplicate.login") != null) {
        	LogWrapper.debug("SYSTEM.Controller:prepareSession - the session was identified as duplicated, therefore not activating this method");
        	return;
        }
        
        super.prepareSession();

        // Initialize the portlet manager, no point in creating it if
        // something above failed
        layoutManager = PortletsManager.getInstance(JadThreadLocal.getRequest());
    }

    /**
     * Begining of page flow execution. Login and logout actions handled here.
     *
     * @return Forward enter to the login page if user not logged in, or
     * start using application if user already logged in
     * @throws Exception Required by methods ovrriden by this function
     */
    protected Forward begin() throws Exception
    {
        HttpServletRequest request = JadThreadLocal.getRequest();
        String action = request.getParameter("action");
                
        if(action!=null)
        {
            LogWrapper.debug("in SYSTEM.Controller:begin with action:" + action);
            // These two actions skip the authentication check below.
            if(action.equals("DuplicateLoginForm"))
            {
                return new Forward("DuplicateLoginForm");
            }
            else if(action.equals("registerOrchastration"))
            {
                return new Forward("empty"); // the callback controller takes care
                                             //in this case of creating a page...
            }
           
            // Every other action needs the agent role. checkForLoginError stores a message for the
            // error page, and the throw forces that page.
            if (!isAuthenticated(request))
            {
                getGlobalSetting();
                lookup();
                checkForLoginError(request);
                throw new RuntimeException("Authentication failed"); //force error screen
            }

            layoutManager = getLayoutManager();
            // Dispatches the named action; the response itself is produced by the action, hence
            // the "empty" forward.
            ActionRunnable.run(this, JadThreadLocal.getRequest(), action);
            return new Forward("empty");
        }

        LogWrapper.debug("in SYSTEM.Controller:begin with a null action");
        // Handle explicit logout request
        if (request.getParameter("logout") != null)
        {
            performLogout();
            return new Forward("login");
        }

        // Handle reset page...
        if (request.getParameter("reset") != null)
        {
            return new Forward("reset");
        }
        
        // Handle reload request
        if (request.getParameter("reload") != null)
        {
            // a reload is never the first display after login
            displayWelcomePage = false;
            return new Forward("success");
        }
        
        // If user not logged in or no agent, redirect to login
        if (!isAuthenticated(request))
        {
            getGlobalSetting();
            lookup();
            checkForLoginError(request);
            throw new RuntimeException("Authentication failed"); //force error screen
        }

        // Start the push servlet and associate it to caller session
        // we need to do this before login, so that API will be initialized
        // with callbacks
        LogWrapper.debug("in SYSTEM.Controller:begin ,calling ScriptController.prepareSesaion");
        PushPublisher.start(request.getSession());

        getGlobalSetting();
        lookup();

        // Save the current display welcome page flag
        displayWelcomePage = getGlobalApp().getPresentationManager().isDisplayWelcomePage();
        // Set the display welcome page flag to false, this will disable the welcome page from being shown in the next call
        // since we've read this value we can set it back to false for the next call
        getGlobalApp().getPresentationManager().setDisplayWelcomePage(false);
        
        // Prepare the runtime envelope now that we are a valid user
        prepareSession();
        //prepare session might failed in case the session is duplicated
        if (JadThreadLocal.getRequest().getSession() != null && JadThreadLocal.getRequest().getSession().getAttribute("jad.duplicate.login") != null) {
        	return new Forward("empty");
        }

        return new Forward("success");
    }

    /**
     * Same logout sequence as SendRedirect, without a redirect. The caller chooses the forward.
     */
    protected void performLogout()
    {
        // Avoid the use of any cached data or pages after logout
        getResponse().setHeader("Cache-Control","no-cache"); //HTTP 1.1
        getResponse().setHeader("Pragma","no-cache"); //HTTP 1.0
        getResponse().setDateHeader ("Expires", 0); //prevents caching at the proxy server

        String reason = getRequest().getParameter("reason");
        
        boolean isNewDepartment = getRequest().getParameter("newdepartment") != null;

        getGlobalApp().logout(getRequest(), getResponse(), reason, isNewDepartment);
        // Fetched after logout. If no session remained, getSession() creates one, which is new and
        // so is not invalidated.
        HttpSession session = getRequest().getSession();
        if (!session.isNew())
        {
            session.invalidate();
        }
    }

    /**
     * TimeoutRunner is a dummy class that allows the doRequest function to
     * be used in a new thread.
     */
    public static class TimeoutRunner implements Runnable
    {
        String url;

        public TimeoutRunner(String url)
        {
            this.url = url;
        }

        /**
         * run() cannot throw checked exceptions, so request failures are logged and dropped.
         */
        public void run()
        {
            try
            {
                HttpHelper.doRequest(url, false, "");
            }
            catch (Exception ex)
            {
                LogWrapper.error(LogWrapper.ADMIN, ex);
            }
        }
    }

    /**
     * Insert any eventual login error into request associated with caller
     */
    protected void checkForLoginError(HttpServletRequest request)
    {
        String errorMessage = (String) request.getAttribute("javax.servlet.error.message");
        // A message already set by the container is kept. One is only added when a principal
        // exists, i.e. the login succeeded but isAuthenticated refused the role.
        if(errorMessage == null)
        {
            Principal principal = request.getUserPrincipal();
            if(principal != null)
            {
                errorMessage = "The username or password has been refused by the server";
                request.setAttribute("javax.servlet.error.message", errorMessage);
            }
        }
    }

	/**
	 * Form bean holding a global setting name
	 */
    public static class GetGlobalSettingForm implements Serializable
    {
        private static final long serialVersionUID = 1L;
        
        private String name;

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public PortletsManager getLayoutManager()
    {
        // Created lazily. On JspException the error is logged and null is returned, and the next
        // call tries again.
        if (layoutManager == null)
        {
            try
            {
                layoutManager = PortletsManager.getInstance(JadThreadLocal.getRequest());
            }
            catch (JspException e)
            {
                LogWrapper.error(0, e);
            }
        }
        return layoutManager;
    }

    public boolean isDisplayWelcomePage() {
        return displayWelcomePage;
    }

    /**
     * Get the default application locale defined by the default locale global setting.
     * If the default locale read from the global setting is not found,
     * the method will return the <code>DEFAULT_LOCALE</code>.
     *
     * @return the default application locale
     */
    public String getDefaultApplicationLocale() {
    	String settingName = getGlobalApp().getLocaleManager().getDefaultLocaleSettingName();
    	String localeStr = getGlobalApp().getJFAPDataBase().getGlobalSettingValue(settingName);
    	ResourceBundle bundle = ResourceBundleWrapper.getInstance().getResourceBundle(localeStr);
    	// If no bundle exists for the setting, the bundle returned carries another locale, so its
    	// language differs. Only a plain language code can match: "en_US" yields "en", which is
    	// not equal, and the method falls back to DEFAULT_LOCALE.
    	String lang = bundle.getLocale().getLanguage();

    	//if the langauge retrieved is equal to the language given, than it exists
    	if (lang.equals(localeStr)) {
    		return localeStr;
    	} else {
    		LogWrapper.error("Could not find an active ResourceBundle for Locale: "+localeStr);
    		return DEFAULT_LOCALE;
    	}
    }
    
    public void auditClientAction(ActionRunnable runnable)
    {
    	try
    	{
    		AuditingManager manager = getGlobalApp().getAuditingManager();
    		// Nothing is audited while auditing is disabled; SwitchTab additionally needs its own
    		// auditing point enabled.
    		if (!manager.getConfiguration().isAuditingEnabled()) 
    		{
    			return;
    		}
        	
    		String actionName = runnable.getRequest().getParameter("actionName");
    		// check if to audit the switch tab action
    		if (actionName.equalsIgnoreCase("SwitchTab"))
    		{
    			 if (!manager.getConfiguration().isAuditingPointEnabled(AuditingConstants.AuditingPoint.SWITCH_TAB))
    			 {
    				 return;
    			 }
    		}
        	
    		String parent = runnable.getRequest().getParameter("parent");
        	
    		Action action = null;
    		// A null or "agentSession" parent records on the agent session. "interaction" uses the
    		// first interaction type, in enum order, that has a current interaction. Any other
    		// parent records nothing.
    		if (parent != null && !parent.equalsIgnoreCase("agentSession"))
    		{
    			if (parent.equalsIgnoreCase("interaction"))
    			{
    				Interaction interaction = null;
    				for (AuditingConstants.InteractionType type : AuditingConstants.InteractionType.values())
    				{
    					interaction = manager.getCurrentInteraction(type);
    					if (interaction != null)
    					{
    						action = interaction.addAction(actionName);
    						break; 
    					}
    				}
    			}
    		}
    		else
    		{
    			action = manager.getAgentSession().addAction(actionName);
    		}
        	
    		if (action != null)
    		{
    			String paramName = runnable.getRequest().getParameter("paramName");
    			String paramValue = runnable.getRequest().getParameter("paramValue");
    			// paramValue may be null when paramName is set.
    			if (paramName != null)
    			{
    				// TODO: add support for JSON objects as param values, else the 'runnable' map should support tree
    				action.addActionParam(paramName, paramValue);
    			}
    			manager.audit(action);
    		}
    	}
    	catch (Exception e)
    	{
    		LogWrapper.error("ADT11009");
    		LogWrapper.error(e);
    	}
    }

    protected Forward afterDuplicateLoginForm(BranchFormBean form) throws Exception
    {
    	// A case-insensitive "true" means this session replaces the other and login is retried via
    	// begin(). Anything else logs this session out.
    	if ("true".equalsIgnoreCase(form.getSelectedOption())) {
    		// in case the separate session was old, the session was destroyed. Need to force the
    		// new session activity to avoid the duplication.
    		LogWrapper.debug("In afterDuplicateLoginForm: The second duplicated session terminated the first session.");
    		return begin();
    		
    	} else {
    		// in case of duplicated session, and session old, we need to clean the before calling logout.
    		LogWrapper.debug("In afterDuplicateLoginForm: The second duplicated session will not terminate the first session. cleaning up and returning to log-in page.");
    		performLogout();
    		return new Forward("login");
    	}
    }

	/**
	 * Form bean carrying the duplicate-login choice; "true" is the only value treated as continue.
	 */
	public static class BranchFormBean implements Serializable
	{
		private static final long serialVersionUID = 1L;

		private String selectedOption;

		public String getSelectedOption()
		{
			return selectedOption;
		}

		public void setSelectedOption(String selectedOption)
		{
			this.selectedOption = selectedOption;
		}

	}
}
