/*
 * Keeps an on/off flag for each FeatureName in a map. init needs settingsDao set first and loads
 * every feature's flag from the boolean setting named by its dbName under the FeaturesSetting
 * type. enableFeature and disableFeature then change flags in memory only. isEnabled treats a
 * feature with no entry as disabled.
 */
package com.soltario.jad.featuresManager;

import com.soltario.jad.configuration.settings.SettingsDao;
import com.soltario.jad.featureManager.settings.FeaturesSetting;

import java.util.HashMap;
import java.util.Map;

public class DefaultFeaturesManager implements FeaturesManager
{
	private static final long serialVersionUID = 1L;
	private static String FEATURES_SETTINGS_TYPE = FeaturesSetting.class.getName();
	protected Map<FeatureName,Boolean> featureStatus = new HashMap<FeatureName, Boolean>();
	/**
	 * Not serialized, so after deserialization it is null until set again, while featureStatus
	 * keeps the loaded flags.
	 */
	private transient SettingsDao settingsDao;
	
	public SettingsDao getSettingsDao()
	{
		return settingsDao;
	}

	public void setSettingsDao(SettingsDao settingsDao)
	{
		this.settingsDao = settingsDao;
	}

	public void init()
	{
		// Covers every FeatureName constant, so adding one to the enum makes init load its setting
		// too.
		for(FeatureName feature : FeatureName.values())
		{
			featureStatus.put(feature, settingsDao.getBooleanSetting(feature.getDbName(), FEATURES_SETTINGS_TYPE));	
		}	
	}
	
	@Override
	public void enableFeature(FeatureName feature)
	{
		featureStatus.put(feature, true);
	}

	@Override
	public void disableFeature(FeatureName feature)
	{
		featureStatus.put(feature, false);
	}

	@Override
	public boolean isEnabled(FeatureName feature)
	{
		// A missing or null entry falls through to false, as does a stored false.
		Boolean status = featureStatus.get(feature);
		if (status != null)
		{
			if (status)
				return true;
		}
		return false;
	}
}
