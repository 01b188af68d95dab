package com.soltario.jad.menus.settings;

import com.soltario.jad.configuration.settings.Setting;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/** 
 * Setting with no data of its own beyond the base setting.
 */
@Entity
@DiscriminatorValue(value = "com.soltario.jad.menus.settings.MenusSetting")
public class MenusSetting extends Setting {

}
