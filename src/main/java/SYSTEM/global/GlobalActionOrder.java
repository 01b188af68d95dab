/*
 * Says whether an annotated handler method runs before or after its action.
 */
package SYSTEM.global;

public enum GlobalActionOrder {
	
	BEFORE, AFTER

}
