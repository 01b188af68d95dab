package com.soltario.spring.beanfactory;

import com.soltario.spring.beanfactory.interfaces.SessionIdAware;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.web.context.request.RequestContextHolder;

/**
 * Tells a SessionIdAware bean, when it is created, the id of the HTTP session of the current
 * request (the session that a session-scoped bean belongs to).
 */
public class SessionIdAwareBeanPostProcessor implements BeanPostProcessor {

	public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
		if (bean instanceof SessionIdAware) {
			((SessionIdAware) bean).setSessionId(RequestContextHolder.currentRequestAttributes().getSessionId());
		}
		return bean;
	}

	public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
		return bean;
	}
}
