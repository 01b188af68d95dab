package com.soltario.jad.callScope;

import com.soltario.jad.core.JadThreadLocal;

import java.io.Serializable;

import org.springframework.beans.factory.ObjectFactory;
import org.springframework.beans.factory.config.Scope;

/**
 * This is the call scope implementation. Beans are kept in the call scope
 * attributes repository while a call is available.
 */
public class CallScope implements Scope, Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Transient, so it is null after deserialization until setRepository is called again.
	 */
	private transient CallScopeAttributes repository;

	@Override
	public String getConversationId() {
		return null;
	}

	@Override
	public Object get(String name, ObjectFactory<?> factory) {
		// make sure a call is available
		if (!repository.isCallAvailable() && !JadThreadLocal.isDynamicViewsEditor()) {
			// The dynamic views editor may resolve beans even when no call is available.
			throw new IllegalStateException("No call-bound scope found - flag isCallAvailable says no call available");
		}

		// get the bean from the scope
		Object obj = repository.get(name);

		// if the obj is not in the scope
		if (obj == null) {
			// create a new object using a 'factory'
			obj = factory.getObject();
			// Only Serializable beans are stored, so the repository stays serializable; any other
			// bean is created, then discarded, and the lookup fails.
			if (obj instanceof Serializable) {
				Serializable serObj = (Serializable) obj;
				repository.put(name, serObj);
			} else {
				throw new RuntimeException("Failed to create call scope bean. The bean " + name
						+ " should be Serializable");
			}
		}

		return obj;
	}

	@Override
	public Object remove(String name) {
		return repository.remove(name);
	}

	/**
	 * @return Returns the repository.
	 */
	public CallScopeAttributes getRepository() {
		return repository;
	}

	/**
	 * @param repository
	 *            The repository to set.
	 */
	public void setRepository(CallScopeAttributes repository) {
		this.repository = repository;
	}

	@Override
	public void registerDestructionCallback(String name, Runnable func) {
		repository.setDestructionCallback(name, func);
	}

	@Override
	public Object resolveContextualObject(String arg0) {
		return null;
	}
}
