package com.soltario.jad.cti.sm.actions.media.factory;

import com.soltario.jad.cti.agent.VoiceInformation;
import com.soltario.sm.framework.action.Action;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * This actions factory based on the commputer telephony integration  provider.
 * The class will hold a naming convention. When one of the actions should be changed,
 * the spring bean name of the task should be extended with the id of the CTI provider in front. (First letter to upper case)
 * So if the default action (chat default accepted action) should be changed by computer telephony integration provider voice service.
 * A bean with the name "VoiceChatDefaultAccepted" should be defined in the bean xml file. If not bean id name exsists the action is used from the
 * default bean repository.
 */
public class ActionsFactoryBean implements FactoryBean<Action>, BeanFactoryAware {

    @Autowired
    private BeanFactory factory;

    @Autowired
    private VoiceInformation ctiInformation;

    private String beanName;

    @Override
    public Action getObject() throws Exception {

        // Checked first, so a missing or whitespace-only name fails before the factory is queried.
        if (isEmpty(this.beanName)) {
            throw new Exception("Bean name is empty!");
        }
        Object object = null;
        String ctiProvider = this.ctiInformation.getCtiProvider();
        String ctiBeanName = null;
        // A provider-specific bean wins when it exists. The provider id is prepended as is, so
        // provider "Voice" with bean "ChatDefaultAccepted" looks up "VoiceChatDefaultAccepted".
        // With no provider, or no such bean, the plain bean name is used.
        if (!isEmpty(ctiProvider)) {
            ctiBeanName = ctiProvider + this.beanName;
            if (this.factory.containsBean(ctiBeanName)) {
                object = this.factory.getBean(ctiBeanName);
            }
        }
        if (object == null) {
            object = this.factory.getBean(this.beanName);
            if (object == null) {
                throw new Exception("Could not find default behaviore bean for bean name (" + this.beanName + ")");
            }
        }
        // Both lookups return Object, so the Action type is checked only here.
        if (!(object instanceof Action)) {
            throw new Exception("Bean is not an instace of Action");
        }
        return (Action) object;
    }

    @Override
    public Class<Action> getObjectType() {
        return Action.class;
    }

    @Override
    public boolean isSingleton() {
        // Spring caches a singleton product, so the provider choice is made once, on first
        // request.
        return true;
    }

    public String getBeanName() {
        return this.beanName;
    }

    public void setBeanName(String beanName) {
        this.beanName = beanName;
    }

    private boolean isEmpty(String str) {
        // Whitespace-only strings count as empty.
        return str == null || str.trim().length() == 0;
    }

    public VoiceInformation getCtiInformation() {
        return this.ctiInformation;
    }

    public void setCtiInformation(VoiceInformation ctiInformation) {
        this.ctiInformation = ctiInformation;
    }

    @Override
    public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
        this.factory = beanFactory;
    }

}
