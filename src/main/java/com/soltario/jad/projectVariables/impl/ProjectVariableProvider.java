/*
 * A Spring FactoryBean that exposes the value of one project variable as a String. On each call,
 * getObject fetches the projectVariablesManager bean by name from the injected context and returns
 * the configuration value for variable. It returns null when variable is null or empty, or when no
 * configuration exists. Because isSingleton returns true, Spring normally caches the first value
 * produced.
 */
package com.soltario.jad.projectVariables.impl;

import com.soltario.jad.projectVariables.entities.Configuration;
import com.soltario.jad.projectVariables.interfaces.ProjectVariablesManager;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class ProjectVariableProvider implements FactoryBean, ApplicationContextAware {

	String variable; 
	private ApplicationContext applicationContext;
	

	public Object getObject() throws Exception {
		if (null!=variable && variable.length()>0)
		{
			// The manager is looked up when the value is needed, so it only has to exist in the
			// context by then, not when this bean is wired.
			ProjectVariablesManager projectVariablesManager = (ProjectVariablesManager)applicationContext.getBean("projectVariablesManager");
			Configuration configuration = projectVariablesManager.getConfiguration(variable);
			if(configuration != null) {
				return configuration.getValue();
			} else {
				return null;				
			}
		}
		return null;
	}

	public Class<?> getObjectType() {
		return String.class;
	}

	public boolean isSingleton() {
		return true;
	}

	public String getVariable() {
		return variable;
	}

	public void setVariable(String variable) {
		this.variable = variable;
	}

	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;
	}

}
