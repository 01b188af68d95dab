/*
 * JPA subclass of Setting that adds nothing; rows whose discriminator equals its fully qualified
 * class name load as this type.
 */
package com.soltario.jad.favorites.settings;

import com.soltario.jad.configuration.settings.Setting;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("com.soltario.jad.favorites.settings.FavoritesSetting")
public class FavoritesSetting extends Setting{

}
