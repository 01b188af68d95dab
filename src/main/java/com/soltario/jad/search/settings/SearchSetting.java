/*
 * A persisted Setting subtype, told apart by its class-name discriminator, that also defines two
 * string constants for search setting names.
 */
package com.soltario.jad.search.settings;

import com.soltario.jad.configuration.settings.Setting;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue(value = "com.soltario.jad.search.settings.SearchSetting")
public class SearchSetting extends Setting {
	public static final String HOH_MAX_RESULTS = "HelpOnHandMaximumResults";
	public static final String SEARCH_DOCUMENT_LOCATION = "documentLocation";
}
