/*
 * Portal personalization built on ScriptPersonalization: it reads, saves and deletes an agent's
 * user menu through the shared data's JFAPDataBase under the * key, and manages the application
 * locale. The locale is resolved on first request, from the agent's ApplicationLocale setting,
 * then the DefaultLocale global setting, then en, and cached in applicationLocale; init resolves
 * it right after the parent initialization. Localized values, key lists and a JSON map of
 * JavaScript keys are all built for that cached locale.
 */
package SYSTEM.global;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.personalization.ResourceBundleWrapper;
import com.soltario.jad.push.PushHelper;

import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class PortalPersonalization extends ScriptPersonalization
{
	private static final long serialVersionUID = 1L;

	//Application locale is used to globalize strings according to the Application specifications
	protected String applicationLocale;

	public PortalPersonalization(SharedData globalApp, HttpServletRequest request)
	{
	   super(globalApp,request);
	}//End Constructor	
   
		
    @Override
    public void init(HttpServletRequest request) 
    {
        super.init(request);
        // Resolving here caches the locale during init, so later lookups reuse it instead of
        // reading the settings again.
        getApplicationLocale();
    }
			
	@Override
	public void deleteUserMenu()
	{
		try
		{
			// Menu changes happen only when enabled is set; exceptions are logged, not thrown, so
			// the caller sees no failure.
			if (enabled)
			{
		        globalApp.getJFAPDataBase().deleteUserMenu("*", agentId);
			}
		}
		catch (Exception ex)
		{
			LogWrapper.error("Error deleting user menu for agent " + agentId, ex);
		}
	}
	
	//Used for the reset to default user button, tells the client to refresh the menu bar
	public void refreshMenuBar( HttpServletRequest request )
	{
        LogWrapper.debug("ResetToDefault - refresh a MenuBar");	    
        try
        {
            // A failure to push is logged and does not reach the caller.
            PushHelper.pushMessage( request, "favorites_updated", "favorites_updated"  );
        }
        catch(Exception e)
        {
            LogWrapper.error(e);
        }
	}
	
	@Override
	public String getUserMenu()
	{
		String userMenuStr = null;
		try
		{
			// Returns null when personalization is disabled or the read fails.
			if (enabled)
			{
		        userMenuStr = globalApp.getJFAPDataBase().getUserMenu("*", agentId);

			}
		}
		catch (Exception ex)
		{
			LogWrapper.error("Error getting user menu for agent " + agentId, ex);
		}
		return userMenuStr;
	}
	
	@Override
	public void saveUserMenu(String userMenu)
	{
		// The stored menu is deleted first so that saving replaces it instead of adding to it;
		// exceptions from the save call itself reach the caller.
		deleteUserMenu();
		if (enabled)
		{
	        globalApp.getJFAPDataBase().saveUserMenu("*", agentId, userMenu);
		}
	}
	
	//****************************************************
	//Locale Management
	//****************************************************
	@Override
	public String getApplicationLocale()
	{
	    // Null means not yet resolved; after that the value is cached, and in this class only
	    // setApplicationLocale changes it.
	    if (applicationLocale==null)
	    {
	        applicationLocale = getSetting("ApplicationLocale");	  

	        if(applicationLocale == null)
	        {
	            applicationLocale = getDefaultApplicationLocale();
	        }		

	    }	
	    return applicationLocale;
	}

	public String getDefaultApplicationLocale()
	{
		String defaultLocale = null;
		defaultLocale = globalApp.getJFAPDataBase().getGlobalSettingValue("DefaultLocale");
		if (defaultLocale == null)
		{
		    defaultLocale = "en";
		}
		//Verify that this Local has an active ResourceBundle
		ResourceBundle bundle = ResourceBundleWrapper.getInstance().getResourceBundle(defaultLocale);	
		// If the bundle's language differs from the requested code, e.g. de requested and an en
		// bundle returned, an error is logged and en is returned.
		String lang = bundle.getLocale().getLanguage();
		if (lang.equals(defaultLocale))
			return defaultLocale;
		else
		{	
		    LogWrapper.error("Could not find an active ResourceBundle for Locale: " + defaultLocale);
		}
		return "en";
	}
	
	/**
	 * Changes the Application Locale and stores it, when locale changes are enabled.
	 * @param newLocale
	 */
	@Override
	public void setApplicationLocale(String newLocale)
	{
		// With locale changes disabled the call does nothing and the cached locale is kept.
		if (localeEnabled)
		{
			LogWrapper.info(0, "Application Locale is " + applicationLocale + ". Changing Locale to " + newLocale);
			applicationLocale = newLocale;
			saveApplicationLocale(newLocale);
		}
	}
	
	private void saveApplicationLocale(String locale)
	{
		if (localeEnabled)
		{
			// Stored under ApplicationLocale, the same name getApplicationLocale passes to
			// getSetting.
			store("ApplicationLocale", locale);
		}
	}
	
	@Override
	public String getApplicationLocalizationValue(String key)
	{
		return getLocalizationValueAccordingTOLocale(key, getApplicationLocale());
	}
	
    public  Enumeration<String> getApplicationLocalizationKeys()
    {
        return getLocalizationKeysAccordingToLocale(getApplicationLocale());
    }

    
    public String getApplicationJavaScriptLocalizationValues( HttpServletRequest request )
    {
        /*
         * Builds a JSON object of the javascript keys, with dots in the keys replaced by underscores.
        */
        Set <Object> keys = this.getResourceManager( request ).getLocalizationKeySet("applicationJavascriptKeys");
        JSONObject jsonEntry = new JSONObject();
        for( Object key : keys )
        {
            String keyStr = ((String)key);
            // Dots become underscores in the JSON names, e.g. key button.ok becomes button_ok,
            // while the value is looked up with the original dotted key.
            jsonEntry.put(keyStr.replace(".", "_"), getApplicationLocalizationValue(keyStr));
        }
        return jsonEntry.toString();
    }	
	
}//End Class
