/*
 * Provides per-agent personalization settings, theme selection and script localization for a
 * script session. The constructor reads settings from the shared data's database access into an
 * in-memory map, wildcard project first and this project second. Reads go only to that map, while
 * store and delete change both the map and the database. The theme name stays null until init
 * picks the themes manager default, overridden by a stored ThemeName. The script locale is
 * resolved lazily from the agent's ApplicationLocale setting, the global DefaultLocale, then en,
 * and localized strings fall back to the en bundle and then to the key itself.
 */
package SYSTEM.global;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.management.ResourceManager;
import com.soltario.jad.personalization.IPersonalization;
import com.soltario.jad.personalization.ResourceBundleWrapper;
import com.soltario.jad.personalization.ThemeInfo;
import com.soltario.jad.personalization.ThemesManager;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.beehive.netui.pageflow.PageFlowUtils;
import org.json.JSONObject;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class ScriptPersonalization implements IPersonalization, Serializable
{
    private static final String SCRIPT_PERSONALIZATION_SHOULD_NOT_BE_INVOKED = "Script personalization, should not be invoked";
    private static final long serialVersionUID = 1L;
    public static final String DEFAULT_LOCALE = "en";
    public final static String JAD_RESOURCE_BUNDLE_BASENAME = "UI_Texts";
    /**
     * Transient, so it is null after deserialization; init fetches the shared flow again from the
     * request in that case.
     */
    protected transient SharedData globalApp;
    protected String projectId = null;
    protected String agentId = null;
    protected String themeName;
    /**
     * Gates every setting read, store and delete: when false, getSetting returns null so the typed
     * getters yield their defaults, and store and delete do nothing.
     */
    protected boolean enabled = true;
    /**
     * When false, setScriptLocale is ignored and the locale keeps whatever resetScriptLocale
     * resolved.
     */
    protected boolean localeEnabled = true;
    protected ThemesManager themesManager = null;
    /**
     * Null means not yet resolved; getScriptLocale fills it on demand and init clears it to force
     * a new resolution.
     */
    protected String scriptLocale;
    /**
     * In-memory copy of the merged settings; getSetting reads only this map and never queries the
     * database again.
     */
    protected Map<String, String> agentSettings;

    /**
     * Settings load in two steps: wildcard project "*" first, then this project. A failure in
     * either is logged and construction continues. If the first load fails, agentSettings starts
     * empty and getSetting reports every name as absent.
     */
    public ScriptPersonalization(SharedData globalApp, HttpServletRequest request)
    {
        this.projectId = globalApp.getProjectId();
        // The agent id comes from the CTI manager's current agent information, so the CTI session
        // must already hold an agent when this object is built.
        this.agentId = globalApp.getCTIManager().getAgentInformation().getAgentId();
        this.globalApp = globalApp;
        try
        {
            this.agentSettings = this.globalApp.getJFAPDataBase().getAgentSettings("*", this.agentId);
            Map<String, String> specificSettings = this.globalApp.getJFAPDataBase().getAgentSettings(this.projectId, this.agentId);
            // Project values replace wildcard values with the same name, e.g. "*" gives
            // ThemeName=blue and the project gives ThemeName=red, so red is kept.
            this.agentSettings.putAll(specificSettings);
        }
        catch (Exception ex)
        {
            LogWrapper.error(ex);
            // If the wildcard load succeeded and only the project load failed, the wildcard map is
            // kept as is and only the null case gets an empty map.
            if (this.agentSettings == null)
            {
                this.agentSettings = new HashMap<String, String>();
            }
        }
        this.themeName = null;
        try
        {
            // getRequiredWebApplicationContext throws when no Spring context is registered; that
            // is caught below, leaving themesManager null.
            ApplicationContext applicationContext = WebApplicationContextUtils.getRequiredWebApplicationContext(request.getSession().getServletContext());
            this.themesManager = (ThemesManager) applicationContext.getBean("themesManager");
        }
        catch (Exception ex)
        {
            LogWrapper.error(ex);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.soltario.jad.personalization.IPersonalization#init(javax.servlet.http.HttpServletRequest)
     */
    @Override
    public void init(HttpServletRequest request)
    {
        if (this.globalApp == null)
        {
            this.globalApp = (SharedData) PageFlowUtils.getSharedFlow(SharedData.class.getName(), request, request.getSession().getServletContext());
        }
        // The default theme is taken first so that a missing ThemeName setting, or disabled
        // settings, still leave a usable theme name.
        this.themeName = this.themesManager.getDefaultThemeName();
        this.themeName = getString("ThemeName", this.themeName);
        // Clearing the locale makes the next getScriptLocale call resolve it again from the
        // current settings.
        this.scriptLocale = null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.soltario.jad.personalization.IPersonalization#getThemeName()
     */
    @Override
    public String getThemeName()
    {
        return this.themeName;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.soltario.jad.personalization.IPersonalization#setThemeName(java.lang .String)
     */
    @Override
    public void setThemeName(String themeName)
    {
        this.themeName = themeName;
        // The field changes even when settings are disabled, in which case store writes nothing
        // and the choice is lost with this object.
        store("ThemeName", themeName);
    }

    public String getThemeDirectory()
    {
        try
        {
            // An unknown or null theme name gives no entry, so getDirectory throws, which is
            // logged and turned into a null result.
            ThemeInfo info = this.themesManager.themes.get(this.themeName);
            return info.getDirectory();
        }
        catch (Exception ex)
        {
            LogWrapper.error("Error getting theme directory of theme name " + this.themeName, ex);
            return null;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.soltario.jad.personalization.IPersonalization#store(java.lang.String, boolean)
     */
    @Override
    public void store(String name, boolean value)
    {
        // Stored as "true" or "false", which getBoolean reads back case-insensitively.
        String valueStr = Boolean.toString(value);
        store(name, valueStr);
    }

    public void store(String name, int value)
    {
        // Stored as decimal text, e.g. 42 becomes "42", which getInteger parses back.
        String valueStr = Integer.toString(value);
        store(name, valueStr);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.soltario.jad.personalization.IPersonalization#store(java.lang.String, java.lang.String)
     */
    @Override
    public void store(String name, String value)
    {
        store(this.projectId, this.agentId, name, value);
    }

    public void store(String projectId, String agentId, String name, String value)
    {
        if (this.enabled)
        {
            // The map is updated by name alone, whatever project and agent ids are passed, so
            // later reads see the new value at once.
            this.agentSettings.put(name, value);
            // Upsert in two steps: an update that touches no rows means the setting does not exist
            // yet, so it is inserted instead.
            int updateCount = this.globalApp.getJFAPDataBase().updateSetting(projectId, agentId, name, value);
            if (updateCount == 0)
            {
                this.globalApp.getJFAPDataBase().insertSetting(projectId, agentId, name, value);
            }
        }
    }

    protected String getSetting(String name)
    {
        try
        {
            if (!this.enabled)
            {
                return null;
            }
            return this.agentSettings.get(name);
        }
        catch (Exception ex)
        {
            LogWrapper.error("Error getting setting for project " + this.projectId + ", agent " + this.agentId + " and name " + name, ex);
            return null;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.soltario.jad.personalization.IPersonalization#getString(java.lang. String, java.lang.String)
     */
    @Override
    public String getString(String name, String defaultValue)
    {
        // A stored value wins over the default even if it is an empty string; only a missing or
        // unreadable setting gives the default.
        String rc = defaultValue;
        String value = getSetting(name);
        if (value != null)
        {
            rc = value;
        }
        return rc;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.soltario.jad.personalization.IPersonalization#getBoolean(java.lang .String, boolean)
     */
    @Override
    public boolean getBoolean(String name, boolean defaultValue)
    {
        boolean rc = defaultValue;
        String value = getSetting(name);
        if (value != null)
        {
            // Any stored value other than "true" in any case, e.g. "yes" or "1", gives false
            // rather than the default.
            rc = value.equalsIgnoreCase("true");
        }
        return rc;
    }

    public int getInteger(String name, int defaultValue)
    {
        int rc = defaultValue;
        String value = getSetting(name);
        if (value != null)
        {
            // "12" gives 12; a non-numeric value throws NumberFormatException to the caller, since
            // only getSetting's own work is inside a catch.
            rc = Integer.parseInt(value);
        }
        return rc;
    }

    public void delete(String name)
    {
        delete(this.projectId, this.agentId, name);
    }

    public void delete(String projectId, String agentId, String name)
    {
        try
        {
            if (this.enabled)
            {
                // The map entry goes first so reads stop seeing the value even if the database
                // delete then fails; that failure is only logged.
                this.agentSettings.remove(name);
                this.globalApp.getJFAPDataBase().deleteSetting(projectId, agentId, name);
            }
        }
        catch (Exception ex)
        {
            LogWrapper.error("Error deleting setting for project " + projectId + ", agent " + agentId + " and name " + name, ex);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.soltario.jad.personalization.IPersonalization#deleteUserMenu()
     */
    @Override
    public void deleteUserMenu()
    {
        // Menu and application-locale operations are not supported by this implementation; each of
        // them throws at once.
        throw new RuntimeException(SCRIPT_PERSONALIZATION_SHOULD_NOT_BE_INVOKED);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.soltario.jad.personalization.IPersonalization#getUserMenu()
     */
    @Override
    public String getUserMenu()
    {
        throw new RuntimeException(SCRIPT_PERSONALIZATION_SHOULD_NOT_BE_INVOKED);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.soltario.jad.personalization.IPersonalization#saveUserMenu(java.lang.String)
     */
    @Override
    public void saveUserMenu(String menu)
    {
        throw new RuntimeException(SCRIPT_PERSONALIZATION_SHOULD_NOT_BE_INVOKED);
    }

    public String getApplicationLocale()
    {
        throw new RuntimeException(SCRIPT_PERSONALIZATION_SHOULD_NOT_BE_INVOKED);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.soltario.jad.personalization.IPersonalization#getApplicationLocalizationValue(java.lang.String)
     */
    @Override
    public String getApplicationLocalizationValue(String key)
    {
        throw new RuntimeException(SCRIPT_PERSONALIZATION_SHOULD_NOT_BE_INVOKED);
    }

    public void setApplicationLocale(String locale)
    {
        throw new RuntimeException(SCRIPT_PERSONALIZATION_SHOULD_NOT_BE_INVOKED);
    }

    public HashMap<String, String> getDisplayLanguages()
    {
        throw new RuntimeException(SCRIPT_PERSONALIZATION_SHOULD_NOT_BE_INVOKED);
    }

    public String getScriptLocale()
    {
        // Lazy resolution: the first call, or the first after init or setScriptLocale(null), runs
        // resetScriptLocale.
        if (this.scriptLocale == null)
        {
            resetScriptLocale();
        }
        return this.scriptLocale;
    }

    //
    // Language Locality
    //

    /**
     * @param newLocale
     *            the language and region
     */
    public void setScriptLocale(String newLocale)
    {
        // A null argument is accepted and makes the next getScriptLocale call resolve the locale
        // afresh.
        if (this.localeEnabled)
        {
            this.scriptLocale = newLocale;
        }
    }

    public String getScriptLocalizationValue(String key)
    {
        return getLocalizationValueAccordingTOLocale(key, getScriptLocale());
    }

    public Enumeration<String> getScriptLocalizationKeys()
    {
        return getLocalizationKeysAccordingToLocale(getScriptLocale());
    }

    protected Enumeration<String> getLocalizationKeysAccordingToLocale(String localeStr)
    {
        try
        {
            ResourceBundle bundle = ResourceBundleWrapper.getInstance().getResourceBundle(localeStr);
            Enumeration<String> keys = bundle.getKeys();
            // Returns null when no bundle exists for the locale, so callers must check before
            // iterating.
            return keys;
        }
        catch (MissingResourceException e)
        {
            LogWrapper.error(LogWrapper.ADMIN, e);
            LogWrapper.error("Could not find an active ResourceBundle for Locale: " + localeStr);
            return null;
        }
    }

    /**
     * Looks up the key in the bundle for the locale, then in the en bundle, then returns the key.
     * For example, "btn.ok" missing under "fr" is retried under "en", and if also missing there,
     * "btn.ok" itself is returned. The retry passes en, so the recursion stops after one extra
     * call.
     */
    public static String getLocalizationValueAccordingTOLocale(String key, String localeStr)
    {
        try
        {
            ResourceBundle bundle = ResourceBundleWrapper.getInstance().getResourceBundle(localeStr);
            String value = bundle.getString(key);
            return value;
        }
        catch (MissingResourceException e)
        {
            LogWrapper.warn("Could not find the following key in resorceBundle." + "key: " + key + " Locale: " + localeStr + " - Returning default value instead");
            if (!localeStr.equals(DEFAULT_LOCALE))
            {
                return getLocalizationValueAccordingTOLocale(key, DEFAULT_LOCALE);
            }
            return key;
        }
    }

    /**
     * Builds a JSON object of every key in the resource manager's scriptJavascriptKeys set with
     * its value in the script locale. Dots in key names become underscores, e.g. "btn.ok" becomes
     * property "btn_ok", so the names can be used as plain JavaScript identifiers.
     */
    public String getScriptJavaScriptLocalizationValues(HttpServletRequest request)
    {
        Set<Object> keys = getResourceManager(request).getLocalizationKeySet("scriptJavascriptKeys");

        JSONObject jsonEntry = new JSONObject();
        for (Object key : keys)
        {
            String keyStr = (String) key;
            jsonEntry.put(keyStr.replace(".", "_"), getScriptLocalizationValue(keyStr));
        }

        return jsonEntry.toString();
    }

    /**
     * Looks up the resourcesManager bean from the Spring context of the request's servlet context
     * on every call; nothing is cached.
     */
    protected ResourceManager getResourceManager(HttpServletRequest request)
    {
        ServletContext servletContext = request.getSession().getServletContext();

        WebApplicationContext context = WebApplicationContextUtils.getWebApplicationContext(servletContext);

        return (ResourceManager) context.getBean("resourcesManager");
    }

    /**
     * Precedence is the agent's ApplicationLocale setting, then the database's global
     * DefaultLocale, then en. For example, with no agent setting and DefaultLocale "de", the
     * locale becomes "de".
     */
    public void resetScriptLocale()
    {
        this.scriptLocale = getSetting("ApplicationLocale");

        // In case user doesn't have saved application locale
        if (this.scriptLocale == null)
            this.scriptLocale = this.globalApp.getJFAPDataBase().getGlobalSettingValue("DefaultLocale");

        // If we can't retrieve a default locale from the DB
        if (this.scriptLocale == null)
            this.scriptLocale = DEFAULT_LOCALE;
    }
}
