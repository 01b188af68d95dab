/*
 * Adds no fields or behaviour to Setting; its rows are told apart from other settings only by its
 * fully qualified class name, used as discriminator value.
 */
package com.soltario.jad.emc.settings;

import com.soltario.jad.configuration.settings.Setting;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("com.soltario.jad.emc.settings.EMCCustomSetting")
public class EMCCustomSetting extends Setting {

}
