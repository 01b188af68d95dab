package SYSTEM.portlets.CTI.consultPopup;

import SYSTEM.global.JadFlowController;
import SYSTEM.global.SharedData;

import com.soltario.jad.logging.LogWrapper;

import org.apache.beehive.netui.pageflow.Forward;
import org.apache.beehive.netui.pageflow.PageFlowUtils;
import org.apache.beehive.netui.pageflow.annotations.Jpf;

/**
 * @jpf:controller
 * 
 * The controller class serves to control the application flow offered by the
 * ConsultPopup subsystem. The controller class exposes the actions, exceptions
 * and view elements available for use by the application. In addition, the
 * controller class implements a constructor and action methods which are not
 * exposed to the application.
 */
@Jpf.Controller(
	sharedFlowRefs = {@Jpf.SharedFlowRef(name = "globalApp", type = SharedData.class)}
)
public class Controller extends JadFlowController {

	// Action flows keep their state in the session, so a fixed serial version keeps stored
	// instances readable.
	private static final long serialVersionUID = 1L;

	// Holds the name of the last popup action. Each value matches the forward name that begin uses
	// to reach that action.
	public String action = null;

	public boolean allowTransferFromConsultPopup = false;
	public boolean softReturnEnabled = false;

   /**
    * Field globalApp is a reference to the shared flow class.
    * 
    * @jpf:shared-flow
    */
   @Jpf.SharedFlowField(name = "globalApp")
   protected transient SharedData globalApp;
	
   /**
    * The begin action is called via the begin.do?method={destination action
    * name here} URI.
    * 
    * @jpf:action
    * @jpf:forward name="transfer" path="getTransferPopUp.do"
    * @jpf:forward name="completeTransfer" path="getCompleteTransferPopUp.do"
    * @jpf:forward name="consult" path="getConsultPopUp.do"
    * @jpf:forward name="end" path="getEndPopUp.do"
    * @jpf:forward name="mainTransfer" path="getMainTransferPopUp.do"
    */
   @Jpf.Action(
	  forwards = {
      @Jpf.Forward(name = "transfer", path = "getTransferPopUp.do"),
	  @Jpf.Forward(name = "completeTransfer", path = "getCompleteTransferPopUp.do"),
	  @Jpf.Forward(name = "consult", path = "getConsultPopUp.do"),
	  @Jpf.Forward(name = "end", path = "getEndPopUp.do"),
     @Jpf.Forward(name = "mainTransfer", path = "getMainTransferPopUp.do"),
      }
   )
   protected Forward begin() {
		// The "method" parameter is the forward name, so it must be one of the five names declared
		// above.
		String method = getRequest().getParameter("method");
		
		// Both flags are read again on each begin. If reading one fails, it falls back to false,
		// so a failed lookup hides that option instead of ending the request.
		try {
			this.allowTransferFromConsultPopup = this.getGlobalApp().getCTIManager().getVoiceInformation().isTransferAllowedFromConsult();
		} catch (Exception e) {
			LogWrapper.error(e);
			allowTransferFromConsultPopup = false;
		}
		
		try {
		    this.softReturnEnabled = this.getGlobalApp().getCTIManager().getVoiceInformation().isSoftReturnEnabled();
		} catch (Exception e) {
		    LogWrapper.error(e);
		    softReturnEnabled = false;
		}
		
		return new Forward(method);
	}
   
   public SharedData getGlobalApp() {

		// The field is transient, so after the session is restored it is fetched again from the
		// request's servlet context.
		if (globalApp == null) {
         globalApp = (SharedData) PageFlowUtils.getSharedFlow(SharedData.class.getName(), getRequest(), getRequest().getSession().getServletContext());
      }
      return globalApp;
   }
   
   /**
	 * @see SYSTEM.global.JadFlowController#beforeAction()
	 */
   @Override
   protected synchronized void beforeAction() throws Exception {

      super.beforeAction();
      // Runs before every action in this flow, after the base class hook.
      getGlobalApp().failoverRecovery(getRequest(), getResponse());
   }

   /**
    * 
    * @jpf:action 
    * @jpf:forward name="success" path="end.jsp"
    */
   @Jpf.Action(forwards = {@Jpf.Forward(name = "success", path = "end.jsp")})
   protected Forward getEndPopUp() {
      action = "end";
      return new Forward("success");
   }

   /**
    * 
    * @jpf:action 
    * @jpf:forward name="success" path="consult.jsp"
    */
   @Jpf.Action(forwards = {@Jpf.Forward(name = "success", path = "consult.jsp")})
   protected Forward getConsultPopUp() {
      action = "consult";
      return new Forward("success");
   }

   /**
    * 
    * @jpf:action 
    * @jpf:forward name="success" path="transfer.jsp"
    */
   @Jpf.Action(forwards = {@Jpf.Forward(name = "success", path = "transfer.jsp")})
   protected Forward getTransferPopUp() {
      action = "transfer";
      return new Forward("success");
   }

   /**
    * 
    * @jpf:action 
    * @jpf:forward name="success" path="completeTransfer.jsp"
    */
   @Jpf.Action(forwards = {@Jpf.Forward(name = "success", path = "completeTransfer.jsp")})
   protected Forward getCompleteTransferPopUp() {
      action = "completeTransfer";
      return new Forward("success");
   }
   
   /**
	 * 
    * @jpf:action 
    * @jpf:forward name="success" path="mainTransfer.jsp"
	 */
   @Jpf.Action(forwards = {@Jpf.Forward(name = "success", path = "mainTransfer.jsp")})
	protected Forward getMainTransferPopUp() {
		action = "mainTransfer";
		return new Forward("success");
	}

	public boolean isAllowTransferFromConsultPopup() {
		return allowTransferFromConsultPopup;
	}

	public void setAllowTransferFromConsultPopup(boolean allowTransferFromConsultPopup) {
		this.allowTransferFromConsultPopup = allowTransferFromConsultPopup;
	}

	public boolean isSoftReturnEnabled() {
		return softReturnEnabled;
	}

	public void setSoftReturnEnabled(boolean softReturnEnabled) {
		this.softReturnEnabled = softReturnEnabled;
	}
}
