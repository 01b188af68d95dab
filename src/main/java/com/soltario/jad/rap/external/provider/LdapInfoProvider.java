/*
 * Answers group and user questions against an LDAP directory through a Spring LdapTemplate. Group
 * membership for a user starts from the entry found by LdapUserSearch, then getGroupsForUser,
 * fetchGroups and traverse walk member-of links upward for up to depth levels, memoising each
 * direct group's expansion in the group cache. Bulk listings and queries share getAllItems, which
 * pages through a subtree search and gathers the mapped entries into one list. Lookups by DN are
 * relative to the context source's base, so getBaseDnName is used both to strip that base from
 * absolute group DNs and to prepend it where a filter needs a full DN. Attribute and object-class
 * names all come from setters and must be set before use.
 */
package com.soltario.jad.rap.external.provider;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.rap.external.provider.cache.GroupCache;
import com.soltario.jad.rap.external.provider.cache.NullGroupCache;
import com.soltario.jad.rap.external.provider.cache.NullUserCache;
import com.soltario.jad.rap.external.provider.cache.UserCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.naming.InvalidNameException;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;

import org.springframework.ldap.NameNotFoundException;
import org.springframework.ldap.control.PagedResultsCookie;
import org.springframework.ldap.control.PagedResultsDirContextProcessor;
import org.springframework.ldap.core.AttributesMapper;
import org.springframework.ldap.core.AttributesMapperCallbackHandler;
import org.springframework.ldap.core.DirContextOperations;
import org.springframework.ldap.core.DistinguishedName;
import org.springframework.ldap.core.LdapTemplate;
import org.springframework.ldap.filter.AndFilter;
import org.springframework.ldap.filter.EqualsFilter;
import org.springframework.ldap.filter.Filter;
import org.springframework.ldap.filter.LikeFilter;
import org.springframework.ldap.filter.OrFilter;
import org.springframework.ldap.support.LdapUtils;
import org.springframework.security.ldap.search.LdapUserSearch;

public class LdapInfoProvider implements ExternalInfoProvider {
	private LdapTemplate ldapTemplate;
	private LdapUserSearch ldapSearch;
	private String memberOfAttributeUser;
	private String memberOfAttributeGroup;
	private String userObjectClassName;
	private String groupObjectClassName;
	private String baseUser;
	private String baseGroup;
	private String userCommonName;
	private String userSurname;
	private String userDisplayName;
	private String groupCommonName;
	private String userMailAttributeName;
	/**
	 * Number of entries asked for per page in getAllItems; every page request is built with it.
	 */
	private int pageSize;
	/**
	 * How many levels of parent groups getGroupsForUser adds above the user's direct groups; zero
	 * or less returns only the direct groups.
	 */
	private int depth;
	/**
	 * Default instances are set so the cache calls never meet a null field unless a setter passes
	 * null; lookups treat a null return from either cache as a miss.
	 */
	private GroupCache cache = new NullGroupCache();
    private UserCache userCache = new NullUserCache();

    /**
     * Reads the base path the context source put into the read-only context's environment and
     * parses it as a DN. Returns null when no base is configured or when anything fails, which is
     * logged, and callers treat null as having no base.
     */
    private DistinguishedName getBaseDnName(){
		DistinguishedName baseDnName =null;
		DirContext ctx = null;
		try{
		     // Spring LDAP 2 keeps the base as a javax.naming.ldap.LdapName, 1.3 as a DistinguishedName
		     ctx = ldapTemplate.getContextSource().getReadOnlyContext();
		     Object basePath = ctx.getEnvironment().get("org.springframework.ldap.base.path");
			if(basePath != null){
				baseDnName = new DistinguishedName(basePath.toString());
				LogWrapper.debug("LDAPInfoProvider: baseDn from contextSourse = " + baseDnName.toString());
				baseDnName = baseDnName.immutableDistinguishedName();
			}
			}
		catch(Exception e){
            LogWrapper.error(e);
			}
		finally{
			// Closes the context even when reading the environment throws.
			LdapUtils.closeContext(ctx);
		}

		return baseDnName;
	}

	public String getMemberOfAttributeUser() {
		return memberOfAttributeUser;
	}

	public void setMemberOfAttributeUser(String memberOfAttributeUser) {
		this.memberOfAttributeUser = memberOfAttributeUser;
	}

	public void setMemberOfAttributeGroup(String memberOfAttributeGroup) {
		this.memberOfAttributeGroup = memberOfAttributeGroup;
	}

	public void setUserObjectClassName(String userObjectClassName) {
		this.userObjectClassName = userObjectClassName;
	}

	public void setGroupObjectClassName(String groupObjectClassName) {
		this.groupObjectClassName = groupObjectClassName;
	}

	public void setBaseUser(String baseUser) {
		this.baseUser = baseUser;
	}

	public void setBaseGroup(String baseGroup) {
		this.baseGroup = baseGroup;
	}

	public void setLdapBasedn(String ldapBasedn) {
    }

	@Override
    public String[] getGroupsForUser(String userName){
		// The search gives the user's absolute entry; the lookup then reads it into an
		// ExternalUser whose groups map has group names as keys and, as values, the strings that
		// getGroupsForGroup later parses as DNs.
		DirContextOperations userFromSearch = ldapSearch.searchForUser(userName);
		LdapAttributesMapper attributesMapper = new UserAttributesMapper(memberOfAttributeUser, groupCommonName, userDisplayName);
		ExternalUser user = (ExternalUser)ldapTemplate.lookup(userFromSearch.getDn(), attributesMapper);
		Map<String, String> groups = user.getGroupsAsMap();
		Set<String> recursiveGroups = new HashSet<String>();
		// With depth above zero each direct group is expanded through fetchGroups; otherwise only
		// the direct group names are returned. The set drops duplicates when several paths reach
		// the same group.
		if (depth > 0)
			fetchGroups(groups, recursiveGroups, 0);
		else
			recursiveGroups.addAll(user.getGroupsNames());
			LogWrapper.debug("LdapInfoProvider getGroupsForUser(" + userName + ")" + recursiveGroups);
		return recursiveGroups.toArray(new String[recursiveGroups.size()]);
	}

	/**
	 * Reads the groups that a group itself belongs to. The argument is an absolute DN while
	 * LdapTemplate lookups are relative to the base, so a leading base is removed first: with base
	 * dc=local, cn=a,ou=groups,dc=local becomes cn=a,ou=groups. Returns null when the lookup maps
	 * to nothing.
	 */
	private Map<String, String> getGroupsForGroup(String group){
		LogWrapper.debug("getGroupsForGroup " + group);
		LdapAttributesMapper attributesMapper = new GroupAttributesMapper(memberOfAttributeGroup, groupCommonName);
		DistinguishedName baseDnName = getBaseDnName();
		DistinguishedName dn = new DistinguishedName(group);

		if(baseDnName != null && dn.contains(baseDnName))
			dn.removeFirst(baseDnName);
		ExternalGroup extGroup = (ExternalGroup)ldapTemplate.lookup(dn, attributesMapper);

		return extGroup != null ? extGroup.getGroupsAsMap() : null;
	}


	/**
	 * For each direct group, takes its full expansion from the cache or builds it as the group
	 * itself plus whatever traverse finds starting at level 1, then stores that set under the
	 * group name. The expansions are merged into recursiveGroups, so a group shared by several
	 * users is walked only once while it stays cached.
	 */
	private void fetchGroups(Map<String, String> groups, Set<String> recursiveGroups, int level) {
		Set<String> keys = groups.keySet();
		String[] groupsArray = keys.toArray(new String[keys.size()]);

		LogWrapper.debug("Get Groups for " + groupsToString(groupsArray) + " , level = " + level);
		for(String group: keys) {
			Set<String> temp = cache.getGroupsFromCache(group);
			if (temp == null){
				temp = new HashSet<String>();
				LogWrapper.debug("\tadd " + group);
				temp.add(group);
				traverse(groups.get(group), temp, level+1);
				cache.putGroupsInCache(group, temp);
			}

			LogWrapper.debug("Groups for " + group + " = " + temp);
			recursiveGroups.addAll(temp);
		}
	}

	/**
	 * Adds the parents of a group and, while level is below depth, their parents in turn. With
	 * depth 2, level 1 adds the direct group's parents and recurses, level 2 adds the grandparents
	 * and stops since 2 < 2 is false. No visited set is kept, so depth alone bounds the walk when
	 * groups refer to each other.
	 */
	private void traverse(String group, Set<String> recursiveGroups, int level){
		LogWrapper.debug("Going to search for " + group + " , level = " + level);
		Map<String, String> groups = getGroupsForGroup(group);
		Set<String> keys = groups.keySet();
		String[] groupsArray = keys.toArray(new String[keys.size()]);


		// Stops when the group has no parents or level has passed depth.
		if(groupsArray.length >= 1 && level <= depth) {

			for(String s : keys) {
				recursiveGroups.add(s);
				LogWrapper.debug("\tadd " + s);
				if (level < depth){
					traverse(groups.get(s), recursiveGroups, level+1);
				}
			}
		} else
			return;
	}

	@Override
	public ExternalUser[] getUsersForGroup(String groupName) {
        LogWrapper.debug("LdapInfoProvider.getUsersForGroup() groupName " + groupName);
        // A cached set, including an empty one, is returned without touching the directory.
        Set<ExternalUser> usersFromCache = userCache.getUsersFromCache(groupName);
        if(usersFromCache != null)
        {
            LogWrapper.debug("LdapInfoProvider.getUsersForGroup() found users in cache");
            return usersFromCache.toArray(new ExternalUser[usersFromCache.size()]);
        }
        // The member-of attribute holds a full DN string, so the base is prepended here, unlike in
        // the relative lookups. For example, base "dc=local", baseGroup "ou=groups" and group "s"
        // give "cn=s,ou=groups,dc=local" when the group attribute is "cn".
        DistinguishedName dn = new DistinguishedName();

        dn.append(getBaseDnName());

        try {
            dn.add(baseGroup);
        } catch (InvalidNameException e) {
            throw new LdapInfoException("Failed to add " + baseGroup + " to DistinguishedName", e);
        }
        dn.add(groupCommonName, groupName);
        LdapAttributesMapper attributesMapper = new UserAttributesMapper(memberOfAttributeUser, groupCommonName, userDisplayName);
        List<ItemWithItsGroups> allItems;
        AndFilter filter = new AndFilter();
        // Matches user entries whose member-of attribute holds the group's full DN, limited to the
        // configured user object class and searched under baseUser.
        filter.and(new EqualsFilter(memberOfAttributeUser, dn.toString()));
        filter.and(new EqualsFilter("objectclass", userObjectClassName));
        allItems = getAllItems(attributesMapper, baseUser, filter);
        if (allItems == null) {
            // An empty result is cached too, so the next call for this group skips the search.
            userCache.putUsersInCache(groupName, new HashSet<ExternalUser>());
            return new ExternalUser[0];
        }
        ExternalUser[] array = allItems.toArray(new ExternalUser[allItems.size()]);
        userCache.putUsersInCache(groupName, new HashSet<ExternalUser>(Arrays.asList(array)));

        return array;
    }

	@Override
	public void setLdapTemplate(LdapTemplate ldapTemplate) {
		this.ldapTemplate = ldapTemplate;
	}

	@Override
	public ExternalGroup[] getAllGroups() {
		LogWrapper.debug("LdapInfoProvider.getAllGroups()");
        LdapAttributesMapper attributesMapper = new GroupAttributesMapper(memberOfAttributeGroup, groupCommonName);
        List<ItemWithItsGroups> allItems;

        EqualsFilter filter = new EqualsFilter ("objectclass", groupObjectClassName);
        allItems = getAllItems(attributesMapper, baseGroup, filter);
        if (allItems == null) {
            return new ExternalGroup[0];
        }
        ExternalGroup[] array = allItems.toArray(new ExternalGroup[allItems.size()]);
        return array;
	}

	@Override
	public ExternalUser[] getAllUsers() {
		LogWrapper.debug("LdapInfoProvider.getAllUsers()");
        LdapAttributesMapper attributesMapper = new UserAttributesMapper(memberOfAttributeUser, userCommonName, userDisplayName);
        List<ItemWithItsGroups> allItems;

        EqualsFilter filter = new EqualsFilter("objectclass", userObjectClassName);
        allItems = getAllItems(attributesMapper, baseUser, filter);
        if (allItems == null) {
            return new ExternalUser[0];
        }
        ExternalUser[] array = allItems.toArray(new ExternalUser[allItems.size()]);
        return array;

	}

	/**
	 * Runs a subtree search under base with the given filter and maps each entry through
	 * attributesMapper. One callback handler is reused for every page, so its list grows across
	 * pages and is returned whole at the end.
	 */
	private List<ItemWithItsGroups> getAllItems(AttributesMapper attributesMapper, String base, Filter filter) {
		LogWrapper.debug("LdapInfoProvider.getAllItems()");

		 SearchControls sc = new SearchControls();
        sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
        AttributesMapperCallbackHandler handler = new AttributesMapperCallbackHandler(attributesMapper);
        PagedResultsCookie pagedResultsCookie = null;
        byte[] cookie = null;
        int pageCount = 0;
        PagedResultsDirContextProcessor requestControl = new PagedResultsDirContextProcessor(pageSize);
        // page through the results until the server returns no more cookie
        do {
            LogWrapper.debug("LdapInfoProvider.getAllItems() do the search() pageCount = " + pageCount);
            ldapTemplate.search(base, filter.encode(), sc, handler, requestControl);
            pagedResultsCookie = requestControl.getCookie();
            if(pagedResultsCookie!=null)
            {
                cookie = pagedResultsCookie.getCookie();
            }

            if(cookie != null)
            {
                // The next request must carry this cookie for the server to resume after the page
                // just read; a new processor is built for every round.
                requestControl = new PagedResultsDirContextProcessor(pageSize, pagedResultsCookie);
            }
            else
            {
                requestControl = new PagedResultsDirContextProcessor(pageSize);
            }
            pageCount++;
        } while (pagedResultsCookie != null && cookie != null);
        List list = handler.getList();
        // Callers turn a null list into an empty array, except getUserByQuery which uses the list
        // directly.
        if (list == null) {
        	LogWrapper.warn("LdapInfoProvider.getAllItems() will return a null");
            return null;
        }
        LogWrapper.debug("LdapInfoProvider.getAllItems() will return a list with " + list.size() + " entries.");
        return list;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

    public void setCommonName(String commonName) {
        // The commonName property sets the user naming attribute; groups use groupCommonName
        // instead.
        this.userCommonName = commonName;
    }

    public void setGroupCommonName(String groupCommonName) {
        this.groupCommonName = groupCommonName;
    }

    @Override
    public boolean isUserExists(String userName) {
        LogWrapper.debug("LdapInfoProvider.isUserExists() with userName: " + userName);
        // Relies on getUser returning null when the entry is not found.
        return getUser(userName) != null;
    }

    @Override
    public ExternalUser getUser(String userName) {
        LogWrapper.debug("LdapInfoProvider.getUser() with userName: " + userName);
        // Builds a DN relative to the context base from baseUser and the naming attribute:
        // baseUser ou=users, attribute cn and user jo give cn=jo,ou=users. A malformed baseUser is
        // rethrown as LdapInfoException.
        DistinguishedName dn = new DistinguishedName();
        try {
            dn.add(baseUser);
        } catch (InvalidNameException e) {
            throw new LdapInfoException("Failed to add " + baseUser + " to DistinguishedName", e);
        }
        dn.add(userCommonName, userName);
        ExternalUser user = null;
        try {
            UserAttributesMapper userAttributesMapper = new UserAttributesMapper(memberOfAttributeUser, userCommonName, userDisplayName);
            user = (ExternalUser)ldapTemplate.lookup(dn, userAttributesMapper);
        } catch (NameNotFoundException e) {
            LogWrapper.warn("LdapInfoProvider.isUserExists() no such user: " + userName);
        }
        return user;
    }

    /**
     * Finds users whose common name or surname contains the expression, using the five-argument
     * mapper so mail and surname are filled in as well.
     */
    public List<ExternalUser> getUserByQuery(String expression) {
        AndFilter andfilter = new AndFilter();
        andfilter.and(new EqualsFilter("objectclass", userObjectClassName));

        String[] searchExpressions = expression.split(" ");

        // Exactly two space-separated words are read as first and last name: Ann Lee gives
        // cn=*Ann* and sn=*Lee* when those are the attribute names. Any other count, including a
        // doubled space as in Ann  Lee which splits into three parts, matches the whole expression
        // against either attribute.
        if (searchExpressions.length == 2) {
            String firstName = searchExpressions[0];
            String lastName = searchExpressions[1];

            LogWrapper.debug("LDAP Searching Contact by First and Last Name: " + Arrays.toString(searchExpressions));
            andfilter.and(new LikeFilter(userCommonName, "*" + firstName + "*"));
            andfilter.and(new LikeFilter(userSurname, "*" + lastName + "*"));
        } else {
            LogWrapper.debug("LDAP Searchgin Contact by First or Last Name using expression: " + expression);

            OrFilter orFilter = new OrFilter();
            orFilter.or (new LikeFilter(userCommonName, "*" + expression + "*"));
            orFilter.or(new LikeFilter(userSurname, "*" + expression + "*"));
            andfilter.and(orFilter);
        }

        LogWrapper.debug("LDAP query user by expression: " + expression);
        List<ItemWithItsGroups> allItems = getAllItems(new UserAttributesMapper(memberOfAttributeUser,
                                                                         userCommonName,
                                                                         userDisplayName,
                                                                         userMailAttributeName,
                                                                         userSurname), baseUser, andfilter);
        if (allItems.isEmpty()) {
            return Collections.emptyList();
        }

        List<ExternalUser> users = new ArrayList<ExternalUser>(allItems.size());
        for (ItemWithItsGroups item : allItems) {
            // Each mapped item is wrapped in a new ExternalUser built from it.
            users.add(new ExternalUser(item));
        }
        return users;
    }

    public LdapUserSearch getLdapSearch() {
        return ldapSearch;
    }

    public void setLdapSearch(LdapUserSearch ldapSearch) {
        this.ldapSearch = ldapSearch;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    /**
     * Joins names for logging with each one followed by a comma, so a and b give [a, b, ].
     */
    private String groupsToString(String[] groups){
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (String s: groups){
			sb.append(s);
			sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}

    public GroupCache getCache() {
        return cache;
    }

    public void setCache(GroupCache cache) {
        this.cache = cache;
    }

    public void setUserCache(UserCache userCache) {
        this.userCache = userCache;
    }

    public String getUserDisplayName() {
        return userDisplayName;
    }

    public void setUserDisplayName(String userDisplayName) {
        this.userDisplayName = userDisplayName;
    }

    public String getUserMailAttributeName() {
        return userMailAttributeName;
    }

    public void setUserMailAttributeName(String userMailAttributeName) {
        this.userMailAttributeName = userMailAttributeName;
    }

    public String getUserSurname() {
        return userSurname;
    }

    public void setUserSurname(String userSurname) {
        this.userSurname = userSurname;
    }
}
