/*
 * Lists the global actions that handler methods can attach to through GlobalAction.
 */
package SYSTEM.global;

public enum GlobalActionNames {

	ON_CREATE,
	ON_DESTROY,
	START_BUSINESS_CALL,
	START_INTERNAL_CALL,
	END_CALL,
	LOGIN,
	LOGOUT,
	FAILOVER_RECOVERY,
	LOAD_INBOUND_SCRIPT,
	LOAD_OUTBOUND_SCRIPT,
	UNLOAD_SCRIPT

}
