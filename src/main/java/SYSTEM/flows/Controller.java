package SYSTEM.flows;

import SYSTEM.global.SharedData;

import com.soltario.jad.core.JadThreadLocal;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.navigationbar.NavigationBarWrapper;

import org.apache.beehive.netui.pageflow.Forward;
import org.apache.beehive.netui.pageflow.PageFlowController;
import org.apache.beehive.netui.pageflow.PageFlowUtils;
import org.apache.beehive.netui.pageflow.annotations.Jpf;

/**
 * Page flow controller of the script page.
 */
@Jpf.Controller
(
    sharedFlowRefs =
    {
        @Jpf.SharedFlowRef( name = "globalApp", type = SharedData.class ) 
    }
)
public class Controller extends PageFlowController
{	
	/**
	 * Used to defined the version of the class.
     * In order to be serialable you must supply this field 
	 */
	private static final long serialVersionUID = 1L;

    // Transient, so it is empty after deserialization; getGlobalApp() fills it again from the
    // shared flow.
    @Jpf.SharedFlowField(name="globalApp")
    public transient SharedData globalApp;
    
    //Looks up the shared flow when it has not been injected yet
    public SharedData getGlobalApp()
    {
        if( globalApp == null )
        {
            // The name "globalApp" must match the name declared in sharedFlowRefs and on the
            // field.
            globalApp = (SharedData) PageFlowUtils.getSharedFlow( "globalApp", getRequest(), getRequest().getSession().getServletContext() );
        }
        return globalApp;	
    }
    
    @Override
    protected synchronized void beforeAction() throws Exception {
      super.beforeAction();
      // Runs before every action of this controller, after the base setup, so failover recovery is
      // attempted on each request.
      getGlobalApp().failoverRecovery(getRequest(), getResponse());
    }
    
    public String[] getNavbarTabs() 
    {
        try
        {
            NavigationBarWrapper wrapper = NavigationBarWrapper.getNavigationBarWrapper(JadThreadLocal.getSession());
            return wrapper.getTabsArray();
        }
        catch(RuntimeException rte)
        {
            LogWrapper.warn("Exception occured in SYSTEM.flows.Controller.getNavbarTabs() " + rte.getMessage() );
            // The exception is logged and then rethrown, so the caller still sees the failure.
            throw rte;
        }
    }
    
    public String getFrameTabId(String item)
    {
        // Example: item "home" gives the id "frame_home".
        return "frame_" + item;
    }

    //This action is the default action which will be executed
    @Jpf.Action
    ( 
            forwards = 
            { 
                @Jpf.Forward
                ( 
                    name = "success", 
                    path = "../../SYSTEM/flows/ScriptPage.jsp" 
                ) 
            } 
    )
    protected Forward begin()  throws Exception 
    {
        //Make sure the Browser does not use cache, or else if it reload a page it might use it's own saved file instead of the server page to allow refresh
        getResponse().setHeader("Cache-Control", "no-cache");
        getResponse().setHeader("Pragma", "no-cache");
        // A date of 0 is the epoch, so the response counts as already expired.
        getResponse().setDateHeader ("Expires", 0);
        
        // Any other action value, or none at all, starts a new script call. A missing callerId is
        // passed on as null.
        if ("endCall".equals(getRequest().getParameter("action")))
        {
            getGlobalApp().getScriptManager().endScriptCall( getRequest(), "" );
        }
        else
        {
            String callId = getRequest().getParameter("callerId");
            //Start a new Script Call
            getGlobalApp().getScriptManager().startScriptCall( getRequest(), callId );
        }
        return new Forward("success");        
    }

}
