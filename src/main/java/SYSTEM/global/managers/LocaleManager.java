/*
 * Gives access to the application and script locales, which live in the PortalPersonalization held
 * by the presentation manager of the shared globalApp. globalApp must be set and the
 * personalization created before any of these getters or setters run, since every accessor except
 * resetScriptLocale casts and calls it without a null check. The locales DAO and project id supply
 * the locale list that getDisplayLanguages turns into display names. Locale strings are parsed by
 * splitting on underscores.
 */
package SYSTEM.global.managers;

import SYSTEM.global.PortalPersonalization;
import SYSTEM.global.SharedData;

import com.soltario.jad.locale.dao.interfaces.LocalesDao;
import com.soltario.jad.logging.LogWrapper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Locale manager, to control re-localization.
 */
public class LocaleManager implements AbstractManager, CloneableManager {

	private static final long serialVersionUID = 1L;

	/**
	 * Transient, and copyFrom does not copy it, so the owner must set it on each instance.
	 */
	private transient SharedData globalApp;

	private transient LocalesDao localesDao;
	
	/**
	 * Selects which locale list getDisplayLanguages asks the DAO for; carried across by copyFrom.
	 */
	private String projectId;

	public LocaleManager() {
	}
	
	public void setProjectId(final String projectId) {
		this.projectId = projectId;
	}
	
	public void setLocalesDao(final LocalesDao localesDao) {
		this.localesDao = localesDao;
	}

	public String getApplicationLocale() {
		return ((PortalPersonalization) getGlobalApp().getPresentationManager().getPersonalization()).getApplicationLocale();
	}

	public void setApplicationLocale(final String locale) {
		((PortalPersonalization) getGlobalApp().getPresentationManager().getPersonalization()).setApplicationLocale(locale);
	}

	public String getScriptLocale() {
		return ((PortalPersonalization) getGlobalApp().getPresentationManager().getPersonalization()).getScriptLocale();
	}

	public void setScriptLocale(final String locale) {
		((PortalPersonalization) getGlobalApp().getPresentationManager().getPersonalization()).setScriptLocale(locale);
	}
	
	public String getApplicationLocalizationValue(final String key) {
		return ((PortalPersonalization) getGlobalApp().getPresentationManager().getPersonalization()).getApplicationLocalizationValue(key);
	}

	public String getScriptLocalizationValue(final String key) {
		return ((PortalPersonalization) getGlobalApp().getPresentationManager().getPersonalization()).getScriptLocalizationValue(key);
	}

	/**
	 * Unlike the other accessors, this one tolerates a personalization that has not been created
	 * yet.
	 */
	public void resetScriptLocale() {
		final PortalPersonalization portalPersonalization = (PortalPersonalization) this.getGlobalApp().getPresentationManager()
				.getPersonalization();
		if (portalPersonalization != null) {
			portalPersonalization.resetScriptLocale();
		}
	}

	public String getResourceBundleBaseName() {
		return "UI_Texts";
	}

	public String getDefaultApplicationLocale() {
		return ((PortalPersonalization) getGlobalApp().getPresentationManager().getPersonalization()).getDefaultApplicationLocale();
	}

	public String getDefaultLocaleSettingName() {
		return "DefaultLocale";
	}

	@Override
	public SharedData getGlobalApp() {
		return globalApp;
	}

	@Override
	public void setGlobalApp(final SharedData globalApp) {
		this.globalApp = globalApp;
	}

	/**
	 * Looks up the setting name through the globalApp's locale manager, reads that global setting
	 * and only logs the value it reads.
	 */
	public void failoverRecovery(final HttpServletRequest request, final HttpServletResponse response) {
		final String settingName = getGlobalApp().getLocaleManager().getDefaultLocaleSettingName();
		final String localeStr = getGlobalApp().getJFAPDataBase().getGlobalSettingValue(settingName);
		LogWrapper.debug("LocaleManager.failoverRecovery: Locale from db: " + localeStr);
	}
	
	/**
	 * Maps each project locale string to its name in the current application locale; for example
	 * "de_DE" read in "en" gives "German (Germany)".
	 */
	public Map<String, String> getDisplayLanguages() {
		String[] locales = localesDao.getLocalesForProject(projectId);
		
		Map<String, String>langs = new HashMap<String, String>();

		final Locale inLocale = createLocale(getApplicationLocale());

		for (String localeStr : locales) {
			Locale locale = createLocale(localeStr);
			// A locale string listed twice keeps one entry, since the second put overwrites the
			// first.
			langs.put(localeStr, locale.getDisplayName(inLocale));
		}

		return langs;
	}

	public Locale getApplicationLocaleObject() {
		return createLocale(getApplicationLocale());
	}
	
	public Locale getScriptLocaleObject() {
		return createLocale(getScriptLocale());
	}
	
	private Locale createLocale(final String localeStr) {
		// Parsing examples: "en" becomes language only, "en_US" language and country, and
		// "es_ES_Traditional_WIN" language "es", country "ES" and variant "Traditional_WIN",
		// because everything after the first two parts is kept as the variant.
		String[] seq = localeStr.split("_");

		Locale locale = null;
		if (seq.length >= 3) {
			// replaceFirst strips the leading "lang_country_" prefix so that underscores inside
			// the variant survive.
			locale = new Locale(seq[0], seq[1], localeStr.replaceFirst(seq[0] + "_" + seq[1] + "_", ""));
		} else if (seq.length == 2) {
			locale = new Locale(seq[0], seq[1]);
		} else {
			locale = new Locale(localeStr);
		}
		return locale;
	}

	@Override
	public void copyFrom(AbstractManager manager) {
		// Copies only the DAO and project id; globalApp is left for the caller to set.
		if ((manager != null) && LocaleManager.class.isAssignableFrom(manager.getClass())) {
			LocaleManager copyManager = (LocaleManager) manager;
			setLocalesDao(copyManager.getLocalesDao());
			this.projectId = copyManager.projectId;
		}
	}

	protected LocalesDao getLocalesDao() {
		return localesDao;
	}

}
