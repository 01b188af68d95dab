/*
 * Lets a user pick an application locale and apply it to the portal. When the flow is created,
 * chosenLocaleId is seeded with the LocaleManager's default locale. SetPortalLocaleAction then
 * hands the current chosenLocaleId to the LocaleManager, sets refresh and forwards to refresh.jsp,
 * while begin clears refresh. Both the LocaleManager and the SharedData shared flow are looked up
 * lazily and cached, and failover recovery through the shared flow runs before every action.
 */
package SYSTEM.portlets.localeManager;

import SYSTEM.global.JadFlowController;
import SYSTEM.global.SharedData;
import SYSTEM.global.managers.LocaleManager;

import org.apache.beehive.netui.pageflow.Forward;
import org.apache.beehive.netui.pageflow.PageFlowUtils;
import org.apache.beehive.netui.pageflow.annotations.Jpf;

/**
 * This is a Page Flow Controller.
 */
@Jpf.Controller(
    sharedFlowRefs = { @Jpf.SharedFlowRef( name="globalApp", type=SYSTEM.global.SharedData.class ) } )

public class LocaleManagerController extends JadFlowController
{
  private static final long serialVersionUID = 1L;
  
  @Jpf.SharedFlowField(name="globalApp")
  protected transient SharedData globalApp;
  
  // True only between SetPortalLocaleAction and the next begin.
  public boolean refresh = false;
  // Transient, so it is null after deserialization and getLocaleManager fetches it again.
  private transient LocaleManager manager = null;
  private String chosenLocaleId = "";

  @Jpf.Action(
      forwards = { 
        @Jpf.Forward( name = "success", path = "index.jsp" ) } )
  protected Forward begin()
  {
    // Entering the flow afresh must not look like a locale change was just applied.
    refresh = false;
    return new Forward("success");
  }



  public void setChosenLocaleId(String localeId) {
      chosenLocaleId = localeId;
  }

  public String getChosenLocaleId() {
      return chosenLocaleId;
  }

  public LocaleManager getLocaleManager() {
      if (manager == null) {
          // The lookup goes through getGlobalApp, so it needs a current request if the shared flow
          // is not yet cached.
          manager = getGlobalApp().getLocaleManager();
      }
      
      return manager;
  }


  @Jpf.Action(
      forwards = { 
        @Jpf.Forward( name = "success", path = "refresh.jsp" ) } )
  protected Forward SetPortalLocaleAction()
  {
      // set portal locale
      getLocaleManager().setApplicationLocale(chosenLocaleId);
      // Set only after setApplicationLocale returns; if that call throws, refresh keeps its old
      // value.
      refresh = true;
      return new Forward("success");
  }

  /**
   * Gets the shared flow <code>SharedData</code> and caches it in the
   * <code>SharedData</code> field
   * 
   * @return globalApp The SharedFlow <code>SharedData</code>
   */
  public SYSTEM.global.SharedData getGlobalApp() {
    // The field is transient and may be null after deserialization, so the shared flow is looked
    // up again from the request's session context.
    if (globalApp == null) {
          globalApp = (SYSTEM.global.SharedData)PageFlowUtils.getSharedFlow(SYSTEM.global.SharedData.class.getName(),
                                                                          this.getRequest(), 
                                                                          this.getRequest().getSession().getServletContext());
    }
    return globalApp;
  }

  /**
   * Called before any action is executed to perform failover recover.
   * 
   */
  @Override
  protected synchronized void beforeAction() throws Exception {
    super.beforeAction();

    // Every action, including begin and SetPortalLocaleAction, runs only after this recovery step.
    this.getGlobalApp().failoverRecovery(this.getRequest(), this.getResponse());
  }

  /**
   * @see SYSTEM.global.JadFlowController#onCreate()
   */
  @Override
  protected void onCreate() throws Exception {
    super.onCreate();

    // Any value set earlier through setChosenLocaleId is replaced here by the default.
    chosenLocaleId = getLocaleManager().getDefaultApplicationLocale();
  }
  
}
