/*
 * Checked exception signalling a duplicate login, optionally with a message.
 */
package SYSTEM.global.managers.exceptions;

public class DuplicateLoginException extends Exception {
	private static final long serialVersionUID = 1L;
	public DuplicateLoginException (){}
	public DuplicateLoginException(String message){
		super(message);
	}
}
