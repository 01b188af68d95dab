/*
 * Acts as the NetUI shared flow controller that hands nearly every call to a SharedDataImpl taken
 * from the Spring bean "sharedDataImpl". That delegate is resolved lazily and cached in a
 * transient field, so it is looked up again after deserialization. A "SharedDataCreated" session
 * attribute makes the delegate's onCreate(session) run on the first resolution in a session, and
 * not on later resolutions such as after deserialization or failover. The class-level catch
 * annotations send page flow exceptions and all other exceptions to two handlers that also
 * delegate. Static helpers read the stored controller back from the request or session attribute
 * under the shared flow key.
 */
package SYSTEM.global;

import SYSTEM.external.CTIGatewayControl;
import SYSTEM.global.managers.AbstractManager;
import SYSTEM.global.managers.AuditingManager;
import SYSTEM.global.managers.CTIManager;
import SYSTEM.global.managers.IntegrationManager;
import SYSTEM.global.managers.LocaleManager;
import SYSTEM.global.managers.OrchestrationManager;
import SYSTEM.global.managers.PresentationManager;
import SYSTEM.global.managers.ScriptManager;
import SYSTEM.global.managers.exceptions.DuplicateLoginException;

import com.soltario.jad.core.ISharedData;
import com.soltario.jad.core.SoltarioLicenseServletException;
import com.soltario.jad.external.db.JFAPDataBaseAccess;
import com.soltario.jad.external.ldap.LDAPControl;
import com.soltario.jad.jimworkflow.interfaces.JIMWorkflowManager;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.messaging.rss.RssProvider;
import com.soltario.license.LicenseManager;

import global.Counters;

import java.io.IOException;
import java.io.Serializable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.beehive.netui.pageflow.Forward;
import org.apache.beehive.netui.pageflow.PageFlowException;
import org.apache.beehive.netui.pageflow.SharedFlowController;
import org.apache.beehive.netui.pageflow.annotations.Jpf;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

@Jpf.Controller(catches = {@Jpf.Catch(type = PageFlowException.class, method = "handlePageFlowException"), @Jpf.Catch(type = java.lang.Exception.class, method = "handleException")})
public class SharedData extends SharedFlowController implements Serializable, ISharedData
{
    private static final long serialVersionUID = 1L;
    // Transient, so null after deserialization; every accessor goes through getSharedDataImpl,
    // which looks it up again.
    private transient SharedDataImpl impl = null;
    // Attribute name under which the page flow framework keeps this shared flow; the static
    // getSharedData methods read it.
    private static final String SHARED_FLOW_KEY = "_netui:sharedFlow:SYSTEM.global.SharedData";

    public SharedData()
    {
    }

    @Override
    protected final void onCreate() throws Exception
    {
        // Resolving the delegate here, on the session's first creation, is what triggers its
        // onCreate through the session flag check.
        super.onCreate();
        getSharedDataImpl();
    }

    // Returns the cached delegate, or resolves it against the current session with the
    // first-creation check.
    private SharedDataImpl getSharedDataImpl()
    {
        if (impl == null)
            return (getSharedDataImpl(getSession()));
        else
            return (impl);
    }

    private SharedDataImpl getSharedDataImpl(HttpSession session)
    {
        boolean shouldCreate = false;
        // The flag is set before creating, so only the first resolution in a session passes true
        // and later ones pass false.
        if (session.getAttribute("SharedDataCreated") != null)
            return getSharedDataImpl(session, false);
        else
        {
            session.setAttribute("SharedDataCreated", Boolean.TRUE);
            shouldCreate = true;
        }
        return getSharedDataImpl(session, shouldCreate);
    }

    // shouldCreate only matters when the delegate is not yet cached. The delegate receives a back
    // reference to this controller before onCreate runs, so onCreate can already call back into
    // it.
    private SharedDataImpl getSharedDataImpl(HttpSession session, boolean shouldCreate)
    {
        if (impl == null)
        {
            LogWrapper.debug("getSharedDataImpl is null going to read it from the session");
            WebApplicationContext webApplicationContext = WebApplicationContextUtils.getWebApplicationContext(session.getServletContext());
            impl = (SharedDataImpl) webApplicationContext.getBean("sharedDataImpl");
            if (impl != null)
            {
                impl.setSharedData(this);
                if (shouldCreate)
                {
                    LogWrapper.debug("SharedData.getSharedDataImpl calling onCreate");
                    impl.onCreate(session);
                }
            }
        }
        return impl;
    }

    public final void login(HttpServletRequest request, HttpServletResponse response) throws DuplicateLoginException, SoltarioLicenseServletException
    {
        getSharedDataImpl().login(request, response);
    }

    public final void logout(HttpServletRequest request, HttpServletResponse response, String reason, boolean isNewDepartment)
    {
        // A session marked as a duplicate login skips the delegate's logout entirely.
        if (request.getSession() != null && request.getSession().getAttribute("jad.duplicate.login") != null)
        {
            LogWrapper.debug("SharedDate:logout - the session was identified as duplicated, therefore not activating globalApp.login");
        }
        else
        {
            getSharedDataImpl().logout(request, response, reason, isNewDepartment);
        }
    }

    public final void failoverRecovery(HttpServletRequest request, HttpServletResponse response, HttpSession session) throws ServletException
    {
        // Passing false bypasses the session flag, so recovery never runs the delegate's onCreate
        // even if the session is new.
        getSharedDataImpl(session, false).failoverRecovery(request, response);
    }

    public final void failoverRecovery(HttpServletRequest request, HttpServletResponse response) throws ServletException
    {
        getSharedDataImpl(request.getSession(), false).failoverRecovery(request, response);
    }

    // Handles any exception not caught more specifically; the declared errorPage forward lets the
    // delegate return a forward to the error page.
    @Jpf.ExceptionHandler(forwards = {@Jpf.Forward(name = "errorPage", path = "/SYSTEM/error.jsp")})
    protected Forward handleException(Exception ex, String actionName, String message, Object form)
    {
        return getSharedDataImpl().handleException(ex, actionName, message, form);
    }

    // Chosen for PageFlowException, which is more specific than the Exception catch.
    @Jpf.ExceptionHandler
    public Forward handlePageFlowException(PageFlowException ex, String actionName, String message, Object form) throws IOException
    {
        return getSharedDataImpl().handlePageFlowException(ex, actionName, message, form);
    }

    public void resetVariables()
    {
        // Clears the script manager's call variables.
        getScriptManager().getCallVariables().resetVars();
    }

    public Counters getCounters()
    {
        return getSharedDataImpl().getCounters();
    }

    public Exception getLastException()
    {
        return getSharedDataImpl().getLastException();
    }

    public String getProjectId()
    {
        return getSharedDataImpl().getProjectId();
    }

    @Jpf.Action(forwards = {@Jpf.Forward(name = "home", path = "/Controller.jpf")})
    public Forward home()
    {
        // Forward name matched by the annotation to /Controller.jpf.
        return new Forward("home");
    }

    public LicenseManager getLicenseManager()
    {
        return getSharedDataImpl().getLicenseManager();
    }

    /*
     * Returns the CTI gateway control
     */
    public CTIGatewayControl getCTIControl()
    {
        return getSharedDataImpl().getCTIControl();
    }

    public LDAPControl getLdapControl()
    {
        return getSharedDataImpl().getLdapControl();
    }

    public JFAPDataBaseAccess getJFAPDataBase()
    {
        return getSharedDataImpl().getJFAPDataBase();
    }

    @Jpf.Action
    protected Forward goBack()
    {
        // The script manager decides the target from the current request.
        return getScriptManager().goBack(getRequest());
    }

    public CTIManager getCTIManager()
    {
        return getSharedDataImpl().getCTIManager();
    }

    public SYSTEM.global.managers.SecurityManager getSecurityManager()
    {
        return getSharedDataImpl().getSecurityManager();
    }

    public PresentationManager getPresentationManager()
    {
        return getSharedDataImpl().getPresentationManager();
    }

    public ScriptManager getScriptManager()
    {
        return getSharedDataImpl().getScriptManager();
    }

    @Deprecated
    public OrchestrationManager getOrchestrationManager()
    {
        return getSharedDataImpl().getOrchestrationManager();
    }

    @Deprecated
    public IntegrationManager getIntegrationManager()
    {
        return getSharedDataImpl().getIntegrationManager();
    }

    public LocaleManager getLocaleManager()
    {
        return getSharedDataImpl().getLocaleManager();
    }

    public JIMWorkflowManager getJIMWorkflowManager()
    {
        return getSharedDataImpl().getJIMWorkflowManager();
    }

    public RssProvider getRssProvider()
    {
        return getSharedDataImpl().getRssProvider();
    }

    public AuditingManager getAuditingManager()
    {
        return getSharedDataImpl().getAuditingManager();
    }

    public HttpServletRequest getHttpServletRequest()
    {
        return getRequest();
    }

    public HttpServletResponse getHttpServletResponse()
    {
        return getResponse();
    }

    public HttpSession getHttpSession()
    {
        return getSession();
    }

    // This method accesses the SharedData from the request.
    public static SharedData getSharedData(HttpServletRequest request)
    {
        // Returns null when the framework has not stored the shared flow under the key in this
        // request.
        return (SharedData) request.getAttribute(SHARED_FLOW_KEY);
    }

    public static SharedData getSharedData(HttpSession session)
    {
        // Reads the same key from the session; returns null when no shared flow has been stored
        // there.
        return (SharedData) session.getAttribute(SHARED_FLOW_KEY);
    }

    public AbstractManager getExtensionManager()
    {
        // Same lookup as getUserManager, with a fixed manager class name.
        return getSharedDataImpl().getUserManager("USER.global.managers.ExtensionManager");
    }

    public AbstractManager getUserManager(String managerName)
    {
        return getSharedDataImpl().getUserManager(managerName);
    }
}
