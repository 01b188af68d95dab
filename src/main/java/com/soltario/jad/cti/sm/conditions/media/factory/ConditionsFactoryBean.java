/*
 * Spring FactoryBean that picks a TriggeredCondition bean by name when getObject runs, so that a
 * provider-specific variant can replace the default. getObject reads the CTI provider from
 * VoiceInformation and first tries the bean named provider plus beanName. If that bean does not
 * exist, it uses the bean named beanName. Because isSingleton returns true, Spring keeps the first
 * condition it resolves.
 */
package com.soltario.jad.cti.sm.conditions.media.factory;

import com.soltario.jad.cti.agent.VoiceInformation;
import com.soltario.sm.framework.condition.TriggeredCondition;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.annotation.Autowired;

public class ConditionsFactoryBean implements FactoryBean<TriggeredCondition>, BeanFactoryAware{
	
	@Autowired
	private BeanFactory factory;
	
	@Autowired
	private VoiceInformation ctiInformation;
	
	private String beanName;

	@Override
	public TriggeredCondition getObject() throws Exception {
		// A whitespace-only name counts as empty, so a blank beanName fails here before any
		// lookup.
		if (isEmpty(beanName)) throw new Exception("Bean name is empty!");
		
		Object bean = null;
		String provider = ctiInformation.getCtiProvider();
		String providerWithBeanName = null;
		// A bean prefixed with the CTI provider name takes precedence over the default bean
		if (!isEmpty(provider)){
			// Example: provider "cisco" with beanName "EmailDoneCondition" looks up
			// "ciscoEmailDoneCondition" first.
			providerWithBeanName = provider + beanName;
			if (factory.containsBean(providerWithBeanName)){
				bean = factory.getBean(providerWithBeanName);
			}
		}
		
		if (bean == null){
			bean = factory.getBean(beanName);
			if (bean == null){
				throw new Exception("Could not find default behaviore bean for bean name (" + beanName + ")");
			}
		}
		
		// Both lookups can return a bean of any type, so the type is checked before the cast.
		if (!(bean instanceof TriggeredCondition)){
			throw new Exception("Bean is not an instace of Triggered Condition");
		}
		
		return (TriggeredCondition) bean;
	}

	@Override
	public Class<TriggeredCondition> getObjectType() {
		return TriggeredCondition.class;
	}

	@Override
	public boolean isSingleton() {
		return true;
	}

	public String getBeanName() {
		return beanName;
	}

	public void setBeanName(String beanName) {
		this.beanName = beanName;
	}
	
	private boolean isEmpty(String input){
		return (input == null || input.trim().length() == 0);
	}

	public VoiceInformation getCtiInformation() {
		return ctiInformation;
	}

	public void setCtiInformation(VoiceInformation ctiInformation) {
		this.ctiInformation = ctiInformation;
	}

	@Override
	public void setBeanFactory(BeanFactory factory) throws BeansException {
		this.factory = factory;
	}
}
