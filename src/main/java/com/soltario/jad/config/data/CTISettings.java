/*
 * Keeps the settings in the order they were added; getSettings returns the live list, so changing
 * it changes this object.
 */
package com.soltario.jad.config.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings of one CTI profile.
 */
public class CTISettings implements java.io.Serializable {

	private List<CTISetting> settings = new ArrayList<CTISetting>();

	public void addSetting(CTISetting setting) {
		settings.add(setting);
	}

	public List<CTISetting> getSettings() {
		return settings;
	}
}
