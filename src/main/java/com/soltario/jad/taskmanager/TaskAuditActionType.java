package com.soltario.jad.taskmanager;

import com.soltario.jad.auditing.AuditingConstants;

/**
 * Links each kind of task change to its auditing point constant. The link is fixed by each
 * constant's constructor argument and read through getAuditingPoint, so ADD yields ADD_TASK.
 */
public enum TaskAuditActionType {
    ADD(AuditingConstants.AuditingPoint.ADD_TASK),
    UPDATE(AuditingConstants.AuditingPoint.UPDATE_TASK),
    DELETE(AuditingConstants.AuditingPoint.DELETE_TASK);

    private AuditingConstants.AuditingPoint auditingPoint;

    TaskAuditActionType(AuditingConstants.AuditingPoint auditingPoint) {
        this.auditingPoint = auditingPoint;
    }

    public AuditingConstants.AuditingPoint getAuditingPoint() {
        return auditingPoint;
    }
}
