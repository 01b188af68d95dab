/*
 * Checks the "external" login mode against a directory server that the profile starts, using a
 * context that start assembles from WEB-INF/securityContext.xml. Start first reserves a free port
 * and publishes it as the system property jad.ldap.port, then loads the XML. It adds a placeholder
 * configurer, an experts provider and the contact search beans, and starts workspace data access
 * over the context. Tests authenticate through the authenticationProvider bean and query
 * usersManager, the contact search and ldapInfoProvider. They also reach the directory directly
 * through LDAPControlImpl on the same port. Shared beans changed by a test are put back in a
 * finally block.
 */
package com.soltario.jad.rap.provider;

import static org.junit.Assert.assertEquals;

import com.soltario.jad.configuration.settings.SettingsProvider;
import com.soltario.jad.directory.search.provider.ContactSearchProviderFactory;
import com.soltario.jad.directory.search.provider.SearchProvider;
import com.soltario.jad.directory.search.provider.ldap.LDAPSearchProvider;
import com.soltario.jad.directory.search.result.ContactRecord;
import com.soltario.jad.external.ldap.LDAPControlImpl;
import com.soltario.jad.persistence.WorkSpaceDataAccessContext;
import com.soltario.jad.rap.external.provider.ExternalUser;
import com.soltario.jad.rap.external.provider.LdapInfoProvider;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.context.support.GenericXmlApplicationContext;
import org.springframework.context.support.PropertySourcesPlaceholderConfigurer;
import org.springframework.ldap.core.ContextSource;
import org.springframework.ldap.core.DirContextAdapter;
import org.springframework.ldap.core.LdapTemplate;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;

/**
 * The login of the mode "external" (profile "external" of WEB-INF/securityContext.xml) against the
 * stand-in directory server that the profile starts on a free port, with ldap/directory.ldif.
 */
public class LdapLoginTest {

	private static GenericXmlApplicationContext context;
	private static String port;

	@BeforeClass
	public static void start() throws Exception {
		// Binding to port 0 gets a free port from the system; the socket is closed so that the
		// directory server can take that port.
		ServerSocket socket = new ServerSocket(0);
		port = String.valueOf(socket.getLocalPort());
		socket.close();
		// Must be set before load and start so that placeholders in the XML can read it.
		System.setProperty("jad.ldap.port", port);
		context = new GenericXmlApplicationContext();
		// The profile has to be active before load, or the profile's beans are not registered.
		context.getEnvironment().setActiveProfiles("external");
		context.load("file:src/main/webapp/WEB-INF/securityContext.xml");
		// Resolves placeholders from the environment, where system properties such as the port are
		// visible.
		context.registerBeanDefinition("placeholders", BeanDefinitionBuilder.genericBeanDefinition(PropertySourcesPlaceholderConfigurer.class).getBeanDefinition());
		// Wired by reference to the rapDao and usersManager beans of this same context.
		context.registerBeanDefinition("expertsInfoProvider", BeanDefinitionBuilder.genericBeanDefinition(ExpertsInfoProviderImpl.class)
				.addPropertyReference("rapDao", "rapDao").addPropertyReference("usersManager", "usersManager").getBeanDefinition());
		// the contact search of featuresContext.xml, its type read from the start data of the mode
		context.registerBeanDefinition("contactSearchProviderType", BeanDefinitionBuilder.genericBeanDefinition(SettingsProvider.class)
				.addPropertyReference("settingsDao", "settingsDao").addPropertyValue("settingName", "contactSearchProviderType")
				.addPropertyValue("settingType", "com.soltario.jad.directory.settings.DirectorySetting").getBeanDefinition());
		context.registerBeanDefinition("contactSearchProvider", BeanDefinitionBuilder.genericBeanDefinition(ContactSearchProviderFactory.class).getBeanDefinition());
		context.registerBeanDefinition("ldapSearchProvider", BeanDefinitionBuilder.genericBeanDefinition(LDAPSearchProvider.class).getBeanDefinition());
		// Starts workspace data access over this context; no bean is fetched before this call.
		WorkSpaceDataAccessContext.start(context);
	}

	@AfterClass
	public static void stop() {
		context.close();
		// Cleared so later test classes do not inherit the port.
		System.clearProperty("jad.ldap.port");
	}

	private static Set<String> roles(String user, String password) {
		Set<String> roles = new TreeSet<String>();
		// authenticate throws BadCredentialsException when the password does not match, which
		// aWrongPasswordIsRefused expects.
		for (GrantedAuthority authority : context.getBean("authenticationProvider", AuthenticationProvider.class)
				.authenticate(new UsernamePasswordAuthenticationToken(user, password)).getAuthorities()) {
			roles.add(authority.getAuthority());
		}
		return roles;
	}

	@Test
	public void directoryUsersGetTheRolesOfTheirGroupsNestedOrNot() {
		assertEquals(new TreeSet<String>(Arrays.asList("AgentRole")), roles("agent1", "agent1"));
		// supervisor1 gets AgentRole too, although its only group is SupervisorGroup, as the last
		// assertion shows.
		assertEquals(new TreeSet<String>(Arrays.asList("AgentRole", "SupervisorRole")), roles("supervisor1", "supervisor1"));
		UsersManager users = context.getBean("usersManager", UsersManager.class);
		assertEquals(new HashSet<String>(Arrays.asList("agent1", "agent2")), users.getUsersNamesForGroup("AgentGroup"));
		assertEquals(new HashSet<String>(Arrays.asList("SupervisorGroup")), users.getUserGroups("supervisor1"));
	}

	@Test
	public void theContactSearchOfTheModeFindsDirectoryUsersByName() throws Exception {
		Set<String> mails = new TreeSet<String>();
		// The mail is read from each contact's attributes under the key "EmailAddress".
		for (ContactRecord contact : context.getBean("contactSearchProvider", SearchProvider.class).searchContactByName("agent", false).getContacts()) {
			mails.add((String) contact.getAttributes().get("EmailAddress"));
		}
		assertEquals(new TreeSet<String>(Arrays.asList("agent1@jad.local", "agent2@jad.local")), mails);
	}

	@Test
	public void theMembersOfAGroupUnderItsOwnBaseAreFound() {
		// Entry names bound here are relative to the context source's base, which is why the
		// memberOf value below is written in full.
		LdapTemplate directory = new LdapTemplate(context.getBean("ldapContextSource", ContextSource.class));
		// The organizational unit must exist before the group can be bound under it.
		directory.bind(entry("ou=Groups", "objectClass", "organizationalUnit"));
		directory.bind(entry("cn=Billing,ou=Groups", "objectClass", "group"));
		DirContextAdapter member = entry("cn=billing1,ou=Users", "objectClass", "person");
		member.setAttributeValue("memberOf", "cn=Billing,ou=Groups,dc=jad,dc=local");
		directory.bind(member);
		LdapInfoProvider provider = context.getBean("ldapInfoProvider", LdapInfoProvider.class);
		// Moves the provider's group base so that Billing is found under ou=Groups.
		provider.setBaseGroup("ou=Groups");
		try {
			ExternalUser[] members = provider.getUsersForGroup("Billing");
			assertEquals(1, members.length);
			assertEquals("billing1", members[0].getName());
		} finally {
			// The provider is a shared singleton, so its base goes back to ou=Users for the other
			// tests.
			provider.setBaseGroup("ou=Users");
			// The member goes first; the recursive unbind then removes ou=Groups together with the
			// Billing group.
			directory.unbind("cn=billing1,ou=Users");
			directory.unbind("ou=Groups", true);
		}
	}

	private static DirContextAdapter entry(String dn, String name, String value) {
		DirContextAdapter entry = new DirContextAdapter(dn);
		entry.setAttributeValue(name, value);
		return entry;
	}

	@Test(expected = BadCredentialsException.class)
	public void aWrongPasswordIsRefused() {
		// agent1's name with agent2's password.
		roles("agent1", "agent2");
	}

	@Test
	public void theAgentsDetailsAreReadAtLogin() throws Exception {
		// Configured by hand with the admin bind and the port chosen in start, bypassing the
		// Spring beans.
		LDAPControlImpl control = new LDAPControlImpl();
		control.setHost("localhost");
		control.setPort(Integer.parseInt(port));
		control.setUsername("cn=admin,dc=jad,dc=local");
		control.setPassword("admin");
		control.setUserBaseDN("ou=Users,dc=jad,dc=local");
		// A comma-separated list of the attributes to read; mail is the one checked.
		control.setUserAttrNames("cn,mail");
		control.login();
		assertEquals("agent2@jad.local", control.getUserAttributes("agent2").get("mail"));
		control.logout();
	}
}
