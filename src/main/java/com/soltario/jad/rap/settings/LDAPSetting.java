/*
 * Setting stored through JPA and told apart by its class-name discriminator, whose getValue never
 * returns null: a missing value becomes an empty string and is logged.
 */
package com.soltario.jad.rap.settings;

import com.soltario.jad.configuration.settings.Setting;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.rap.entities.RAPConstants;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * A LDAP setting for RAP
 * 
 */
@Entity
@DiscriminatorValue("com.soltario.jad.rap.settings.LDAPSetting")
public class LDAPSetting extends Setting {
    /*
     * (non-Javadoc)
     * 
     * @see com.soltario.jad.configuration.settings.Setting#getValue()
     */
    @Override
    public String getValue() {
        String val = super.getValue();
        if (val == null) {
            val = "";
            // Logs the NULL_SETTING error code with the display name as its argument, so the blank
            // value can be traced while callers still get a usable empty string.
            LogWrapper.error(RAPConstants.SecurityErrors.NULL_SETTING.getErrorCode(), new Object[] {this.getDisplayName()});
        }

        return val;
    }
}
