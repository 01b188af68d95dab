/*
 * Page flow for starting and ending a call by hand. StartCall checks the submitted phone number;
 * an empty or missing one sends the user back to index.jsp. Otherwise the session's FramesManager
 * is told that the "Call" group changed, and the flow forwards to endCall.jsp. EndCall sends the
 * same "Call" notification and forwards to begin.do, back to the start page. The SharedData shared
 * flow is fetched lazily, and failover recovery runs through it before each action.
 */
package SYSTEM.portlets.manualCTI;

import SYSTEM.global.SharedData;

import com.soltario.jad.FramesManager;

import java.io.Serializable;

import org.apache.beehive.netui.pageflow.Forward;
import org.apache.beehive.netui.pageflow.PageFlowController;
import org.apache.beehive.netui.pageflow.PageFlowUtils;
import org.apache.beehive.netui.pageflow.annotations.Jpf;

/**
 * This is a page flow controller.
 */
@Jpf.Controller(
    sharedFlowRefs = { @Jpf.SharedFlowRef( name="globalApp", type=SYSTEM.global.SharedData.class ) } )

public class ManualCTIController extends PageFlowController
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

  @Jpf.Action(
      forwards = { 
        @Jpf.Forward( name = "success", path = "endCall.jsp" ),
        @Jpf.Forward( name = "failed", path = "index.jsp" ) } )
  protected Forward StartCall(StartCallForm form)
  {
      String phone = form.getPhoneNumber();

      // For example, a null or "" phone number returns "failed" before any frames are notified, so
      // nothing is marked as updated.
      if (phone == null || phone.length() == 0) {
          return new Forward("failed");
      }
     
      // Notify the frames that the "Call" group was updated
      FramesManager framesManager = FramesManager.getFramesManager(getSession());
      // Marks the "Call" group as updated in the FramesManager tied to this session.
      framesManager.addUpdatedGroup("Call");

      return new Forward("success");
  }

  @Jpf.Action(
      forwards = { 
        @Jpf.Forward( name = "success", path = "begin.do" ) } )
  protected Forward EndCall(StartCallForm form)
  {
      // Notify the frames that the "Call" group was updated
      FramesManager framesManager = FramesManager.getFramesManager(getSession());
      // Same notification as in StartCall, so the ended call is also marked as an update to the
      // "Call" group.
      framesManager.addUpdatedGroup("Call");

      return new Forward("success");
  }
  



  
  // Form bean bound to StartCall and EndCall; it holds only the phone number and is Serializable.
  public static class StartCallForm implements Serializable {
      private static final long serialVersionUID = 1L;
      
      private String phoneNumber;

      public void setPhoneNumber(String phoneNumber) {
          this.phoneNumber = phoneNumber;
      }

      public String getPhoneNumber() {
          return phoneNumber;
      }
  }

  /**
   * Gets the shared flow <code>SharedData</code> and caches it in the
   * <code>SharedData</code> field
   * 
   * @return globalApp The SharedFlow <code>SharedData</code>
   */
  public SYSTEM.global.SharedData getGlobalApp() {
      // The field is transient, so after deserialization it is null and is resolved again from the
      // request's servlet context.
      if (globalApp == null) {
          globalApp = (SYSTEM.global.SharedData) PageFlowUtils.getSharedFlow(SYSTEM.global.SharedData.class.getName(),
                                                                             getRequest(), 
                                                                             getRequest().getSession().getServletContext());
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

      // Runs before StartCall and EndCall, so the shared flow is recovered before the
      // FramesManager is used.
      this.getGlobalApp().failoverRecovery(this.getRequest(), this.getResponse());
  }  
}
