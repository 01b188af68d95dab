/*
 * Gives code that only has a JSF context a way to reach the session's SharedData, looked up on
 * first use and cached.
 */
package SYSTEM.global;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.beehive.netui.pageflow.PageFlowUtils;

/**
 * A handle providing SharedData access to components such as user code.
 */
public class SharedDataBean
{
    /**
     * Transient, so it is null after deserialization and looked up again on the next getGlobalApp
     * call.
     */
    private transient SharedData globalApp = null;

    public SharedDataBean()
    {
    }

    public SharedData getGlobalApp()
    {
        if (this.globalApp == null)
        {
            // Requires an active JSF request, since the lookup starts from the current
            // FacesContext.
            FacesContext ctx = FacesContext.getCurrentInstance();
            HttpServletRequest request = (HttpServletRequest) ctx.getExternalContext().getRequest();
            this.globalApp = (SharedData) PageFlowUtils.getSharedFlow(SharedData.class.getName(), request, request.getSession().getServletContext());
        }
        return this.globalApp;
    }

    public void setGlobalApp(SharedData globalApp)
    {
        this.globalApp = globalApp;
    }
}
