/*
 * Implements the RapDao persistence layer over a JPA EntityManager for users, groups, roles,
 * skills, privileges and their permission entries. Most operations look entities up by name (or by
 * skill key), throw RapDaoException when a required one is missing, and then update both sides of
 * an association on the managed entities. Because the class is @Transactional, each public call
 * runs in a transaction, so changes to entities loaded during that call are written back at commit
 * without an explicit save. Group ordering and the supervisors role flag drive the
 * supervisor-selection helpers. PermittedPrivilege entries, keyed by role id and privilege id,
 * hold the enabled flag of a grant.
 */
package com.soltario.jad.rap.dao.impl;

import com.soltario.jad.rap.dao.interfaces.RapDao;
import com.soltario.jad.rap.dao.interfaces.RapDaoException;
import com.soltario.jad.rap.entities.Group;
import com.soltario.jad.rap.entities.GroupOrderComparator;
import com.soltario.jad.rap.entities.Permission;
import com.soltario.jad.rap.entities.PermissionType;
import com.soltario.jad.rap.entities.PermittedPrivilege;
import com.soltario.jad.rap.entities.Privilege;
import com.soltario.jad.rap.entities.Role;
import com.soltario.jad.rap.entities.Skill;
import com.soltario.jad.rap.entities.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public class RapDaoImpl implements RapDao {

	private EntityManager entityManager;
	/**
	 * One comparator instance is shared by getPreferredSupervisorsGroup and
	 * sortGroupsByPreferredSupervisors, so both rank groups the same way.
	 */
	private GroupOrderComparator groupOrderComparator = new GroupOrderComparator();

	/**
	 * The container injects a context bound to the WorkSpaceDataAccess unit, and every query below
	 * depends on this having happened first.
	 */
	@PersistenceContext(unitName = "WorkSpaceDataAccess")
	public void setEntityManager(EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	@Override
	public List<Group> getGroups() {
		Query createQuery = this.entityManager.createQuery("from Group g");
		List<Group> list = createQuery.getResultList();

		return list;
	}

	@Override
	public User getUser(String userName) {
		// This query does not require names to be unique: the first row returned wins, and no
		// match yields null rather than an exception.
		Query query = this.entityManager.createQuery("from User u where u.name= :name");
		query.setParameter("name", userName);

		List<User> resultList = query.getResultList();

		if (resultList.size() > 0)
			return resultList.get(0);

		return null;
	}

	@Override
	public void addUser(User user) {
		// merge inserts a new user or copies its state onto the managed copy; the argument itself
		// does not become managed.
		this.entityManager.merge(user);
	}

	@Override
	public void addGroup(Group group) {
		// Only new groups, with a null id or the -1 marker, are placed at the end of the order. If
		// the current highest order is 4, the new group gets 5. With no groups at all, MAX returns
		// null and the group keeps the order it already has.
		if ((group.getId() == null) || (group.getId() == -1)) {
			Query q = entityManager.createQuery("SELECT MAX(g.order) FROM Group g");
			Integer order = (Integer) q.getSingleResult();
			if (order != null) {
				group.setOrder(order.intValue() + 1);
			}
		}
		this.entityManager.merge(group);
	}

	@Override
	public void addRole(Role role) {
		entityManager.merge(role);
	}

	@Override
	public Group getGroup(String groupName) {
		Query query = this.entityManager.createQuery("from Group g where g.name= :name");
		query.setParameter("name", groupName);

		List<Group> resultList = query.getResultList();

		if (resultList.size() > 0)
			return resultList.get(0);

		return null;
	}

	@Override
	public Role getRole(String roleName) {
		Query query = this.entityManager.createQuery("from Role r where r.name= :name");
		query.setParameter("name", roleName);

		List<Role> resultList = query.getResultList();

		if (resultList.size() > 0)
			return resultList.get(0);

		return null;
	}

	@Override
	public List<Role> getRoles() {
		Query createQuery = this.entityManager.createQuery("from Role r");
		List<Role> list = createQuery.getResultList();

		return list;
	}

	@Override
	public List<User> getUsers() {
		Query createQuery = this.entityManager.createQuery("from User u");
		List<User> list = createQuery.getResultList();

		return list;
	}

	@Override
	public void removeGroup(String groupName) {
		// Removal is by name and does nothing when there is no match; removeRole, removeUser,
		// removeSkill and removePrivilege behave the same way.
		Group group = getGroup(groupName);

		if (group != null)
			entityManager.remove(group);
	}

	@Override
	public void removeRole(String roleName) {
		Role role = getRole(roleName);

		if (role != null)
			entityManager.remove(role);
	}

	@Override
	public void removeUser(String userName) {
		User user = getUser(userName);

		if (user != null)
			entityManager.remove(user);
	}

	@Override
	public void addUserToGroup(String userName, String groupName) {
		User user = getUser(userName);

		// The link methods throw RapDaoException before changing anything if either name is
		// unknown.
		if (user == null)
			throw new RapDaoException("Failed to fetch user " + userName );

		Group group = getGroup(groupName);

		if (group == null)
			throw new RapDaoException("Failed to fetch group " + groupName );

		// Both sides of the association are updated so the in-memory graph matches what is written
		// at commit.
		group.addUser(user);

		user.assignToGroup(group);
	}

	@Override
	public void removeUserFromGroup(String userName, String groupName) {
		Group group = getGroup(groupName);

		if (group == null)
			throw new RapDaoException("Failed to fetch group " + groupName );

		User user = getUser(userName);

		if (user == null)
			throw new RapDaoException("Failed to fetch user " + userName );

		group.removeUser(user);

		user.removeUserFromGroup(group);
	}

	@Override
	public void assignRoleToGroup(String roleName, String groupName) {
		Group group = getGroup(groupName);

		if (group == null)
			throw new RapDaoException("Failed to fetch group " + groupName );

		Role role = getRole(roleName);

		if (role == null)
			throw new RapDaoException("Failed to fetch role " + roleName );

		group.addRole(role);

		role.assignRoleToGroup(group);

	}

	@Override
	public void unassignRoleFromGroup(String roleName, String groupName) {
		Group group = getGroup(groupName);

		if (group == null)
			throw new RapDaoException("Failed to fetch group " + groupName );

		Role role = getRole(roleName);

		if (role == null)
			throw new RapDaoException("Failed to fetch role " + roleName );

		group.removeRole(role);

		role.unassignRoleFromGroup(group);

	}

	@Override
	public List<Role> getAllRolesForUser(User user) {
		// A detached or new instance is replaced by the managed copy loaded by id, so its group
		// and role collections are read inside this transaction.
		if (!entityManager.contains(user))
			user = entityManager.find(User.class, user.getId());

		List<Role> allRoles = new ArrayList<Role>();

		Set<Group> groups = user.getGroups();

		// Roles are concatenated group by group without removing duplicates: a user in two groups
		// that both hold the role admin gets admin twice.
		for (Group group : groups) {
			allRoles.addAll(group.getRoles());
		}

		return allRoles;
	}

	@Override
	public List<Role> getAllRolesForUser(String userName) {
		User user = getUser(userName);

		if (user == null)
			throw new RapDaoException("Failed to fetch user " + userName );

		List<Role> allRoles = getAllRolesForUser(user);

		return allRoles;
	}

	@Override
	public Set<Role> getAllRolesForGroup(String groupName) {
		Group group = getGroup(groupName);

		if (group == null)
			throw new RapDaoException("Failed to fetch group " + groupName );

		return group.getRoles();
	}

	@Override
	public boolean userExists(String userName) {
		User user = getUser(userName);

		if (user != null)
			return true;

		return false;
	}

	@Override
	public boolean groupExists(String groupName) {
		Group group = getGroup(groupName);

		if (group != null)
			return true;

		return false;
	}

	@Override
	public void assignUsersAsSupervisorToGroup(String groupName, String userName) {
		Group group = getGroup(groupName);

		if (group == null)
			throw new RapDaoException("Failed to fetch group " + groupName );

		User user = getUser(userName);

		if (user == null)
			throw new RapDaoException("Failed to fetch user " + userName );

		group.addSupervisor(user);

		user.assignAsSupervisorToGroup(group);
	}

	@Override
	public void unassignUsersAsSupervisorToGroup(String groupName, String userName) {
		Group group = getGroup(groupName);

		if (group == null)
			throw new RapDaoException("Failed to fetch group " + groupName );

		User user = getUser(userName);

		if (user == null)
			throw new RapDaoException("Failed to fetch user " + userName );

		group.removeSupervisor(user);

		user.unassignAsSupervisorToGroup(group);
	}

	@Override
	public Group getPreferredSupervisorsGroup(Set<String> groupNames) {
		// A null or empty input is rejected before any lookup.
		if ((groupNames == null) || (groupNames.size() == 0)) {
			throw new RapDaoException("can not get preferred supervisors group for an empty set");
		}
		List<Group> groups = new ArrayList<Group>();
		Group group;

		// Names with no matching group are skipped. If none resolve, Collections.min receives an
		// empty list and throws NoSuchElementException.
		for (String groupName : groupNames) {
			group = getGroup(groupName);
			if (group != null) {
				groups.add(group);
			}
		}
		// The preferred group is the one the comparator ranks lowest.
		Group preferedGroup = Collections.min(groups, groupOrderComparator);
		return preferedGroup;
	}

	@Override
	public Set<String> sortGroupsByPreferredSupervisors(Set<String> groupNames) {
		if ((groupNames == null) || (groupNames.size() == 0)) {
			throw new RapDaoException("can not sort groups by preferred supervisors for an empty set");
		}
		List<Group> groups = new ArrayList<Group>();
		Group group;

		for (String groupName : groupNames) {
			group = getGroup(groupName);
			if (group != null) {
				groups.add(group);
			}
		}
		// Unknown names are dropped, so the result can be smaller than the input: {A, B, X} with X
		// unknown yields only A and B, in comparator order.
		Collections.sort(groups, groupOrderComparator);

		// keep the comparator order of the sorted groups
		Set <String> results = new LinkedHashSet<String>();
		for (Group g : groups) {
			results.add(g.getName());
		}
		return results;
	}

	@Override
	public Set<Group> getAllGroupsForUser(String userName) {

		User user = getUser(userName);

		if (user == null)
			throw new RapDaoException("Failed to fetch user " + userName );

		return user.getGroups();
	}

	@Override
	public boolean roleExists(String roleName) {
		Role role = getRole(roleName);
		if (role != null)
			return true;
		return false;
	}

	@Override
	public boolean isSupervisor(String userName) {
		User user = getUser(userName);

		// An unknown user is not a supervisor; otherwise any one of the user's groups that holds a
		// supervisors role is enough.
		if (user != null) {
			Set<Group> groups = user.getGroups();
			for (Group group : groups) {
				if (isSupervisorsGroup(group))
					return true;
			}
		}
		return false;
	}

	@Override
	public boolean isSupervisorsGroup(String groupName) {
		Group group = getGroup(groupName);
		if (group != null)
			return isSupervisorsGroup(group);
		return false;
	}

	@Override
	public boolean isSupervisorsGroup(Group group) {
		// A group counts as a supervisors group when at least one of its roles is flagged as a
		// supervisors role.
		Set<Role> roles = group.getRoles();
		for (Role role : roles) {
			if (role.isSupervisorsRole())
				return true;
		}
		return false;
	}

	@Override
	public User getUserByRole(String roleName, Set<String> excludeUsers) {
		Role role = getRole(roleName);

		if (role == null)
			return null;

		// Every group is loaded and scanned in memory, and a user qualifies through any group that
		// carries the role.
		List<Group> groups = getGroups();

		// Within one persistence context, a user reached through several groups is the same
		// instance and is collected once, so each candidate is weighted equally in the draw.
		Set<User> candidatesUsers = new HashSet<User>();

		for (Group group : groups) {
			Set<Role> roles = group.getRoles();
			if (roles != null && roles.contains(role)) {
				Set<User> users = group.getUsers();
				for (User user : users) {
					// excludeUsers must not be null; it is matched against user names, not ids.
					if (!excludeUsers.contains(user.getName()))
						candidatesUsers.add(user);
				}
			}
		}

		int totalCandidates = candidatesUsers.size();

		// pick one of the candidates at random
		if (totalCandidates > 0) {
			Random random = new Random();
			// nextInt returns a value from 0 to total-1, always a valid index into the array built
			// from the set: with 3 candidates, the index is 0, 1 or 2.
			int index = random.nextInt(totalCandidates);
			User[] candidatesUsersArray = candidatesUsers.toArray(
					new User[totalCandidates]);
			return candidatesUsersArray[index];
		}

		return null;
	}

	@Override
	public void addPeerToGroup(String peerGroupName, String groupName) {
		Group group = getGroup(groupName);

		if (group == null)
			throw new RapDaoException("Failed to fetch group " + groupName );

		Group peerGroup = getGroup(peerGroupName);

		if (peerGroup == null)
			throw new RapDaoException("Failed to fetch group " + peerGroupName );

		// Peering is symmetric, so each group is added to the other's peers; removePeerFromGroup
		// mirrors this on both sides.
		group.addPeer(peerGroup);
		peerGroup.addPeer(group);

	}

	@Override
	public void removePeerFromGroup(String peerGroupName, String groupName) {
		Group group = getGroup(groupName);

		if (group == null)
			throw new RapDaoException("Failed to fetch group " + groupName );

		Group peerGroup = getGroup(peerGroupName);

		if (peerGroup == null)
			throw new RapDaoException("Failed to fetch group " + peerGroupName );

		group.removePeer(peerGroup);
		peerGroup.removePeer(group);
	}

	@Override
	public Set<Group> getAllPeersForGroup(String groupName) {
		Group group = getGroup(groupName);

		if (group == null)
			throw new RapDaoException("Failed to fetch group " + groupName );

		return group.getPeers();

	}

	@Override
	public void addSkill(Skill skill) {
		this.entityManager.merge(skill);

	}

	@Override
	public void assignSkillToGroup(String expertGroupName, String skillKey) {
		Skill skill = getSkill(skillKey);

		if (skill == null)
			throw new RapDaoException("Failed to fetch skill  with key '" + skillKey + "'");

		Group group = getGroup(expertGroupName);

		if (group == null)
			throw new RapDaoException("Failed to fetch group " + expertGroupName );

		// The skill and the group are linked on both sides, and unassignSkillToGroup undoes both.
		group.addSkill(skill);
		skill.assignGroup(group);
	}

	@Override
	public void unassignSkillToGroup(String expertGroupName, String skillKey) {
		Skill skill = getSkill(skillKey);

		if (skill == null)
			throw new RapDaoException("Failed to fetch skill  with key '" + skillKey + "'");

		Group group = getGroup(expertGroupName);

		if (group == null)
			throw new RapDaoException("Failed to fetch group " + expertGroupName );

		group.removeSkill(skill);
		skill.unassignGroup(group);
	}

	@Override
	public Set<Skill> getSkillsForGroup(String groupName) {
		Group group = getGroup(groupName);

		if (group == null)
			throw new RapDaoException("Failed to fetch group " + groupName );


		return group.getSkills();
	}


	@Override
	public void removeSkill(String key) {
		Skill s = getSkill(key);

		if (s != null)
			this.entityManager.remove(s);
	}

	@Override
	public List<Skill> getSkills() {
		String sql = "from Skill s";
		Query query = entityManager.createQuery(sql);
		return query.getResultList();
	}

	@Override
	public Skill getSkill(String key) {
		Query query = this.entityManager.createQuery("from Skill s where s.key= :key");
		query.setParameter("key", key);

		List<Skill> resultList = query.getResultList();

		if (resultList.size() > 0)
			return resultList.get(0);

		return null;
	}

	@Override
	public void addExpertToGroup(String expertGroup, String groupName) {
		Group group = getGroup(groupName);

		if (group == null)
			throw new RapDaoException("Failed to fetch group " + groupName );

		Group expert = getGroup(expertGroup);

		if (expert == null)
			throw new RapDaoException("Failed to fetch group " + expertGroup );

		// Unlike peering, the expert link is one-way: only the target group records the expert
		// group.
		group.addExpert(expert);
	}

	@Override
	public void removeExpertFromGroup(String expertGroup,
			String groupName) {
		Group group = getGroup(groupName);

		if (group == null)
			throw new RapDaoException("Failed to fetch group " + groupName );

		Group expert = getGroup(expertGroup);

		if (expert == null)
			throw new RapDaoException("Failed to fetch group " + expertGroup );

		group.removeExpert(expert);

	}

	@Override
	public Set<Group> getAllExpertsForGroup(String groupName) {
		Group group = getGroup(groupName);

		if (group == null)
			throw new RapDaoException("Failed to fetch group " + groupName );

		return group.getExperts();
	}

	@Override
	public List<Group> getExpertGroupByKey(String group, String key) {

		// Returns the expert groups of the named group that have the skill with the given key.
		String sql = "select e from Group g join g.experts e " +
				"join e.skills s " +
				"where g.name= :group and s.key= :key";

		Query query = this.entityManager.createQuery(sql);
		query.setParameter("group", group);
		query.setParameter("key", key);
		return query.getResultList();
	}

	@Override
	public List<Group> getAnyExpertGroupByKey(String key) {
		// Selecting the collection path s.groups returns every group linked to the skill with that
		// key, with no restriction to a particular group's experts.
		String sql = "select s.groups from Skill s where s.key=:key";
		Query query = this.entityManager.createQuery(sql);
		query.setParameter("key", key);
		return query.getResultList();
	}


	@Override
	public Privilege getPrivilege(String privilege) {

		Query query = this.entityManager.createQuery("from Privilege p where p.name= :privilege");
		query.setParameter("privilege", privilege);

		List<Privilege> resultList = query.getResultList();

		if (resultList.size() > 0)
			return resultList.get(0);

		return null;
	}

	@Override
	public void addPrivilege(Privilege p) {
		this.entityManager.merge(p);
	}

	@Override
	public void removePrivilege(String privilege) {
		Privilege p = getPrivilege(privilege);

		if (p != null)
			this.entityManager.remove(p);
	}

	@Override
	public boolean isPrivileged(String role, String privilege) {
		Role r = getRole(role);
		Privilege p = getPrivilege(privilege);

		// Only whether the privilege is in the role's set is checked; the enabled flag of the
		// PermittedPrivilege entry is not consulted, and a missing role or privilege gives false.
		if ((r != null) && (p != null))
			return r.getPrivileges().contains(p);

		return false;
	}

	@Override
	public List<Privilege> getAllPrivileges() {
		Query createQuery = this.entityManager.createQuery("from Privilege p");
		return createQuery.getResultList();

	}

	@Override
	public Set<Privilege> getPrivileges(String role) {
		Role r = getRole(role);
		if (r == null)
			throw new RapDaoException("Failed to fetch role " + role );

		return r.getPrivileges();
	}

	@Override
	public void grantPermission(String role, String privilege,
			Permission permission) {
		Boolean value = false; // default when the permission is not ENABLED

		Role r = getRole(role);

		if (r == null)
			throw new RapDaoException("Failed to fetch role " + role );

		Privilege p = getPrivilege(privilege);

		if (p == null)
			throw new RapDaoException("Failed to fetch privilege " + privilege );

		// The privilege is linked to the role before its permission entry is written, and the
		// flush below pushes that link to the database.
		r.addPrivilege(p);

		// Only an ENABLED permission carries its value over: key ENABLED with value true stores
		// true, and any other key stores false.
		if (permission.getKey().equals(PermissionType.ENABLED))
			value = (Boolean) permission.getValue();

		// make the role/privilege link visible before looking up its entry
		this.entityManager.flush();

		// The entry is looked up by the composite of role id and privilege id.
		PermittedPrivilege permittedPrivilege = this.entityManager.find(PermittedPrivilege.class,
				new PermittedPrivilege.Id(r.getId(), p.getId()));

		// With no entry yet, one is obtained for that key, given the flag and persisted. Otherwise
		// the existing entry's flag is overwritten, so repeated grants keep a single entry per
		// role and privilege pair.
		if (permittedPrivilege == null) {
			permittedPrivilege = this.entityManager.getReference(PermittedPrivilege.class,
					new PermittedPrivilege.Id(r.getId(), p.getId()));
			permittedPrivilege.setEnabled(value);
			this.entityManager.persist(permittedPrivilege);
		} else {
			permittedPrivilege.setEnabled(value);
			this.entityManager.persist(permittedPrivilege);
		}
	}

	@Override
	public void revokePermission(String role, String privilege) {
		Role r = getRole(role);

		if (r == null)
			throw new RapDaoException("Failed to fetch role " + role );

		Privilege p = getPrivilege(privilege);

		if (p == null)
			throw new RapDaoException("Failed to fetch privilege " + privilege );

		// Only the role's privilege link is removed; this method does not touch the
		// PermittedPrivilege entry.
		r.removePrivilege(p);
	}

	@Override
	public PermittedPrivilege getPermission(String role, String privilege) {
		Role r = getRole(role);

		if (r == null)
			throw new RapDaoException("Failed to fetch role " + role );

		Privilege p = getPrivilege(privilege);

		if (p == null)
			throw new RapDaoException("Failed to fetch privilege " + privilege );

		// Returns null when the pair has never been granted, whereas unknown names throw instead.
		PermittedPrivilege permission = this.entityManager.find(PermittedPrivilege.class,
				new PermittedPrivilege.Id(r.getId(), p.getId()));

		return permission;
	}

	@Override
	public boolean isPermitted(String role, String privilege,
			PermissionType permissionType) {
		boolean result = false;

		// getPermission throws for an unknown role or privilege, and that exception propagates
		// from here as well.
		PermittedPrivilege permission = getPermission(role, privilege);

		// Only the ENABLED type is evaluated. A stored flag of true asked with ENABLED gives true,
		// a null flag gives false, and any other type gives false.
		if ((permission != null) && permissionType.equals(PermissionType.ENABLED)) {
			if (permission.isEnabled() == null)
				result = false;
			else
				result = permission.isEnabled();
		}

		return result;
	}

	@Override
	public void addExternalUser(String userName, Set<String> groups) {
		User user = getUser(userName);

		// Existing users are left untouched, including their group memberships; the groups
		// argument is used only when the user is created.
		if (user == null) {
			user = new User();
			user.setName(userName);
			addUser(user);

			for (String groupName : groups) {
				// addUserToGroup finds the new user by name through a query, relying on JPA's
				// default auto flush to make the merged user visible to it. An unknown group
				// aborts the call with RapDaoException.
				addUserToGroup(userName, groupName);
			}
		}
	}

	@Override
	public boolean isUserXmppRegistered(String userName) {
		User user = getUser(userName);

		if (user == null)
			throw new RapDaoException("Failed to fetch user " + userName );

		return user.isXmppRegistered();
	}

	@Override
	public void updateUserXmppRegistered(String userName, boolean xmppRegistered) {
		User user = getUser(userName);

		if (user == null)
			throw new RapDaoException("Failed to fetch user " + userName );

		// The user is managed here, so the new flag is written at commit without a merge.
		user.setXmppRegistered(xmppRegistered);
	}

	@Override
	public boolean isSupervisorCandidate(String username, Set<String> groups) {
		// Names without a matching group count as non-supervisor groups, and an empty set yields
		// false.
		for (String groupName : groups) {
			if (isSupervisorsGroup(groupName))
				return true;
		}
		return false;
	}
}
