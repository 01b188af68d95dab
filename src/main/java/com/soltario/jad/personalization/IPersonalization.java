package com.soltario.jad.personalization;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * Api for getting personalization values (locales and other user specific
 * values).
 *
 */
public interface IPersonalization {

    /**
     * Name of the personalization tag.
     */
	public static final String PERSONALIZATION_TAG_NAME = "__JAD_PERSONALIZATION_TAG__";
	/**
	 * Field names for the theme, layout and locale values; every reader and writer must use these
	 * exact strings.
	 */
	public static final String THEME_FIELD_NAME = "ThemeName";
	public static final String LAYOUT_FIELD_NAME = "LayoutName";
	public static final String LOCALE_FIELD_NAME = "ApplicationLocale";
	public static final String DEFAULT_LOCALE_FIELD_NAME = "DefaultLocale";
	
	/**
	 * Initialize the personalization object from the given request.
	 * @param request
	 */
	public void init(HttpServletRequest request);

    /**
     * Get currently selected theme
     */
    public String getThemeName();

    /**
     * Set currently selected theme
     */
    public void setThemeName(String name);

    /**
     * Get themeDirectory
     *
     * @return
     */
    public String getThemeDirectory();

    /**
     * Stores a value scoped by group and global node text; the two-argument form takes no such
     * scope.
     */
    public void store(String groupName, String globalNodeText, String key, String value);

    public void store(String key, String value);

    public void store(String key, boolean value);

    public void store(String key, int value);

    /**
     * The typed getters return the given default when the key has no value.
     */
    public String getString(String key, String defaultValue);

    public boolean getBoolean(String key, boolean defaultValue);

    public int getInteger(String key, int defaultValue);

    public void delete(String key);

    /**
     * Deletes a key stored through the scoped store, addressed by the same group and node text.
     */
    public void delete(String groupName, String globalNodeText, String key);

    /**
     * The user menu is read, saved and deleted as a single text value.
     */
    public void deleteUserMenu();

    public String getUserMenu();

    public void saveUserMenu(String menuText);

    /**
     * Get current application locale
     * @return
     */
    public String getApplicationLocale();

    /**
     * Set current application locale
     * @param locale
     */
    public void setApplicationLocale(String locale);

    /**
     * Get current script locale
     * @return
     */
    public String getScriptLocale();

    /**
     * Set current script locale
     * @param locale
     */
    public void setScriptLocale(String locale);

    /**
     * Get localized value for given key, of the current application locale
     * @param key
     * @return
     */
    public String getApplicationLocalizationValue(String key);

    /**
     * Get localized value for given key, of the current script locale
     * @param key
     * @return
     */
    public String getScriptLocalizationValue(String key);

    /**
     * returns map between languages to use as application locales. The key is
     * the locale and the value is the language name to display to the user
     * (in its language)
     */
    public HashMap<String, String> getDisplayLanguages();
}
