package SYSTEM.global.managers;

import SYSTEM.global.SessionVariables;

/**
 * Session variables related to CTI.
 *
 */
public class CTISessionVariables extends SessionVariables {
	/**
	 * Declares no state beyond the inherited session variables.
	 */
	private static final long serialVersionUID = 1L;
}
