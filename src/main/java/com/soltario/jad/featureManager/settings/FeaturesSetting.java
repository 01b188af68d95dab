/*
 * Adds no fields or behaviour to Setting; JPA maps rows whose discriminator value is this class's
 * fully qualified name to this subclass.
 */
package com.soltario.jad.featureManager.settings;

import com.soltario.jad.configuration.settings.Setting;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("com.soltario.jad.featureManager.settings.FeaturesSetting")
public class FeaturesSetting extends Setting{

}
