/*
 * Setting subtype told apart in persistence by a discriminator value equal to its fully qualified
 * class name; it adds only four setting-key names as constants. Moving or renaming the class
 * leaves the discriminator unchanged unless the string is edited too.
 */
package com.soltario.jad.directory.settings;

import com.soltario.jad.configuration.settings.Setting;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("com.soltario.jad.directory.settings.DirectorySetting")
public class DirectorySetting extends Setting {
	public static final String CONTACT_SEARCH_PROVIDER_TYPE = "contactSearchProviderType";
	public static final String CONVERSATION_SEARCH_PROVIDER_TYPE = "conversationSearchProviderType";
	public static final String CUSTOMER_SEARCH_PROVIDER_TYPE = "customerSearchProviderType";
	public static final String CUSTOMER_AUTO_SEARCH = "customerAutoSearch";
}
