/*
 * Declares the open-menu-on-click query, its setting key and its default of false.
 */
package com.soltario.jad.menus.interfaces;

public interface MenusSettingsProvider {
	
	static final String MENU_OPEN_ON_CLICK_SETTING = "openMenuOnClick";
	
	static final boolean DEFAULT_SETTING_VALUE = false;
	
	boolean isMenuOpenOnClick();
	
}
