/*
 * Checks which menu items, privileges and expert facts the logged-in user gets over the start
 * data, using one RapJsonController that start wires by hand to an AuthorizationProvider, a
 * StandaloneUsersManager and the experts and peers providers, all sharing the RapDao of the
 * workspace data context. Each test first calls login, which puts an authentication carrying the
 * user's roles into SecurityContextHolder. The controller and the visibility conditions then
 * answer for that user. The authorization provider is also placed in a small web context, which
 * the proxied request from request() hands to the conditions. Login must precede every query,
 * because the static controller and context are shared by both tests.
 */
package com.soltario.jad.rap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import SYSTEM.global.conditions.ConditionFactory;

import com.soltario.jad.conditions.IConditionFactory;
import com.soltario.jad.persistence.WorkSpaceDataAccessContext;
import com.soltario.jad.rap.commands.IsPermittedCommand;
import com.soltario.jad.rap.commands.IsPrivilegedCommand;
import com.soltario.jad.rap.dao.interfaces.RapDao;
import com.soltario.jad.rap.entities.Role;
import com.soltario.jad.rap.provider.AuthorizationProvider;
import com.soltario.jad.rap.provider.ExpertsInfoProviderImpl;
import com.soltario.jad.rap.provider.PeersInfoProviderImpl;
import com.soltario.jad.rap.provider.StandaloneUsersManager;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.GenericXmlApplicationContext;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.StaticWebApplicationContext;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * The authorisation of the logged-in agent over the start data (db/data.sql, db/data-rap.sql):
 * RapJsonController on the providers of the Spring XMLs, and the privilege of a menu item of
 * USER/resources/menus.xml through the visibility conditions.
 */
public class RapJsonControllerTest {

	/**
	 * Started once for the class; the RapDao comes from it and stop closes it.
	 */
	private static GenericXmlApplicationContext context;
	private static RapDao rapDao;
	private static RapJsonController controller;
	/**
	 * Holds only the authorization bean; request() returns it as the root web application context.
	 */
	private static StaticWebApplicationContext web;

	@BeforeClass
	public static void start() {
		context = WorkSpaceDataAccessContext.start();
		rapDao = context.getBean(RapDao.class);
		AuthorizationProvider authorization = new AuthorizationProvider();
		authorization.setRapDao(rapDao);
		// A single users manager backs the experts and peers providers and also serves as the
		// controller's supervisors info provider.
		StandaloneUsersManager usersManager = new StandaloneUsersManager();
		usersManager.setRapDao(rapDao);
		ExpertsInfoProviderImpl experts = new ExpertsInfoProviderImpl();
		experts.setRapDao(rapDao);
		experts.setUsersManager(usersManager);
		PeersInfoProviderImpl peers = new PeersInfoProviderImpl();
		peers.setRapDao(rapDao);
		peers.setUsersManager(usersManager);
		controller = new RapJsonController();
		controller.setAuthorization(authorization);
		controller.setSupersInfoProvider(usersManager);
		controller.setExpertsInfoProvider(experts);
		controller.setPeersInfoProvider(peers);
		web = new StaticWebApplicationContext();
		// The bean is registered before refresh, and refresh must follow, because Spring refuses
		// getBean on a context that was never refreshed.
		web.getBeanFactory().registerSingleton("authorization", authorization);
		web.refresh();
	}

	@AfterClass
	public static void stop() {
		// Drops the authentication left by the last login so it cannot reach other test classes
		// run on the same thread.
		SecurityContextHolder.clearContext();
		context.close();
	}

	/** The authentication of the user with one authority a role of its groups, as the login gives. */
	private static void login(String user) {
		// One authority per role name the DAO returns for the user; the password is null because
		// nothing here checks it.
		List<GrantedAuthority> roles = new ArrayList<GrantedAuthority>();
		for (Role role : rapDao.getAllRolesForUser(user)) {
			roles.add(new SimpleGrantedAuthority(role.getName()));
		}
		// The constructor that takes authorities marks the token as authenticated, which is all
		// the controller needs.
		SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(user, null, roles));
	}

	private static Object privileged(String privilege) throws Exception {
		IsPrivilegedCommand command = new IsPrivilegedCommand();
		command.setPrivilege(privilege);
		// The request and response are null, so the answer depends only on the authentication set
		// by login; the boolean is read from the model under "result".
		return controller.isPrivileged(null, null, command).getModel().get("result");
	}

	/**
	 * Returns the whole model so that a test can read "error" as well as "result"; the permission
	 * asked is always "enabled".
	 */
	private static Map<String, Object> permitted(String privilege) throws Exception {
		IsPermittedCommand command = new IsPermittedCommand();
		command.setPrivilege(privilege);
		command.setPermission("enabled");
		return controller.isPermitted(null, null, command).getModel();
	}

	@Test
	public void eachAgentGetsTheRightsOfItsOwnRoles() throws Exception {
		login("agent1");
		assertEquals(Boolean.FALSE, privileged("MenuBarItemHelp"));
		assertEquals(Boolean.FALSE, permitted("TabMessageBoard").get("result"));
		// The experts of the start data seen by agent1: expert1 and supervisor1.
		assertEquals(new HashSet<String>(Arrays.asList("expert1", "supervisor1")), controller.getExpertsNames(null, null).getModel().get("experts"));
		assertEquals(Boolean.FALSE, controller.isUserExpert(null, null, null).getModel().get("result"));
		// An unknown privilege is reported as an error entry in the model, not as an exception.
		assertEquals("Failed to fetch privilege NoSuchPrivilege", permitted("NoSuchPrivilege").get("error"));

		login("supervisor1");
		assertEquals(Boolean.TRUE, privileged("MenuBarItemHelp"));
		assertEquals(Boolean.TRUE, permitted("TabMessageBoard").get("result"));
		assertEquals(Boolean.TRUE, controller.isUserExpert(null, null, null).getModel().get("result"));
		assertEquals(Boolean.TRUE, controller.isUserSupervisor(null, null).getModel().get("result"));
	}

	@Test
	public void theHelpMenuIsShownOnlyToTheSupervisor() throws Exception {
		// The path is relative to the working directory, so the test must run from the project
		// root.
		Document menus = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("src/main/webapp/USER/resources/menus.xml"));
		Node help = (Node) XPathFactory.newInstance().newXPath().evaluate("//item[@name='menuHelp']", menus, XPathConstants.NODE);
		Node callLog = (Node) XPathFactory.newInstance().newXPath().evaluate("//item[@name='menuCallLog']", menus, XPathConstants.NODE);
		HttpServletRequest request = request();
		// The object is created only for its side effect; the tests then get the factory through
		// IConditionFactory.getInstance with this same request.
		new ConditionFactory(request, null);
		login("agent1");
		// For agent1 the help item is hidden while the call log item stays visible.
		assertFalse(IConditionFactory.getInstance(request).isValid(help));
		assertTrue(IConditionFactory.getInstance(request).isValid(callLog));
		login("supervisor1");
		assertTrue(IConditionFactory.getInstance(request).isValid(help));
	}

	private static HttpServletRequest request() {
		// Backs the session proxy, so getAttribute reads back what setAttribute stored.
		final Map<String, Object> attributes = new HashMap<String, Object>();
		// Any ServletContext method whose first argument is the root context attribute name gets
		// the web context; every other call gets null.
		final ServletContext servletContext = (ServletContext) Proxy.newProxyInstance(RapJsonControllerTest.class.getClassLoader(),
				new Class<?>[] { ServletContext.class }, (proxy, method, args) ->
						WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE.equals(args[0]) ? web : null);
		// getServletContext returns the proxy above, setAttribute stores into the map, and every
		// other method looks up its first argument in the map.
		final HttpSession session = (HttpSession) Proxy.newProxyInstance(RapJsonControllerTest.class.getClassLoader(),
				new Class<?>[] { HttpSession.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getServletContext":
						return servletContext;
					case "setAttribute":
						return attributes.put((String) args[0], args[1]);
					default:
						return attributes.get(args[0]);
					}
				});
		// Every request method returns the session, which covers getSession with or without an
		// argument.
		return (HttpServletRequest) Proxy.newProxyInstance(RapJsonControllerTest.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> session);
	}
}
