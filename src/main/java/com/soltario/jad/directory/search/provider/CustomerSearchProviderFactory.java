/*
 * Exposes a SearchProvider under the bean name "customerSearchProvider", chosen by the setting
 * injected as "customerSearchProviderType"; the lookup and the fallback to the custom provider
 * happen in the inherited getObject.
 */
package com.soltario.jad.directory.search.provider;

import com.soltario.jad.configuration.settings.SettingsProvider;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * A factory for customer search provider.
 */
@Service("customerSearchProvider")
public class CustomerSearchProviderFactory extends AbstractSearchProviderFactory {
    @Autowired
    @Qualifier("customerSearchProviderType")
    private SettingsProvider providerType;

    /* (non-Javadoc)
     * @see com.soltario.jad.directory.search.provider.AbstractSearchProviderFactory#getProviderTypeName()
     */
    @Override
    public SettingsProvider getProviderTypeName() {
        return providerType;
    }

}
