/*
 * Declares what the CTI page flow controller hands its work to: one method per UI action, each
 * given the command object built from that request's parameters.
 */
package SYSTEM.portlets.CTI;

import SYSTEM.global.GlobalAppAware;
import SYSTEM.global.SharedData;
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

public interface CTIControllerLogic extends GlobalAppAware{
	
	/**
	 * When a method declared to throw Exception fails, the controller's begin action logs the
	 * error and rethrows it wrapped in a RuntimeException.
	 */
	public void endDisposition(EndDispositionCommand cmd) throws Exception;
	
	public void queryStatus(QueryStatusCommand cmd);
	
	public void clickButton(ClickButtonCommand cmd) throws Exception;
	
	public void setTimers(SetTimersCommand cmd);
    
	public void pushSetTimers(PushSetTimersCommand cmd);
	
    public void doLogout(DoLogoutCommand cmd);
    
    public void doLogin(DoLoginCommand cmd);
	
	public void sendDTMF(SendDTMFCommand cmd);
	
	public void finishInit(FinishInitCommand cmd) throws Exception;
	
	/**
	 * Returns the shared flow data that the implementation works against.
	 */
	public SharedData getGlobalApp();
	
	public void attachData(AttachDataCommand cmd) throws Exception;
	
	public boolean isHasNotReadyCodeList();

	public void notifyScriptUnloaded(NotifyScriptUnloadedCommand cmd) throws Exception;

}
