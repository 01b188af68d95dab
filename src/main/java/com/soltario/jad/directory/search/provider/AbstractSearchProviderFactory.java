/*
 * Chooses at runtime which SearchProvider bean to expose. A subclass supplies a SettingsProvider
 * whose value names a provider type, and getObject appends "SearchProvider" to that type and looks
 * the resulting name up in the BeanFactory that Spring injects through setBeanFactory. Because the
 * class is a FactoryBean, Spring publishes the returned provider, not the factory, under the
 * subclass's bean name.
 */
package com.soltario.jad.directory.search.provider;

import com.soltario.jad.configuration.settings.SettingsProvider;
import com.soltario.jad.logging.LogWrapper;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.FactoryBean;

/**
 * This is a generic search provider factory. It will return a search provider according to the configuration.
 */
public abstract class AbstractSearchProviderFactory implements FactoryBean, BeanFactoryAware {
    protected BeanFactory beanFactory;
    
    /**
     * Used when the subclass returns no SettingsProvider or the setting has no value, which makes
     * the looked-up bean name "customSearchProvider".
     */
    protected static final String DEFAULT_SEARCH_PROVIDER_TYPE = "custom";

    /* (non-Javadoc)
     * @see org.springframework.beans.factory.FactoryBean#getObject()
     */
    @Override
    public SearchProvider getObject() throws Exception {
        SettingsProvider searchProviderTypeProvider = getProviderTypeName();
        // The runtime subclass name, such as ContactSearchProviderFactory, so each log line shows
        // which factory made the choice.
        String factoryName = AbstractSearchProviderFactory.this.getClass().getSimpleName();
        String searchProviderType;
        if (searchProviderTypeProvider != null && searchProviderTypeProvider.getObject() != null) {
            searchProviderType = searchProviderTypeProvider.getObject().toString();
        } else {
            // if Search provider type is not set, use default
            if (LogWrapper.isDebugEnabled(0)) {
                LogWrapper.debug(factoryName + ". Search provider is not set, using default: " + DEFAULT_SEARCH_PROVIDER_TYPE);
            }
            searchProviderType = DEFAULT_SEARCH_PROVIDER_TYPE;
        }
        
        // A type of "emc" gives "emcSearchProvider", the name EMCSearchProvider registers under;
        // Spring bean names are case-sensitive, so the setting must match that case.
        String searchProviderBeanName = searchProviderType + "SearchProvider";
        if (beanFactory.containsBean(searchProviderBeanName)) {
            if (LogWrapper.isDebugEnabled(0)) {
                LogWrapper.debug(factoryName + ". found search provider with bean name: " + searchProviderBeanName);
            }
            return (SearchProvider) beanFactory.getBean(searchProviderBeanName);
        }
        
        if (LogWrapper.isDebugEnabled(0)) {
            LogWrapper.debug(factoryName + ". No Search Provider found with bean name: " + searchProviderBeanName);
        }
        
        // No bean has that name, so the factory yields null instead of throwing.
        return null; 
    }
    
    public abstract SettingsProvider getProviderTypeName();

    /* (non-Javadoc)
     * @see org.springframework.beans.factory.FactoryBean#getObjectType()
     */
    public Class<SearchProvider> getObjectType() {
        return SearchProvider.class;
    }

    /* (non-Javadoc)
     * @see org.springframework.beans.factory.FactoryBean#isSingleton()
     */
    public boolean isSingleton() {
        // Spring caches the provider from the first getObject call, so a later change to the
        // setting does not replace the provider already handed out.
        return true;
    }
    
    /**
     * Sets the bean factory.
     * 
     * @param beanFactory
     */
    public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
        this.beanFactory = beanFactory;
    }

}
