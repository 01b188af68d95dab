package SYSTEM.portlets.CTI.controllerLogicCommands;

import java.io.Serializable;

/**
 * Marks CTI command notifyScriptUnloaded for later processing by controller logic
 */
public class NotifyScriptUnloadedCommand extends AbstractCommand implements CTIControllerLogicCommand, Serializable {

	/**
	 * Reads no request values; the class type alone identifies the command.
	 */
	private static final long serialVersionUID = 1L;
}
