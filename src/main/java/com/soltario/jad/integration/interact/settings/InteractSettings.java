/*
 * JPA entity subtype of Setting, stored with its fully qualified class name as discriminator; the
 * constants are the setting names for the Interact host URL, tenant id and application key.
 */
package com.soltario.jad.integration.interact.settings;

import com.soltario.jad.configuration.settings.Setting;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue(value = "com.soltario.jad.integration.interact.settings.InteractSettings")
public class InteractSettings  extends Setting {
    
    public static final String HOST_URL = "InteractHostUrl";
    public static final String TENAT_ID = "InteractTenantId";
    public static final String APP_KEY = "InteractApplicationKey";
}
