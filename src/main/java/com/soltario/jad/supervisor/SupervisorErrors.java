/*
 * Supervisor failure kinds, each holding a fixed code string that getErrorCode returns.
 */
package com.soltario.jad.supervisor;

public enum SupervisorErrors {

	/**
	 * The five codes are all distinct.
	 */
	REASSINGNMENT_FAILURE	("SPV10001"),
	ADD_TASK_TO_GROUP_FAILURE ("SPV10002"),
	INSTANT_CHAT_FAILURE ("SPV10003"),
	FAILOVER_RECOVERY_STATEMACHINE_NULL ("SPV10004"),
	FAILOVER_RECOVERY__VOICEINFORMATION_NULL	("SPV10005"),
	;

	private final String errorCode;
	
	private SupervisorErrors(String errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * @return the errorCode
	 */
	public String getErrorCode() {
		return errorCode;
	}


}
