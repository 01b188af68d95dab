/*
 * A persisted Setting subtype that adds no fields and is told apart by its class-name
 * discriminator value.
 */
package com.soltario.jad.search.settings;

import com.soltario.jad.configuration.settings.Setting;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue(value = "com.soltario.jad.search.settings.InternalSearchSetting")
public class InternalSearchSetting extends Setting {

}
