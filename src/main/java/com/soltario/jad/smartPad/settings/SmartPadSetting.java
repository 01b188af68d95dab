package com.soltario.jad.smartPad.settings;

import com.soltario.jad.configuration.settings.Setting;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * A {@link Setting} that used by the SmartPad module to persist configuration data.
 */
@Entity
@DiscriminatorValue("com.soltario.jad.smartPad.settings.SmartPadSetting")
public class  SmartPadSetting extends Setting {
	
}
