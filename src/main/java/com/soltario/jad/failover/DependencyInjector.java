package com.soltario.jad.failover;

import javax.servlet.http.HttpSession;

/**
 * A class responsible for bean dependency injection.
 */
public interface DependencyInjector {
    /**
     * Re-wires one dependency of the given bean, using session state where present.
     */
    public void injectForBean(Object bean, HttpSession session);
}
