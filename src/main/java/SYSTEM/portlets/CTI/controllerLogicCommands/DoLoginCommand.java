package SYSTEM.portlets.CTI.controllerLogicCommands;

/**
 * Marks CTI command doLogin for later processing by controller logic
 */
public class DoLoginCommand extends AbstractCommand implements CTIControllerLogicCommand {

	/**
	 * Reads no request values; the class type alone identifies the command.
	 */
	private static final long serialVersionUID = 1L;
}
