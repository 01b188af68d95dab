/*
 * Page flow whose only action, begin, forwards to index.jsp. It resolves the SharedData shared
 * flow lazily and caches it in a public transient field. Before every action it calls
 * failoverRecovery on that shared flow with the current request and response.
 */
package SYSTEM.portlets.logout;

import SYSTEM.global.SharedData;

import org.apache.beehive.netui.pageflow.Forward;
import org.apache.beehive.netui.pageflow.PageFlowController;
import org.apache.beehive.netui.pageflow.PageFlowUtils;
import org.apache.beehive.netui.pageflow.annotations.Jpf;

/**
 * This is a page flow controller.
 */
@Jpf.Controller(
    sharedFlowRefs = { @Jpf.SharedFlowRef( name="globalApp", type=SYSTEM.global.SharedData.class ) } )

public class LogoutController extends PageFlowController
{
  private static final long serialVersionUID = 1L;

  @Jpf.SharedFlowField(name="globalApp")
  public transient SharedData globalApp;

  @Jpf.Action(
      forwards = { 
        @Jpf.Forward( name = "success", path = "index.jsp" ) } )
  protected Forward begin()
  {
    return new Forward("success");
  }



  public SYSTEM.global.SharedData getGlobalApp() {
    // Null when the field was not injected or was lost on deserialization, since it is transient.
    if (globalApp == null)
      globalApp = (SYSTEM.global.SharedData) PageFlowUtils.getSharedFlow(SYSTEM.global.SharedData.class.getName(),
                                                                        getRequest(), 
                                                                        getRequest().getSession().getServletContext());
    return globalApp;
  }

  @Override
  protected synchronized void beforeAction() throws Exception {
    super.beforeAction();

    // Runs before begin, so recovery happens before index.jsp is shown.
    this.getGlobalApp().failoverRecovery(this.getRequest(), this.getResponse());
  }
}
