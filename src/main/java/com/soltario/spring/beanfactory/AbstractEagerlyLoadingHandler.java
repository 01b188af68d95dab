package com.soltario.spring.beanfactory;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.ApplicationContext;

/**
 * Creates the beans of a custom scope as soon as the scope starts, instead of on first use.
 * Subclasses name the scope and call eagerlyLoadOnScopeCreated once the scope is active.
 */
public abstract class AbstractEagerlyLoadingHandler {

	/**
	 * The scope whose beans are created.
	 */
	public abstract String getScopeName();

	/**
	 * Called for each bean created.
	 */
	public abstract void onEachBean(String beanName, BeanDefinition beanDefinition, Object bean);

	/**
	 * Creates, through the context, every bean of the scope that is neither abstract nor
	 * lazy-init, and passes each to onEachBean.
	 * 
	 * @param beanFactory the factory holding the bean definitions; null takes the context's own
	 */
	public void eagerlyLoadOnScopeCreated(ApplicationContext applicationContext,
			ConfigurableListableBeanFactory beanFactory) {
		if (beanFactory == null) {
			beanFactory = (ConfigurableListableBeanFactory) applicationContext.getAutowireCapableBeanFactory();
		}
		for (String beanName : beanFactory.getBeanDefinitionNames()) {
			BeanDefinition definition = beanFactory.getMergedBeanDefinition(beanName);
			if (getScopeName().equals(definition.getScope()) && !definition.isAbstract() && !definition.isLazyInit()) {
				onEachBean(beanName, definition, applicationContext.getBean(beanName));
			}
		}
	}
}
