/*
 * JPA subtype of Setting with no fields of its own; its rows are identified by the class-name
 * discriminator value.
 */
package com.soltario.jad.mm.settings;

import com.soltario.jad.configuration.settings.Setting;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("com.soltario.jad.mm.settings.DynamicViewSetting")
public class DynamicViewSetting extends Setting {

}
