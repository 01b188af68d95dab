/*
 * Drives the conference dial list view: an action fills the shared array of CTIOutboundInfo
 * entries and sets actionEnum, then the view reads both through the getters. begin forwards to the
 * action named by the request's method parameter; getBusyList converts the agent's not-ready
 * codes, and getTestList builds sample entries. The count, first-entry and title getters read
 * list, actionEnum and manager, so one of those actions (or setList) must run before them. manager
 * is refreshed in both begin and beforeAction.
 */
package SYSTEM.portlets.CTI.confDialList;

import SYSTEM.global.JadFlowController;
import SYSTEM.global.SharedData;
import SYSTEM.global.managers.LocaleManager;

import com.soltario.jad.cti.CTIOutboundInfo;
import com.soltario.jad.cti.CTIStateCodeInfo;
import com.soltario.jad.logging.LogWrapper;

import org.apache.beehive.netui.pageflow.Forward;
import org.apache.beehive.netui.pageflow.PageFlowUtils;
import org.apache.beehive.netui.pageflow.annotations.Jpf;

/**
 * @jpf:controller
 * 
 * The controller class serves to control the application flow offered by the
 * ConfDialList subsystem. The controller class exposes the actions, exceptions
 * and view elements available for use by the application. In addition, the
 * controller class implements a constructor and action methods which are not
 * exposed to the application.
 */
@Jpf.Controller(
	sharedFlowRefs = {@Jpf.SharedFlowRef(name = "globalApp", type = SharedData.class)}
)
public class Controller extends JadFlowController {

	private static final long serialVersionUID = 1L;

	// Forward name returned by both list actions, each mapping it to index.jsp.
	private static final String success = "success";

   /**
    * Field globalApp is a reference to the shared flow class.
    * 
    * @jpf:shared-flow
    */
   @Jpf.SharedFlowField(name = "globalApp")
   protected transient SharedData globalApp;

   /*
	 * The Enum of all possible types of actions.
	 */
	public enum Actions {
		/**
		 * Only Busy marks a state-code list; Test and Transfer have no title case and fall to the
		 * default branch of getListTitle.
		 */
		Dial, Consult, Busy, HandshakeTransfer, WarmTransfer, ColdTransfer, Transfer, Test, HandshakeTransferConnect, WarmTransferConnect
	};

	// Null until getBusyList, getTestList or setList assigns it; the getters below index it
	// directly.
	public CTIOutboundInfo[] list = null;
	public Actions actionEnum = Actions.Test;
   // Transient, so it is reassigned before use rather than relied on across requests.
   private transient LocaleManager manager;

   /**
    * The begin action is called via the
    * begin.do?method={destination action name here} URI.
    * 
    * @jpf:action
    * @jpf:forward name="busy" path="getBusyList.do"
    * @jpf:forward name="test" path="getTestList.do"
    */
   @Jpf.Action(
	  forwards = {
     @Jpf.Forward(name = "test", path = "getTestList.do"), 
	  @Jpf.Forward(name = "busy", path = "getBusyList.do")
	  }
   )
   protected Forward begin() {

      manager = getGlobalApp().getLocaleManager();
		// The parameter value is used as the forward name, so it must match a declared forward;
		// for example method=busy leads to getBusyList.do.
		String method = getRequest().getParameter("method");
		return new Forward(method);
	}

	// ///////////////////////////////////////////////////
	// COMMON
	// ///////////////////////////////////////////////////
	public boolean getOnlyOne() {
		// For a non-null list, exactly one of getNoItems, getOnlyOne and getManyItems is true.
		return list.length == 1;
	}

	public boolean getDisallowDialPadWindowGlobalFlag() {
		return !getAllowDialPadWindowGlobalFlag();
	}

	public boolean getManyItems() {
		return list.length > 1;
	}

	// Same result as getManyItems: the selectable list is shown only for two or more entries.
	public boolean getDisplayList() {
		if (getManyItems())
			return true;

		return false;
	}

	public String getListTitle() {

      // Each handled constant maps to its own localization key under
      // application.ctiDialList.label.
      switch (actionEnum) {
         case WarmTransfer:
            return manager.getApplicationLocalizationValue("application.ctiDialList.label.warmTransferListTitle");
         case HandshakeTransfer:
            return manager.getApplicationLocalizationValue("application.ctiDialList.label.handshakeTransferListTitle");
         case ColdTransfer:
            return manager.getApplicationLocalizationValue("application.ctiDialList.label.coldTransferListTitle");
         case Consult:
            return manager.getApplicationLocalizationValue("application.ctiDialList.label.consultListTitle");
         case Busy:
            return manager.getApplicationLocalizationValue("application.ctiDialList.label.busyListTitle");
         case Dial:
            return manager.getApplicationLocalizationValue("application.ctiDialList.label.dialListTitle");
         case WarmTransferConnect:
            return manager.getApplicationLocalizationValue("application.ctiDialList.label.warmTransferConnectListTitle");
         case HandshakeTransferConnect:
            return manager.getApplicationLocalizationValue("application.ctiDialList.label.handshakeTransferConnectListTitle");
         default: {
            LogWrapper.error("None of the cases in the SYSTEM.portlets.CTI.confDialList.Controller.getListTitle() was not matched. actionEnum="+actionEnum);
            // Upper-cases the first character and appends the rest, so Test yields "Test"; the
            // error is logged before the name is returned.
            String temp = actionEnum.toString().substring(0, 1).toUpperCase();
            temp = temp + actionEnum.toString().substring(1, actionEnum.toString().length());
            return temp;
         }
      }
	}

	public boolean getNoItems() {
		return list.length == 0;
	}

	/**
	 * @param dn
	 * @param useAccessCode
	 * @return DiallNumber
	 * @throws Exception
	 */
	public String getDN(String dn, boolean useAccessCode) throws Exception {

		// Prepends the outbound access code; a code of "9" with dn "3001" gives "93001".
		if (useAccessCode)
			return this.getGlobalApp().getCTIManager().getVoiceInformation().getOutboundAccessCode() + dn;
		return dn;
	}

	public String getOneDN() {
		// Reads the first entry, so it is meant for the single-item case reported by getOnlyOne.
		return list[0].dn;
	}

	public boolean isOneUseAC() {
		return list[0].useAccessCode;
	}

	public boolean getAllowDialPadWindowGlobalFlag() {
		// State-code lists never allow the dial pad; other lists follow the voice information
		// setting.
		if (isStateCodesList())
			return false;
		else
			return this.getGlobalApp().getCTIManager().getVoiceInformation().isAllowDialPadWindow();
	}

	/**
	 * Converts CTIStateCodeInfo list to CTIOutboundInfo list.
	 * 
	 * @param codesList
	 *            CTIStateCodeInfo list
	 * @return CTIOutboundInfo list
	 */
	protected CTIOutboundInfo[] convertToCTIOutboundList(CTIStateCodeInfo[] codesList) {

		// Output keeps input order and length; an empty input gives an empty list, making
		// getNoItems true.
		CTIOutboundInfo[] convertedList = new CTIOutboundInfo[codesList.length];

		for (int i = 0; i < codesList.length; i++) {

			// "false" used as value for useAccessCode attribute
			convertedList[i] = new CTIOutboundInfo(codesList[i].getCode(), codesList[i].getCodeName(), codesList[i].getDescription(), false);
		}

		return convertedList;
	}

	// ///////////////////////////////////////////////////
	// FORWARDS
	// ///////////////////////////////////////////////////

   /**
    * @jpf:action
    * @jpf:forward name="success" path="index.jsp"
    */
   @Jpf.Action(forwards = {@Jpf.Forward(name = "success", path = "index.jsp")})
   protected Forward getBusyList() {

      CTIStateCodeInfo[] codesList = getGlobalApp().getCTIManager().getAgentInformation().getNotReadyCodesInfo();

		list = convertToCTIOutboundList(codesList);
		// Setting Busy makes isStateCodesList true, which disables the dial pad and selects the
		// busy title.
		actionEnum = Actions.Busy;

		return new Forward(success);
	}

   /**
    * @jpf:action 
    * @jpf:forward name="success" path="index.jsp"
    */
   @Jpf.Action(forwards = {@Jpf.Forward(name = "success", path = "index.jsp")})
   protected Forward getTestList() {
      // Entry 0 is ("3000", "agent 0", "agent 0 phone"); with ten entries getManyItems is true.
      final int length = 10;
		list = new CTIOutboundInfo[length];
		for (int i = 0; i < length; i++) {
			list[i] = new CTIOutboundInfo("300" + i, "agent " + i, "agent " + i + " phone", false);
		}
		// Test has no title case, so getListTitle logs an error and returns "Test".
		actionEnum = Actions.Test;
		return new Forward(success);

	}

	public SharedData getGlobalApp() {

		// The transient field is null after the controller is restored, so the shared flow is
		// looked up again from the request.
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

      // The superclass step runs first, then the locale manager is refreshed for the view getters,
      // then failover recovery runs on the current request and response.
      super.beforeAction();
      manager = getGlobalApp().getLocaleManager();
      getGlobalApp().failoverRecovery(getRequest(), getResponse());
   }

	public boolean isExtensionsList() {
		return !isStateCodesList();
	}

	public boolean isStateCodesList() {
		// Only Busy counts; every other action is an extensions list.
		return actionEnum.equals(Actions.Busy);
	}

	public CTIOutboundInfo[] getList() {
		return list;
	}

	public void setList(CTIOutboundInfo[] list) {
		this.list = list;
	}

	public String getActionToString() {
		return actionEnum.toString();
	}
}
