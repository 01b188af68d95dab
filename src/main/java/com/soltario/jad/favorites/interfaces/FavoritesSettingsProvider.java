package com.soltario.jad.favorites.interfaces;

public interface FavoritesSettingsProvider
{
	/**
	 * Key of the global setting read by the default provider; the value is used when the setting
	 * is absent or unusable.
	 */
	public static final String DYNAMIC_TITLE_SETTING = "dynamicallyChangeFavoritesTabTitle";
	public static final boolean DEFAULT_SETTING_VALUE = false;
	
	/**
	 * 
	 * @return boolean indicating if the title of a favorites tab is dynamic (i.e. will change according to the editable content inside the favorites process)
	 */
	public boolean isTitleDynamic();
}
