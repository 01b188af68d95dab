/*
 * Starts the data-access context together with the management context file, first registering in
 * its bean factory a fresh MBean server and singletons for the project id, project manager and
 * project variables manager. The admin MBeans are then driven through that server by ObjectName.
 * Global settings are listed through the Rows attribute of the GlobalSettings table and added
 * through its add operation, which refuses a name that already exists. Locales are added and
 * listed through LocalesAdmin. The nested classes are the sources and targets for
 * ConfigurationCopyUtil.getPojoClass, which fills a new target instance through its setters from
 * the source's getters, as the last tests show.
 */
package com.soltario.jad.global.management;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.soltario.jad.config.data.Locale;
import com.soltario.jad.global.management.tables.GlobalSettingsTable.GlobalSettingsTableRow;
import com.soltario.jad.helpers.Encrypter;
import com.soltario.jad.persistence.WorkSpaceDataAccessContext;
import com.soltario.jad.projectVariables.impl.ProjectVariablesManagerImpl;
import com.soltario.project.interfaces.ProjectManager;

import java.util.ArrayList;
import java.util.List;

import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.GenericXmlApplicationContext;

/**
 * The configuration data as the administration reaches it: the admin tables and the
 * configuration-admin API of WEB-INF/managementContext.xml, called as MBeans over the start data.
 */
public class ConfigurationAdminMBeansTest {

	/**
	 * Each MBean name is this prefix with its type appended, for example NAME + "GlobalSettings"
	 * for the settings table.
	 */
	private static final String NAME = "SoltarioDomain:System=JFAP,Service=,Type=";
	/**
	 * The signature MBeanServer.invoke needs in order to pick a two-String operation such as
	 * add(name, value).
	 */
	private static final String[] TWO_STRINGS = { String.class.getName(), String.class.getName() };
	private static GenericXmlApplicationContext context;
	private static MBeanServer server;

	@BeforeClass
	public static void start() {
		// The cipher key property is set before the context is started.
		System.setProperty(Encrypter.KEY_PROPERTY, "zWRk5dtX4Msiz1WiV4M8GA==");
		// newMBeanServer keeps no reference to the server in the factory, so it is reached only
		// through this field and the "mbeanServer" singleton.
		server = MBeanServerFactory.newMBeanServer();
		context = WorkSpaceDataAccessContext.start(beanFactory -> {
			beanFactory.registerSingleton("projectId", "");
			beanFactory.registerSingleton("mbeanServer", server);
			beanFactory.registerSingleton("projectManager", new ProjectManager());
			beanFactory.registerSingleton("projectVariablesManager", new ProjectVariablesManagerImpl());
		}, "file:src/main/webapp/WEB-INF/managementContext.xml");
	}

	@AfterClass
	public static void stop() {
		context.close();
	}

	/**
	 * Reads the table's Rows attribute (an array of rows) afresh on each call, so checks made
	 * before and after an add each see the current rows.
	 */
	private static List<String> globalSettingNames() throws Exception {
		List<String> names = new ArrayList<String>();
		for (GlobalSettingsTableRow row : (GlobalSettingsTableRow[]) server.getAttribute(new ObjectName(NAME + "GlobalSettings"), "Rows")) {
			names.add(row.getName());
		}
		return names;
	}

	@Test
	public void aGlobalSettingIsAddedOnceThroughItsTable() throws Exception {
		ObjectName table = new ObjectName(NAME + "GlobalSettings");
		assertTrue(globalSettingNames().contains("DefaultLocale"));
		server.invoke(table, "add", new Object[] { "supportLine", "555-0100" }, TWO_STRINGS);
		assertTrue(globalSettingNames().contains("supportLine"));
		try {
			// The same name with a different value still counts as a duplicate.
			server.invoke(table, "add", new Object[] { "supportLine", "555-0199" }, TWO_STRINGS);
			fail("a second setting of the same name");
		} catch (MBeanException e) {
			// The MBean server wraps an exception thrown by the operation in an MBeanException, so
			// the message is read from its cause.
			assertEquals("The name specified already exists. Specify a different name.", e.getCause().getMessage());
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aLocaleAddedThroughTheAdminIsListedForItsProject() throws Exception {
		ObjectName admin = new ObjectName(NAME + "LocalesAdmin");
		Locale de = new Locale();
		de.setLocale("de");
		// The same empty project id as the "projectId" singleton and the listing call below.
		de.setProjectId("");
		server.invoke(admin, "addLocale", new Object[] { de }, new String[] { Locale.class.getName() });
		List<String> locales = new ArrayList<String>();
		for (Locale locale : (List<Locale>) server.invoke(admin, "getLocalesList", new Object[] { "" },
				new String[] { String.class.getName() })) {
			locales.add(locale.getLocale());
		}
		assertTrue(locales.contains("en"));
		assertTrue(locales.contains("de"));
	}

	public enum Channel { VOICE, EMAIL }

	/**
	 * Its getters supply each kind of value copied: two enums, a String, a boxed Character, a char
	 * array and an enum array.
	 */
	public static class Source {
		public Channel getChannel() { return Channel.EMAIL; }
		public Channel getFallback() { return Channel.VOICE; }
		public String getNote() { return "note"; }
		public Character getGrade() { return 'B'; }
		public char[] getCode() { return new char[] { 'x', 'y' }; }
		public Channel[] getChannels() { return new Channel[] { Channel.VOICE, Channel.EMAIL }; }
	}

	public static class ChannelSettings {
		Channel channel;
		Channel fallback;
		public void setChannel(Channel channel) { this.channel = channel; }
		public void setFallback(Channel fallback) { this.fallback = fallback; }
		/**
		 * Overloads the enum setter with a String setter of the same name; the copy still ends
		 * with VOICE.
		 */
		public void setFallback(String fallback) { this.fallback = Channel.valueOf(fallback); }
	}

	/**
	 * Declares no setters of its own, so only the inherited ones can be filled.
	 */
	public static class ProjectChannelSettings extends ChannelSettings {
	}

	public static class NoteSettings {
		String note;
		/**
		 * Private, yet the copy still calls it.
		 */
		private void setNote(String note) { this.note = note; }
	}

	public static class CodeSettings {
		Character grade;
		char[] code;
		Channel[] channels;
		public void setGrade(Character grade) { this.grade = grade; }
		public void setCode(char[] code) { this.code = code; }
		public void setChannels(Channel[] channels) { this.channels = channels; }
	}

	@Test
	public void anInheritedEnumSetterIsFilled() {
		// The target class is instantiated by the copy itself and returned typed as that class.
		ProjectChannelSettings copy = ConfigurationCopyUtil.getPojoClass(new Source(), ProjectChannelSettings.class);
		assertEquals(Channel.EMAIL, copy.channel);
		assertEquals(Channel.VOICE, copy.fallback);
	}

	@Test
	public void aPrivateSetterIsFilled() {
		assertEquals("note", ConfigurationCopyUtil.getPojoClass(new Source(), NoteSettings.class).note);
	}

	@Test
	public void charactersAndEnumArraysAreCopied() {
		CodeSettings copy = ConfigurationCopyUtil.getPojoClass(new Source(), CodeSettings.class);
		assertEquals(Character.valueOf('B'), copy.grade);
		assertArrayEquals(new char[] { 'x', 'y' }, copy.code);
		assertArrayEquals(new Channel[] { Channel.VOICE, Channel.EMAIL }, copy.channels);
	}
}
