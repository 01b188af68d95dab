/*
 * Checked exception for an invalid system manager, optionally with a detail message.
 */
package SYSTEM.global.managers.exceptions;

public class InvalidSystemManagerException extends Exception {
	private static final long serialVersionUID = 1L;
	public InvalidSystemManagerException (){}
	public InvalidSystemManagerException(String message){
		super(message);
	}
}
