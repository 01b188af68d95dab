package com.soltario.jad.rap.settings;

import com.soltario.jad.configuration.settings.Setting;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * A security setting for RAP
 * 
 */
@Entity
@DiscriminatorValue("com.soltario.jad.rap.settings.SecuritySetting")
public class SecuritySetting extends Setting {

}
