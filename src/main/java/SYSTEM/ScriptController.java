package SYSTEM;

import SYSTEM.global.SharedData;
import SYSTEM.global.managers.exceptions.DuplicateLoginException;

import com.soltario.jad.core.SoltarioLicenseServletException;
import com.soltario.jad.core.JadThreadLocal;
import com.soltario.jad.core.ServletConstants;
import com.soltario.jad.external.db.JFAPDataBaseAccess;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.navigationbar.NavigationBarWrapper;
import com.soltario.jad.rap.entities.RAPConstants;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;

import org.apache.beehive.netui.pageflow.Forward;
import org.apache.beehive.netui.pageflow.PageFlowController;

/**
 * ScriptController encapsulates a page flow and its actions. This controller will be
 * used to initialize the page flow by defining the following: <ul> <li> the page
 * flow's actions; </li> <li> the page flow's forwards; and <li> page flow's
 * logic. </li> </ul> It is also used to control the interaction between the
 * web page and web layer API - NetUI - portlet layout, current active session
 * features like logout and request events like session timeout.
 *
 * ScriptController's actions are all the callbacks by which the GUI accesses the
 * Business Layer. Each action performer (usually a GUI event) will trigger the
 * relevant callback code, which implements business logic or simply propagates
 * the action.
 */

public abstract class ScriptController extends PageFlowController implements ServletConstants
{
	/** Get the soltario global application **/
    public abstract SharedData getGlobalApp();
    /** Required for connection with Netui database control.
    *   Will be overriden within configuration
    */
   protected abstract Object _getDatabaseControl();

   /** A wrapper to the database control providing more functionality */
   protected JFAPDataBaseAccess getDatabaseControl()
   {
       // Returns the global application's database wrapper, not the object from
       // _getDatabaseControl().
       return getGlobalApp().getJFAPDataBase();
   }

   /**
    * Get screen tabs in the navigation bar.
    * @return String array with all loaded tabs
    */
   public String[] getNavbarTabs()
   {
       try {
           // With no session an empty array is returned. Runtime exceptions are logged and
           // rethrown.
           HttpSession sess = JadThreadLocal.getSession();
           if (sess != null)
           {
               NavigationBarWrapper wrapper = NavigationBarWrapper.getNavigationBarWrapper(sess);
               return wrapper.getTabsArray();
           }
       } catch (RuntimeException rte) {
           LogWrapper.warn("Exception occured in ScriptController.getNavbarTabs() " + rte.getMessage());
           throw rte;
       }
       return new String[] {};
   }


   /**
    * Get div id of tab inside the main frame div object
    * @return div id of tab as string
    */
   public String getFrameTabId(String item)
   {
       // E.g. "tab1" gives "frame_tab1".
       return "frame_" + item;
   }

    /**
     * Override prepareSession to initialize session specific parameters
     * which should include cleanups and displays if needed.
     */
    protected void prepareSession() throws JspException, DuplicateLoginException, SoltarioLicenseServletException
    {
        // Login may throw DuplicateLoginException or SoltarioLicenseServletException, which
        // propagate to begin().
        getGlobalApp().login(getRequest(), getResponse());
    }


    /**
     * Begining of page flow execution. Login and logout actions handled here.
     *
     * @return Forward enter to the login page if user not logged in, or
     * start using application if user already logged in
     * @throws Exception Required by methods overriden by this function
     */
    protected Forward begin() throws Exception
    {
    	// Settings and lookup tables are loaded before login. Both hooks are no-ops here and are
    	// meant to be overridden.
    	getGlobalSetting();
        lookup();
        LogWrapper.debug("in ScriptController.begin ,calling ScriptController.prepareSesaion");
        prepareSession();
        return new Forward("success");
    }

    /**
     * Resource is allowed access based on the user's role
     * @return true if the user of the request has the agent role
     */
    public boolean isAuthenticated(HttpServletRequest request)
    {
    	// Only the agent role counts; a user logged in without it is treated as not authenticated.
    	return request.isUserInRole(RAPConstants.Roles.AGENT_ROLE.getRole());
    }

    /**
     * Get Global Settings
     */
    protected void getGlobalSetting()
    {
    }

    /**
     * Get Lookup tables
     */
    protected void lookup() throws Exception
    {
    }

    /**
     * Always false here.
     */
    public boolean isDesignTime() {
        return false;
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
}
