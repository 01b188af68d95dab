/*
 * Resolves locale-dependent UI text from the UI_Texts bundles, using settings read through the
 * injected JFAPDataBaseAccess. The default locale comes from the DefaultLocale global setting,
 * falling back to en; an agent's text uses that agent's ApplicationLocale setting, then the
 * DefaultLocale setting, then en. The database accessor must be set before either lookup is
 * called.
 */
package SYSTEM.global;

import com.soltario.jad.external.db.JFAPDataBaseAccess;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.personalization.ResourceBundleWrapper;

import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LocaleBean 
{
	/**
	 * This JFAPDataBaseAccess is used for retrieving system data, like the agent language.
	 */
	JFAPDataBaseAccess jFAPDataBase;
	
	public LocaleBean()
	{
	    
	}
	
	public String getResourceBundleBaseName()
	{
		return "UI_Texts";
	}

	public String getDefaultApplicationLocale()
	{
		String defaultLocale = null;
		defaultLocale = getJFAPDataBase().getGlobalSettingValue("DefaultLocale");
		if (defaultLocale == null)
		{
		    defaultLocale = "en";
		}
		//Verify that this Local has an active ResourceBundle
		ResourceBundle bundle = ResourceBundleWrapper.getInstance().getResourceBundle(defaultLocale);	
		// If the bundle's language differs from the requested code, e.g. fr requested and an en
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
	
	public String getLocalizationValueByAgent(String key, String agentName)
	{
		String locale = null;
		try
		{
		    Map<String, String> agentSettings = getJFAPDataBase().getAgentSettings(agentName);
		    locale = agentSettings.get("ApplicationLocale");
		    
		    if (locale == null)
		    {
		    locale = getJFAPDataBase().getGlobalSettingValue("DefaultLocale");
		    }
		    
		    if (locale == null)
		    {
		    locale = "en";
		    }
		    
		    //Get the resourceBundle according to locale
		    ResourceBundle bundle = ResourceBundleWrapper.getInstance().getResourceBundle(locale);				
		    // Only a missing key is caught, and the key itself is returned as the text, e.g. key
		    // title.save with no entry yields title.save; other exceptions reach the caller.
		    return bundle.getString(key);
		}
		catch (MissingResourceException e)
		{
		    LogWrapper.warn("Could not find the following key in resorceBundle.key: " + key + " Locale: " + locale +  " - Returning default value instead");
		    return key;
		}	 
	}

	//****************************************************
	//Get Functions
	//****************************************************
	public JFAPDataBaseAccess getJFAPDataBase() {
		return jFAPDataBase;
	}

	//****************************************************
	//Set Functions
	//****************************************************
	public void setJFAPDataBase(JFAPDataBaseAccess dataBase) {
		jFAPDataBase = dataBase;
	}
}
