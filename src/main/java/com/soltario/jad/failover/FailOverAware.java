package com.soltario.jad.failover;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A bean that must restore its transient state after its session moved to another server.
 * FailoverManager calls failoverRecovery on the first request after the move.
 */
public interface FailOverAware {

	void failoverRecovery(HttpServletRequest request, HttpServletResponse response);
}
