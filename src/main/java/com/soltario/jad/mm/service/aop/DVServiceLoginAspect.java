/*
 * An AspectJ aspect that wraps each DynamicViewsService method other than login. Before the
 * intercepted method runs, it logs in with the stored user and password, then returns that
 * method's result unchanged. The service, user and password come from setters and must be set
 * before any advised call runs.
 */
package com.soltario.jad.mm.service.aop;

import com.soltario.jad.mm.service.api.DynamicViewsService;
import com.soltario.logging.LogWrapper;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class DVServiceLoginAspect {
	DynamicViewsService dvService;
	String dynamicViewUser;
	String dynamicViewPassword;

	// Every DynamicViewsService method except login itself
	@Pointcut("execution(* com.soltario.jad.mm.service.api.DynamicViewsService.*(..))"
		+ " &&!execution(* com.soltario.jad.mm.service.api.DynamicViewsService.login(..))")
	public void adminImplMethod() {}

	// Logs in with this program's account on the server before proceeding with the intercepted call
	@Around("adminImplMethod()")
	public Object invoke(ProceedingJoinPoint pjp) throws Throwable {
		LogWrapper.debug("DVServiceLoginAspect invoke before");
		// This login runs on every advised call, not once. Its returned String is discarded, and
		// if login throws, the intercepted method never runs.
		dvService.login(dynamicViewUser, dynamicViewPassword);
		// An exception from the target propagates as is, and the "after" debug line is then
		// skipped.
		Object output = pjp.proceed();
		LogWrapper.debug("DVServiceLoginAspect invoke after");
		return output;
	}

	public DynamicViewsService getDvService() {
		return dvService;
	}
	public void setDvService(DynamicViewsService dvService) {
		this.dvService = dvService;
	}
	public void setDynamicViewUser(String dynamicViewUser) {
		this.dynamicViewUser = dynamicViewUser;
	}
	public void setDynamicViewPassword(String dynamicViewPassword) {
		this.dynamicViewPassword = dynamicViewPassword;
	}
}
