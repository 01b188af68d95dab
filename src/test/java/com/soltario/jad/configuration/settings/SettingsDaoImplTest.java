/*
 * Adds four settings on top of the start data through the settings DAO: two disposition settings
 * and two LDAP settings. One name is shared between the two types, and one LDAP value is null. The
 * tests check reads by name, type and project, an update, and the provider that wraps the DAO. The
 * context, the DAO and the data are static and shared by all tests.
 */
package com.soltario.jad.configuration.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.soltario.jad.agentDisposition.settings.DispositionSetting;
import com.soltario.jad.persistence.WorkSpaceDataAccessContext;
import com.soltario.jad.rap.settings.LDAPSetting;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.GenericXmlApplicationContext;

public class SettingsDaoImplTest {

	private static GenericXmlApplicationContext context;
	private static SettingsDao dao;
	// the settings of the start data (db/data*.sql)
	private static int seeded;

	@BeforeClass
	public static void start() {
		context = WorkSpaceDataAccessContext.start();
		dao = context.getBean(SettingsDao.class);
		// The count is taken before the four additions, so the total check later depends only on
		// what this class adds.
		seeded = dao.getSettingsList().size();
		dao.addSetting(setting(new DispositionSetting(), DispositionSetting.COUNT, "3", null));
		// Only this setting has a project id, "p1".
		dao.addSetting(setting(new DispositionSetting(), DispositionSetting.ENABLED, "TRUE", "p1"));
		// The LDAP setting reuses the disposition COUNT name with a different value, 7, to show
		// that rows are separated by type.
		dao.addSetting(setting(new LDAPSetting(), DispositionSetting.COUNT, "7", null));
		// Stored without a value; updatedValueIsRead reads it back.
		dao.addSetting(setting(new LDAPSetting(), "ldapUrl", null, null));
	}

	@AfterClass
	public static void stop() {
		context.close();
	}

	private static Setting setting(Setting s, String name, String value, String projectId) {
		s.setName(name);
		s.setValue(value);
		s.setProjectId(projectId);
		return s;
	}

	@Test
	public void settingsAreReadByTypeAndProject() {
		// the same name under two types: each type reads its own row
		assertEquals(3, dao.getIntSetting(DispositionSetting.COUNT, DispositionSetting.class.getName()));
		assertEquals(7, dao.getIntSetting(DispositionSetting.COUNT, SettingsDao.LDAPSetting));
		assertTrue(dao.getBooleanSetting(DispositionSetting.ENABLED, DispositionSetting.class.getName(), "p1"));
		// The same name and type under project "p2" has no row, so the result is null.
		assertNull(dao.getSetting(DispositionSetting.ENABLED, DispositionSetting.class.getName(), "p2"));
		assertEquals(2, dao.getSettingsList(SettingsDao.LDAPSetting).size());
		// The start data count plus the four added settings.
		assertEquals(seeded + 4, dao.getSettingsList().size());
	}

	@Test
	public void updatedValueIsRead() {
		Setting s = dao.getSetting("ldapUrl", SettingsDao.LDAPSetting);
		// an LDAP setting without value reads as empty
		assertEquals("", s.getValue());
		s.setValue("ldap://localhost:10389");
		dao.updateSetting(s);
		// Only ldapUrl is changed, and no other test reads its value, so the tests can run in any
		// order.
		assertEquals("ldap://localhost:10389", dao.getStringSetting("ldapUrl", SettingsDao.LDAPSetting));
	}

	@Test
	public void providerGivesTheValueOrFails() throws Exception {
		SettingsProvider provider = new SettingsProvider();
		provider.setSettingsDao(dao);
		provider.setSettingType(DispositionSetting.class.getName());
		provider.setSettingName(DispositionSetting.COUNT);
		// The provider returns the stored text "3" as a String, not the int 3.
		assertEquals("3", provider.getObject());
		provider.setSettingName("missing");
		try {
			provider.getObject();
			fail();
		} catch (SettingsException e) {
			// expected: no such setting
		}
	}
}
