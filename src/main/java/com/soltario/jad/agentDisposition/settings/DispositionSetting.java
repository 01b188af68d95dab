/*
 * Defines a JPA subtype of Setting whose discriminator value is its fully qualified class name. It
 * adds no fields, only the key names under which disposition settings are stored.
 */
package com.soltario.jad.agentDisposition.settings;

import com.soltario.jad.configuration.settings.Setting;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue(value="com.soltario.jad.agentDisposition.settings.DispositionSetting")
public class DispositionSetting extends Setting {

	public static final String CODE_HIERARCHY = "codeHierarchy";
	
	public static final String COUNT = "dispositionCount";

	public final static String ENABLED = "dispositionEnabled";
	
	public final static String LOAD_FISRT_LEVEL = "loadFirstLevel";
	
	public final static String ENABLE_AUTO_DISPOSITION = "automaticDispositionEnabled";
	
}
