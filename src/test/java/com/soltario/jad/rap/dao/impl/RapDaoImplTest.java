/*
 * Checks the RapDao queries over the start data plus a fixture that start adds once for the class.
 * The fixture adds the groups agents, supervisors and sales, the privilege PortletDialPad and a
 * new user in agents and sales. It also assigns AgentRole to both of that user's groups and
 * SupervisorRole to supervisors, and grants PortletDialPad to AgentRole. The tests share this
 * state. The supervisor test undoes its membership change, but the peer link and the
 * MenuBarItemFavorites privilege stay for the rest of the class.
 */
package com.soltario.jad.rap.dao.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.soltario.jad.persistence.WorkSpaceDataAccessContext;
import com.soltario.jad.rap.dao.interfaces.RapDao;
import com.soltario.jad.rap.entities.Group;
import com.soltario.jad.rap.entities.Permission;
import com.soltario.jad.rap.entities.PermissionType;
import com.soltario.jad.rap.entities.Privilege;
import com.soltario.jad.rap.entities.Role;
import com.soltario.jad.rap.entities.User;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.GenericXmlApplicationContext;

public class RapDaoImplTest {

	private static GenericXmlApplicationContext context;
	private static RapDao dao;

	@BeforeClass
	public static void start() {
		context = WorkSpaceDataAccessContext.start();
		dao = context.getBean(RapDao.class);
		// The groups are created in this order, so agents is older than sales; the ordering test
		// relies on that.
		for (String name : new String[] { "agents", "supervisors", "sales" }) {
			Group g = new Group();
			g.setName(name);
			dao.addGroup(g);
		}
		// AgentRole and SupervisorRole are in the start data (db/data.sql), with agent1, agent2 and supervisor1, and
		// designer1 (db/data-dv.sql), expert1 (db/data-im.sql)
		Privilege p = new Privilege();
		p.setName("PortletDialPad");
		dao.addPrivilege(p);
		User u = new User();
		u.setName("alice");
		dao.addUser(u);
		dao.addUserToGroup("alice", "agents");
		dao.addUserToGroup("alice", "sales");
		dao.assignRoleToGroup("AgentRole", "agents");
		dao.assignRoleToGroup("AgentRole", "sales");
		dao.assignRoleToGroup("SupervisorRole", "supervisors");
		// An ENABLED permission with value TRUE, so both isPrivileged and isPermitted hold for
		// AgentRole.
		dao.grantPermission("AgentRole", "PortletDialPad", new Permission(PermissionType.ENABLED, Boolean.TRUE));
	}

	@AfterClass
	public static void stop() {
		context.close();
	}

	@Test
	public void userHasTheRolesAndPrivilegesOfItsGroups() {
		assertEquals(new HashSet<String>(Arrays.asList("agents", "sales")), new HashSet<String>(dao.getUser("alice").getGroupsNames()));
		List<Role> roles = dao.getAllRolesForUser("alice");
		// Two entries, and both are AgentRole, because the user reaches that role once through
		// agents and once through sales; the list keeps one entry per group.
		assertEquals(2, roles.size());
		assertEquals("AgentRole", roles.get(0).getName());
		assertTrue(dao.isPrivileged("AgentRole", "PortletDialPad"));
		// SupervisorRole received no grant on PortletDialPad.
		assertFalse(dao.isPrivileged("SupervisorRole", "PortletDialPad"));
		assertTrue(dao.isPermitted("AgentRole", "PortletDialPad", PermissionType.ENABLED));
		// The set lists the start data's users, which include AgentRole holders, yet the answer is
		// the new user, the only AgentRole holder outside the set; the set therefore names users
		// to pass over.
		assertEquals("alice", dao.getUserByRole("AgentRole", new HashSet<String>(Arrays.asList("agent1", "agent2", "supervisor1", "designer1", "expert1"))).getName());
	}

	@Test
	public void supervisorsAreFoundThroughTheSupervisorRole() {
		// It counts as a supervisors group because SupervisorRole was assigned to it in start.
		assertTrue(dao.isSupervisorsGroup("supervisors"));
		assertFalse(dao.isSupervisor("alice"));
		// Supervisor status comes only through group membership, and the removal below restores it
		// so other tests see a non-supervisor.
		dao.addUserToGroup("alice", "supervisors");
		assertTrue(dao.isSupervisor("alice"));
		dao.removeUserFromGroup("alice", "supervisors");
		assertFalse(dao.isSupervisor("alice"));
	}

	@Test
	public void newGroupsAreOrderedLastAndPeersAreMutual() {
		// Of sales and agents, agents is preferred because sales was added later and newer groups
		// are ordered last.
		assertEquals("agents", dao.getPreferredSupervisorsGroup(new HashSet<String>(Arrays.asList("sales", "agents"))).getName());
		// A single link is added, and each group then lists the other as its peer.
		dao.addPeerToGroup("sales", "agents");
		assertEquals("agents", dao.getAllPeersForGroup("sales").iterator().next().getName());
		assertEquals("sales", dao.getAllPeersForGroup("agents").iterator().next().getName());
	}

	@Test
	public void revokedPermissionIsNoLongerGranted() {
		Privilege p = new Privilege();
		p.setName("MenuBarItemFavorites");
		dao.addPrivilege(p);
		// The grant carries FALSE, so the privilege exists for the role while the permission is
		// refused.
		dao.grantPermission("SupervisorRole", "MenuBarItemFavorites", new Permission(PermissionType.ENABLED, Boolean.FALSE));
		assertTrue(dao.isPrivileged("SupervisorRole", "MenuBarItemFavorites"));
		assertFalse(dao.isPermitted("SupervisorRole", "MenuBarItemFavorites", PermissionType.ENABLED));
		// After the revoke no grant remains, so even isPrivileged is false.
		dao.revokePermission("SupervisorRole", "MenuBarItemFavorites");
		assertFalse(dao.isPrivileged("SupervisorRole", "MenuBarItemFavorites"));
	}
}
