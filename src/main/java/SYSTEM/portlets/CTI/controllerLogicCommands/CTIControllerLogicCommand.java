package SYSTEM.portlets.CTI.controllerLogicCommands;

/**
 * Interface CTIControllerLogicCommand marks CTI command for later processing by controller logic
 */
public interface CTIControllerLogicCommand {

}
