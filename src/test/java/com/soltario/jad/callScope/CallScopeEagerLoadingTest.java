/*
 * Builds a small Spring context with a call scope backed by a CallScopeAttributes store. It
 * registers one eager and one lazy ArrayList bean in that scope. It then starts a call through the
 * listener and checks which beans were put into the store.
 */
package com.soltario.jad.callScope;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

import org.junit.Test;
import org.springframework.beans.factory.support.GenericBeanDefinition;
import org.springframework.context.support.GenericApplicationContext;

import com.soltario.jad.cti.ICTINotificationManager;

/** The beans of the call scope are created when a call starts. */
public class CallScopeEagerLoadingTest {

	/**
	 * Builds an ArrayList bean in the call scope. The lazy flag alone decides whether starting a
	 * call creates it.
	 */
	private static GenericBeanDefinition callBean(boolean lazy) {
		GenericBeanDefinition definition = new GenericBeanDefinition();
		definition.setBeanClass(ArrayList.class);
		definition.setScope(CallScopeListenerImpl.CALL);
		definition.setLazyInit(lazy);
		return definition;
	}

	@Test
	@SuppressWarnings("unchecked")
	public void startingACallCreatesTheCallScopedBeansButTheLazyOnes() {
		CallScopeAttributes attributes = new CallScopeAttributes();
		CallScope scope = new CallScope();
		scope.setRepository(attributes);
		GenericApplicationContext context = new GenericApplicationContext();
		// The scope is registered before the definitions and the refresh, so the context knows the
		// scope name when it reads the definitions.
		context.getBeanFactory().registerScope(CallScopeListenerImpl.CALL, scope);
		context.registerBeanDefinition("callData", callBean(false));
		context.registerBeanDefinition("lazyCallData", callBean(true));
		context.refresh();

		CallScopeListenerImpl listener = new CallScopeListenerImpl();
		listener.setCallAttributes(attributes);
		listener.setApplicationContext(context);
		// The CTI notification manager is a proxy that returns null for every call.
		listener.setCtiNotificationManager((ICTINotificationManager<String>) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { ICTINotificationManager.class }, (p, m, a) -> null));

		listener.startCallScope();

		// The eager bean is created in the shared attributes store when the call starts.
		assertNotNull(attributes.get("callData"));
		// The lazy bean is left until something asks for it.
		assertNull(attributes.get("lazyCallData"));
	}
}
