package SYSTEM.portlets.favorites.favManager;

import SYSTEM.global.SharedData;

import com.soltario.jad.core.JadThreadLocal;

import org.apache.beehive.netui.pageflow.Forward;
import org.apache.beehive.netui.pageflow.PageFlowController;
import org.apache.beehive.netui.pageflow.PageFlowUtils;
import org.apache.beehive.netui.pageflow.annotations.Jpf;

/**
 * This is a page flow controller.
 */
@Jpf.Controller(
    sharedFlowRefs = { @Jpf.SharedFlowRef( name="globalApp", type=SYSTEM.global.SharedData.class ) } )

public class Controller extends PageFlowController
{
  private static final long serialVersionUID = 1L;

  @Jpf.SharedFlowField(name="globalApp")
  protected transient SharedData globalApp;




  @Jpf.Action(
      forwards = { 
        @Jpf.Forward( name = "success", path = "index.jsp" ) } )
  protected Forward begin()
  {
    return new Forward("success");
  }

  /**
   * <code>getName</code> gets the name (caption) for this favorite.
   * From the request 
   * 
   * @return a String object holding the name parameter
   */  
  public String getName() {
      String name = JadThreadLocal.getRequest().getParameter("name");
      
      if (name == null) {
          name = "";
      } 
      
      return name;
  }

  /**
   * <code>getURL</code> gets the URL for this favorite.
   * From the request 
   * 
   * @return a String object holding the URL
   */  
  public String getURL() {
      String url = JadThreadLocal.getRequest().getParameter("url");
      
      if (url == null) {
          url = "";
      } 
      
      return url;
  }

  /**
   * <code>getNewWindow</code> gets whether to open this favorite in a new window or not.
   * From the request 
   * 
   * @return a String object holding "checked" if user chose to open in a new window,
   * an empty String if the parameter is missing, or the parameter value otherwise
   */  
  public String getNewWindow() {
      String newWindow = JadThreadLocal.getRequest().getParameter("newWindow");
      
      if (newWindow == null) {
          newWindow = "";
      } else if (newWindow.equalsIgnoreCase("true")) {
          newWindow = "checked";
      }
      
      return newWindow;
  }
  
  
  /**
   * Gets the shared flow <code>SharedData</code> and caches it in the
   * <code>SharedData</code> field
   * 
   * @return globalApp The SharedFlow <code>SharedData</code>
   */
  public SYSTEM.global.SharedData getGlobalApp() {
    if (globalApp == null)
      globalApp = (SYSTEM.global.SharedData) PageFlowUtils.getSharedFlow(SYSTEM.global.SharedData.class.getName(),
                                                                         getRequest(), 
                                                                         getRequest().getSession().getServletContext());
    return globalApp;
  }

  /**
   * Called before any action is executed to perform failover recover.
   * 
   */
  @Override
  protected synchronized void beforeAction() throws Exception {
    super.beforeAction();

    this.getGlobalApp().failoverRecovery(JadThreadLocal.getRequest(), this.getResponse());
  }
  
}
