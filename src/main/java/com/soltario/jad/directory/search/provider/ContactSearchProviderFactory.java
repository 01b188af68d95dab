/*
 * Exposes a SearchProvider under the bean name "contactSearchProvider", chosen by the setting
 * injected as "contactSearchProviderType"; the lookup and the fallback to the custom provider
 * happen in the inherited getObject.
 */
package com.soltario.jad.directory.search.provider;

import com.soltario.jad.configuration.settings.SettingsProvider;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * A factory for contact search provider.
 */
@Service("contactSearchProvider")
public class ContactSearchProviderFactory extends AbstractSearchProviderFactory {
    @Autowired
    @Qualifier("contactSearchProviderType")
    private SettingsProvider providerType;

    /* (non-Javadoc)
     * @see com.soltario.jad.directory.search.provider.AbstractSearchProviderFactory#getProviderTypeName()
     */
    @Override
    public SettingsProvider getProviderTypeName() {
        return providerType;
    }

}
