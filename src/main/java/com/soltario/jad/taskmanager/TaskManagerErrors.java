/*
 * Task manager failure cases, each bound to a fixed code string. The codes run TSK1000 to TSK1010
 * in declaration order, and getErrorCode returns them.
 */
package com.soltario.jad.taskmanager;

public enum TaskManagerErrors {
    NO_USER_OR_ROLE_FOR_ESCALATION("TSK1000"),
    FAILED_TO_ESCALATE_TASK("TSK1001"),
    FAILED_TO_STOP_TRIGGER("TSK1002"),
    FAILED_TO_SCHEDULE_LISTENER("TSK1003"),
    FAILED_TO_INVOKE_TASK_ADDED_LISTENER("TSK1004"),
    FAILED_TO_INVOKE_TASK_BECAME_DUE_LISTENER("TSK1005"),
    FAILED_TO_PUBLISH_A_MESSAGE("TSK1006"),
    TASK_DOES_NOT_EXIST("TSK1007"),
    USER_DOES_NOT_EXIST("TSK1008"),
    NO_USERS_FOR_ROLE("TSK1009"),
    FAILED_TO_INVOKE_TASK_AUDIT_LISTENER("TSK1010");

    private final String errorCode;

    TaskManagerErrors(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
