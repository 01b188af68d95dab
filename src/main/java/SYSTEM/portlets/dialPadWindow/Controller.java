/*
 * Shows the dial pad page from begin, and lazily fetches the shared globalApp flow so failover
 * recovery can run before every action.
 */
package SYSTEM.portlets.dialPadWindow;

import SYSTEM.global.JadFlowController;
import SYSTEM.global.SharedData;

import org.apache.beehive.netui.pageflow.Forward;
import org.apache.beehive.netui.pageflow.PageFlowUtils;
import org.apache.beehive.netui.pageflow.annotations.Jpf;

@Jpf.Controller(sharedFlowRefs = {
        @Jpf.SharedFlowRef(name = "globalApp",
            type = SharedData.class)
})
public class Controller extends JadFlowController {
    private static final long serialVersionUID = 1L;

    @Jpf.SharedFlowField(name = "globalApp")
    protected transient SharedData globalApp;

    public String action = null;

    @Jpf.Action(forwards = {
        @Jpf.Forward(name = "success", path = "index.jsp")
    })
    protected Forward begin() {
        return new Forward("success");
    }

    // Looks the shared flow up by class name on first use and caches it in the transient field.
    public SharedData getGlobalApp() {
        if (globalApp == null) {
            globalApp = (SharedData)PageFlowUtils.getSharedFlow(SharedData.class.getName(),getRequest(),getRequest().getSession().getServletContext());
        }
        return globalApp;
    }

    // Calls the superclass hook first, then failover recovery with the current request and
    // response.
    protected synchronized void beforeAction() throws Exception {
        super.beforeAction();
        getGlobalApp().failoverRecovery(getRequest(), getResponse());
    }
}
