/*
 * Builds and caches the group names an agent belongs to, taken from the users manager. init reads
 * the agent name from the current request's principal and fills the cache, so later calls to
 * getGroupsForAgent return that list. The list is serialized state, while the DAO and users
 * manager are transient and injected by setters.
 */
package com.soltario.jad.rap.provider;

import com.soltario.jad.core.JadThreadLocal;
import com.soltario.jad.rap.dao.interfaces.RapDao;
import com.soltario.logging.LogWrapper;

import java.io.Serializable;
import java.security.Principal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

public class GroupsProviderImpl implements GroupsProvider, Serializable
{
  private static final long serialVersionUID = 1L;
  
  private transient RapDao rapDao;
  private List<String> agentGroups = new ArrayList<String>();
  private transient UsersManager usersManager;

  public void setRapDao(final RapDao rapDao) {
    this.rapDao = rapDao;
  }

  @Override
  public List<String> getGroupsForAgent(final String agentName) {
    LogWrapper.trace("GroupsProviderImpl.getGroupsByAgent() agentName " + agentName);
    // Once the list holds any entry it is returned for whatever agentName is passed; only an empty
    // list leads to a fresh lookup.
    if ((agentGroups != null) && (agentGroups.size() > 0)) {
      LogWrapper.trace("GroupsProviderImpl.getGroupsByAgent() the list was calculated before. Return it as is");
      return agentGroups;
    } else {
      return calculateGroupsForAgent(agentName);
    }
  }
  
  public void init() {
    HttpServletRequest request = JadThreadLocal.getRequest();
    Principal userPrincipal = request.getUserPrincipal();
    String agentName = userPrincipal.getName();
    calculateGroupsForAgent(agentName);
  }
  
  private List<String> calculateGroupsForAgent(final String agentName) {
    try {
      Set<String> userGroups = usersManager.getUserGroups(agentName);
      // Groups are appended to the existing list without clearing it first.
      for (String group : userGroups) {
        agentGroups.add(group);
      }
    } catch (RuntimeException e) {
      LogWrapper.warn("Failure in GroupsProviderImpl.calculateGroupsForAgent " + e.getMessage());
    }
    return agentGroups;
  }

  
  public void setAgentGroups(final List<String> agentGroups) {
    this.agentGroups = agentGroups;
  }
  
  
  public void setUsersManager(final UsersManager usersManager) {
    this.usersManager = usersManager;
  }

  
  public RapDao getRapDao() {
    return rapDao;
  }
}
