/*
 * Page flow controller that takes a CTI action from a request parameter and hands it to a Spring
 * bean implementing CTIControllerLogic. begin stores the controller in the session and looks up
 * that bean. It then renders index.jsp when there is no action, or runs the action and returns an
 * empty page. executeLogic builds the matching command from the request and calls the logic method
 * of the same name. For clickButton it also drops an operation that repeats the one still running.
 * Transient fields are looked up again when needed, and beforeAction runs the shared flow's
 * failover recovery before every action.
 */
package SYSTEM.portlets.CTI;

import SYSTEM.global.JadFlowController;
import SYSTEM.global.SharedData;
import SYSTEM.portlets.CTI.controllerLogicCommands.AbstractCommand;
import SYSTEM.portlets.CTI.controllerLogicCommands.AttachDataCommand;
import SYSTEM.portlets.CTI.controllerLogicCommands.ClickButtonCommand;
import SYSTEM.portlets.CTI.controllerLogicCommands.DoLoginCommand;
import SYSTEM.portlets.CTI.controllerLogicCommands.DoLogoutCommand;
import SYSTEM.portlets.CTI.controllerLogicCommands.EndDispositionCommand;
import SYSTEM.portlets.CTI.controllerLogicCommands.FinishInitCommand;
import SYSTEM.portlets.CTI.controllerLogicCommands.NotifyScriptUnloadedCommand;
import SYSTEM.portlets.CTI.controllerLogicCommands.PushSetTimersCommand;
import SYSTEM.portlets.CTI.controllerLogicCommands.QueryStatusCommand;
import SYSTEM.portlets.CTI.controllerLogicCommands.SendDTMFCommand;
import SYSTEM.portlets.CTI.controllerLogicCommands.SetTimersCommand;

import com.soltario.jad.logging.LogWrapper;

import javax.servlet.http.HttpServletRequest;

import org.apache.beehive.netui.pageflow.Forward;
import org.apache.beehive.netui.pageflow.PageFlowUtils;
import org.apache.beehive.netui.pageflow.annotations.Jpf;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Binds the name globalApp to the SharedData shared flow, which the annotated field below
 * receives.
 */
@Jpf.Controller(
	    sharedFlowRefs = {
        @Jpf.SharedFlowRef(
            name = "globalApp",
            type = SharedData.class
        )
    }

)
public class CTIController extends JadFlowController {

    private static final long serialVersionUID = 1L;
   
    //support for requests coming too fast from UI for action=clickButton (an array: serializable, for failover)
    private Object buttonClickLock = new Object[0];
    
    //support for requests coming too fast from UI for action=clickButton, holding last operation
    private String lastClickOperation = null; 
            
    // Injected under the name globalApp; transient, so getGlobalApp looks it up again whenever it
    // is null.
    @Jpf.SharedFlowField(name = "globalApp")
    protected transient SharedData globalApp;
    
    // Set from the Spring context on each call to begin, and executeLogic relies on that having
    // happened.
    protected transient CTIControllerLogic ctiControllerLogic;
    
    
    // Asks the shared flow's database for the values that belong to the current project id.
    public String[] getRTNs() {
		return getGlobalApp().getJFAPDataBase()
				.getRTNs(getGlobalApp().getProjectId());
	}
    
    public String callerId = null;

	@Jpf.Action(
        forwards = { @Jpf.Forward( name = "success", path = "index.jsp"),
        		@Jpf.Forward( name = "empty", path = "/SYSTEM/resources/jsp/empty.jsp")}
    )
    protected Forward begin() throws Exception {
		
		// Makes this controller instance reachable by other code in the same session under a fixed
		// key.
		getSession().setAttribute("__JAD_CTI_CONTROLLER__", this);
		WebApplicationContext context = WebApplicationContextUtils.getWebApplicationContext(getRequest().getSession().getServletContext());
		ctiControllerLogic = (CTIControllerLogic)context.getBean("ctiControllerLogic");
		
		
    	String action = getRequest().getParameter("action");
    	// A request with no action is a plain page view, so the CTI page itself is rendered.
    	if(action == null) {
    		return new Forward("success");
    	}
    	
        try {
            LogWrapper.debug("CTIController command= " + action);
            executeLogic(action, getRequest());
        } catch (Throwable ex) {
            LogWrapper.get(this).error("***Error in ActionRunnable.run()", ex);
            throw new RuntimeException(ex);
        }
        
        // An action request only needs its side effect and gets an empty page. An unknown action
        // also ends here with nothing run.
        return new Forward("empty");
    }

    protected void executeLogic(String action, HttpServletRequest req) throws Exception {
    	AbstractCommand command = null;
    	// Action names match case-insensitively, and each branch fills its command from request
    	// parameters before handing it on.
    	if (action.equalsIgnoreCase("endDisposition")) {
    		command = new EndDispositionCommand();
    		command.setValues(req);
    		
			ctiControllerLogic.endDisposition((EndDispositionCommand) command);
    	} else if (action.equalsIgnoreCase("queryStatus")) {
    		command = new QueryStatusCommand();
    		command.setValues(req);
    		ctiControllerLogic.queryStatus((QueryStatusCommand) command);
    	} else if (action.equalsIgnoreCase("clickButton")) {
    		ClickButtonCommand clickButtonCommand = new ClickButtonCommand();
    		clickButtonCommand.setValues(req);
    
    		String requestedOperation = clickButtonCommand.getOperation();
    		// Fast path outside the lock: an operation equal to the one still running is dropped
    		// at once. For example, a second hold arriving while hold runs returns here.
    		if(lastClickOperation != null &&
    				requestedOperation.equals(lastClickOperation)){
                LogWrapper.debug("CTIController.executeLogic repeated click for button " + clickButtonCommand.getOperation() + ". Ignoring.");
    		    return;
    		} else {
				// The same check is repeated under the lock. A different operation replaces the
				// remembered one rather than waiting for it.
				synchronized (buttonClickLock) {
					if(lastClickOperation == null){
						lastClickOperation = requestedOperation;
					} else if(requestedOperation.equals(lastClickOperation)){
	                    LogWrapper.debug("CTIController.executeLogic repeated click for button " + clickButtonCommand.getOperation() + ".. Ignoring.");
						return;
					} else {
						lastClickOperation = requestedOperation;
					}
				}
    			try {
    				ctiControllerLogic.clickButton(clickButtonCommand);
    			} finally {
					// The marker is cleared only if no other operation replaced it meanwhile. For
					// example, with hold then retrieve, lastClickOperation is retrieve when hold
					// finishes, so it stays set.
					synchronized (buttonClickLock) {
						if (requestedOperation.equals(lastClickOperation)) {
							lastClickOperation = null;
						}
					}
    			}
    		}
    		
    	} else if (action.equalsIgnoreCase("sendDTMF")) {
    		command = new SendDTMFCommand();
    		command.setValues(req);
    		ctiControllerLogic.sendDTMF((SendDTMFCommand) command);
    	} else if (action.equalsIgnoreCase("setTimers")) {
    		command = new SetTimersCommand();
    		command.setValues(req);
    		ctiControllerLogic.setTimers((SetTimersCommand) command);
    	} else if (action.equalsIgnoreCase("pushSetTimers")) {
    		command = new PushSetTimersCommand();
    		command.setValues(req);
    		ctiControllerLogic.pushSetTimers((PushSetTimersCommand) command);
    	} else if (action.equalsIgnoreCase("doLogout")) {
    		command = new DoLogoutCommand();
    		command.setValues(req);
    		ctiControllerLogic.doLogout((DoLogoutCommand) command);
    	} else if (action.equalsIgnoreCase("doLogin")) {
    		command = new DoLoginCommand();
    		command.setValues(req);
    		ctiControllerLogic.doLogin((DoLoginCommand) command);
    	} else if (action.equalsIgnoreCase("finishInit")) {
    		command = new FinishInitCommand();
    		command.setValues(req);
    		ctiControllerLogic.finishInit((FinishInitCommand) command);
    	} else if (action.equalsIgnoreCase("attachData")) {
    		command = new AttachDataCommand();
    		command.setValues(req);
    		ctiControllerLogic.attachData((AttachDataCommand) command);
    	} else if (action.equalsIgnoreCase("notifyScriptUnloaded")) {
    		command = new NotifyScriptUnloadedCommand();
    		command.setValues(req);
    		ctiControllerLogic.notifyScriptUnloaded((NotifyScriptUnloadedCommand) command);
    	}
    }

    public SharedData getGlobalApp() {
        // Null on first use and after deserialization, because the field is transient.
        if (globalApp == null) {
            globalApp = (SharedData) PageFlowUtils.getSharedFlow(
                SharedData.class.getName(),
                getRequest(),
                getRequest().getSession().getServletContext()
            );
        }
        return globalApp;
    }
    
    // Runs before every action so the shared flow can restore its state after a failover.
    protected synchronized void beforeAction() throws Exception {
        super.beforeAction();
        getGlobalApp().failoverRecovery(getRequest(), getResponse());
	}  
    
	public CTIControllerLogic getCtiControllerLogic() {
		return ctiControllerLogic;
	}

	public void setCtiControllerLogic(CTIControllerLogic ctiControllerLogic) {
		this.ctiControllerLogic = ctiControllerLogic;
	}
}
