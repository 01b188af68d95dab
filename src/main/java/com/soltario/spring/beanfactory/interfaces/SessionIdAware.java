package com.soltario.spring.beanfactory.interfaces;

/**
 * A bean that is told the id of the HTTP session it belongs to.
 */
public interface SessionIdAware {

	void setSessionId(String id);
}
