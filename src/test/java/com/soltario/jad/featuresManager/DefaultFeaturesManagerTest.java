/*
 * Turns the Toolbar feature setting off in the start data, then builds a DefaultFeaturesManager on
 * the same settings DAO and checks that init reads the switches: Toolbar is off, while Timeline
 * keeps its start value, on. enableFeature then turns Toolbar back on in the manager.
 */
package com.soltario.jad.featuresManager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.soltario.jad.configuration.settings.Setting;
import com.soltario.jad.configuration.settings.SettingsDao;
import com.soltario.jad.featureManager.settings.FeaturesSetting;
import com.soltario.jad.persistence.WorkSpaceDataAccessContext;

import org.junit.Test;
import org.springframework.context.support.GenericXmlApplicationContext;

/** The feature switches of the start data, read at start: a switch set off hides its part of the desktop. */
public class DefaultFeaturesManagerTest {

	@Test
	public void switchesAreReadFromTheFeaturesSettings() {
		GenericXmlApplicationContext context = WorkSpaceDataAccessContext.start();
		try {
			SettingsDao dao = context.getBean(SettingsDao.class);
			// The setting is found by the feature's database name, with the FeaturesSetting class
			// name as its type.
			Setting toolbar = dao.getSetting(FeatureName.Toolbar.getDbName(), FeaturesSetting.class.getName());
			toolbar.setValue("false");
			dao.updateSetting(toolbar);
			DefaultFeaturesManager manager = new DefaultFeaturesManager();
			manager.setSettingsDao(dao);
			// init reads the settings, so the update above has to come before it.
			manager.init();
			assertFalse(manager.isEnabled(FeatureName.Toolbar));
			assertTrue(manager.isEnabled(FeatureName.Timeline));
			manager.enableFeature(FeatureName.Toolbar);
			assertTrue(manager.isEnabled(FeatureName.Toolbar));
		} finally {
			// In finally, so the context is closed even when an assertion fails.
			context.close();
		}
	}
}
