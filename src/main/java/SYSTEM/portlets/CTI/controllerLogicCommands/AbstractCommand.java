/*
 * Base for request-driven CTI commands; setValues does nothing unless overridden.
 */
package SYSTEM.portlets.CTI.controllerLogicCommands;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

public abstract class AbstractCommand implements CTIControllerLogicCommand, Serializable {
   public void setValues(HttpServletRequest req) {
   }
}
