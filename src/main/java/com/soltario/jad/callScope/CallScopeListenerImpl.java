/*
 * Drives the call scope life cycle. Starting a call marks the shared CallScopeAttributes as
 * available and eagerly loads the call-scoped beans. Ending it destroys every stored bean and
 * removes the attributes object from its own scope. Both steps run under a private lock and then
 * send a stage notification through the CTI notification manager outside that lock. After
 * failover, the transient context and lock are rebuilt from the request's session.
 */
package com.soltario.jad.callScope;

import com.soltario.jad.cti.ICTINotificationManager;
import com.soltario.jad.failover.FailOverAware;
import com.soltario.logging.LogWrapper;
import com.soltario.spring.beanfactory.AbstractEagerlyLoadingHandler;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.aop.scope.ScopedObject;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class CallScopeListenerImpl extends AbstractEagerlyLoadingHandler implements CallScopeListener,
		ApplicationContextAware, Serializable, FailOverAware {
	private static final long serialVersionUID = 1L;
	public static final String CALL = "call";
	/**
	 * Must be a scoped proxy, because endCallScope casts it to ScopedObject.
	 */
	private transient CallScopeAttributes callAttributes;
	protected transient ApplicationContext context;
	protected transient ICTINotificationManager<String> ctiNotificationManager;
	/**
	 * Transient, so it is null after deserialization until failoverRecovery creates a new one.
	 */
	private transient Object callAttributesLock = new Object();

	public CallScopeAttributes getCallAttributes() {
		return this.callAttributes;
	}

	public void setCallAttributes(CallScopeAttributes callAttributes) {
		this.callAttributes = callAttributes;
	}

	@Override
	public void startCallScope() {
		synchronized (callAttributesLock) {
			// Only one call scope may be open at a time; a second start of the same call (a resync) keeps it.
			if (callAttributes.isCallAvailable())
				return;

			callAttributes.setCallAvailable(true);
			// Runs inside the lock, so a concurrent start cannot load the beans twice.
			callCreated();
		}
		getCtiNotificationManager().notifyStageNotification("CALL_SCOPE_START");
	}

	@Override
	public void endCallScope() {
		synchronized (callAttributesLock) {
			// The flag is cleared first, so CallScope.get rejects new beans while the existing
			// ones are torn down.
			callAttributes.setCallAvailable(false);

			// Destroy/remove all beans from scope and destroy the object that
			// indicates the scope-per-call
			callAttributes.removeAll();
			((ScopedObject) callAttributes).removeFromScope();
		}
		getCtiNotificationManager().notifyStageNotification("CALL_SCOPE_END");
	}

	public void callCreated() {
		LogWrapper.debug("in CallScopeListenerImpl.callCreated");
		eagerlyLoadOnScopeCreated(context, null);
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		context = applicationContext;
	}

	@Override
	public String getScopeName() {
		return CALL;
	}

	@Override
	public void onEachBean(String beanName, BeanDefinition beanDefinition, Object bean) {

	}

	public ICTINotificationManager<String> getCtiNotificationManager() {
		return ctiNotificationManager;
	}

	public void setCtiNotificationManager(ICTINotificationManager<String> ctiNotificationManager) {
		this.ctiNotificationManager = ctiNotificationManager;
	}

	@Override
	public void failoverRecovery(HttpServletRequest httpServletRequest, HttpServletResponse response) {
		// The context is looked up again from the session's servlet context because the transient
		// field is lost when this object is serialized.
		context = WebApplicationContextUtils.getWebApplicationContext(httpServletRequest.getSession()
				.getServletContext());
		callAttributesLock = new Object();
	}
}
