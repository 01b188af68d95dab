/*
 * Spring factory bean that picks which ConversationSearchProvider the context hands out, by a bean
 * name built from a setting. Spring injects the bean factory and the provider-type setting first.
 * getObject then appends "ConversationSearchProvider" to the setting's text, or to "custom" when
 * no setting is present, and looks up that bean. Because isSingleton returns true, Spring keeps
 * the first result rather than calling getObject again, so a later change to the setting is not
 * picked up.
 */
package com.soltario.jad.conversationHistory.search;

import com.soltario.jad.configuration.settings.SettingsProvider;
import com.soltario.jad.logging.LogWrapper;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service("conversationSearchProviderFactory")
@Lazy
public class ConversationSearchProviderFactory implements FactoryBean, BeanFactoryAware {

	private BeanFactory beanFactory;

	private static final String DEFAULT_SEARCH_PROVIDER_TYPE = "custom";

	public ConversationSearchProviderFactory() {
		super();
	}

	/**
	 * getObject treats a null field and a null setting value the same way, by falling back to the
	 * default.
	 */
	@Autowired
	@Qualifier("conversationSearchProviderType")
	private SettingsProvider providerType;

	/**
	 * 
	 * @return ConversationSearchProvider
	 */

	public ConversationSearchProvider getObject() throws Exception {
		String searchProviderName;

		if (providerType == null || providerType.getObject() == null) {
			if (LogWrapper.isDebugEnabled(0)) {
				LogWrapper.debug(
						"ConversationSearchProviderFactory. No provider type was given. Using default: "+DEFAULT_SEARCH_PROVIDER_TYPE);
			}
			searchProviderName = DEFAULT_SEARCH_PROVIDER_TYPE;
		} else {
			searchProviderName = providerType.getObject().toString();
		}
		// For example, a setting of "emc" gives "emcConversationSearchProvider", and no setting
		// gives "customConversationSearchProvider".
		searchProviderName += "ConversationSearchProvider";

		if (beanFactory.containsBean(searchProviderName)) {
			if (LogWrapper.isDebugEnabled(0)) {
				LogWrapper.debug(
						"ConversationSearchProviderFactory. found conversation search provider with bean name: " + searchProviderName);
			}
			return (ConversationSearchProvider) beanFactory.getBean(searchProviderName);
		} else {
			LogWrapper.error("ConversationSearchProviderFactory. No Search Provider found with bean name: " + searchProviderName, new Object[0]);
			// No exception is thrown here; the caller gets null.
			return null;
		}
	}

	public Class<ConversationSearchProvider> getObjectType() {
		return ConversationSearchProvider.class;
	}

	/**
	 * Spring caches the object from the first getObject call and returns it to every later lookup.
	 */
	public boolean isSingleton() {
		return true;
	}

	/**
	 * Called by Spring as part of BeanFactoryAware before getObject, which needs this field set.
	 */
	public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
		this.beanFactory = beanFactory;
	}
}
