/*
 * Answers authorization questions for the current thread's Spring Security authentication by
 * asking RapDao about each of its authorities in turn. Privilege checks may go through a
 * per-instance map from role name to privilege names, filled lazily and never cleared;
 * setUseCache(false) bypasses it. On deserialization the transient RapDao stays null until
 * setRapDao is called again, and readObject creates a fresh empty cache.
 */
package com.soltario.jad.rap.provider;

import com.soltario.jad.rap.dao.interfaces.RapDao;
import com.soltario.jad.rap.entities.PermissionType;
import com.soltario.jad.rap.entities.Privilege;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;

public class AuthorizationProvider implements Authorization, Serializable {

	private static final long serialVersionUID = 1L;
	private transient RapDao rapDao;

    private boolean useCache = true;

    /**
     * A concurrent map, so parallel calls can share it; two threads missing the same role may both
     * query RapDao, and the later put replaces the earlier.
     */
    private transient Map<String, List<String>> cache = new ConcurrentHashMap<String, List<String>>();
	
	public boolean isPrivileged(String privilege){
        Boolean result = false;
        // Needs an authentication in the security context. Stops at the first authority that
        // grants the privilege; with no authorities the result stays false.
        Collection<? extends GrantedAuthority> authorities =  SecurityContextHolder.getContext().getAuthentication().getAuthorities();
        for (GrantedAuthority authority : authorities) {
            String role = authority.getAuthority();
            if (isUseCache()) {
                result = isPrivilegedFromCache(role, privilege);

            } else {
                result = rapDao.isPrivileged(role, privilege);
            }
            if (result){
                break;
            }
        }
		return result;
	}

    private Boolean isPrivilegedFromCache(String role, String privilege) {
        Boolean result = false;
        // On a miss the role's privileges are loaded once and stored as names, so later checks for
        // that role skip RapDao; a role with no privileges caches an empty list and still counts
        // as loaded.
        List<String> privilegesSet = cache.get(role);
        if (privilegesSet == null) {
            privilegesSet = privilegesSetToRawData(rapDao.getPrivileges(role));
            cache.put(role, privilegesSet);
        }
        if (privilegesSet.contains(privilege)) {
            result = true;
        }
        return result;
    }

    public boolean isUserInRole(HttpServletRequest httpRequest, String role){
		return httpRequest.isUserInRole ( role );
	}
	
	public List<String> getRoles(){		
		Collection<? extends GrantedAuthority>authorities =  SecurityContextHolder.getContext ().getAuthentication ().getAuthorities ();
		List<String> roles = new ArrayList<String>();
		for(GrantedAuthority authority : authorities) {
			roles.add ( authority.getAuthority() );			 
		}	
		
		return roles;
	}
	/**
	 * Returns true if any of the current user's authorities is permitted on the given entity with the given permission type
	 * @param entityName
	 * @param permissionType
	 * @return
	 */
	@Override
	public boolean isPermitted(String entityName, PermissionType permissionType){
		boolean result = false;
        Collection<? extends GrantedAuthority> authorities =  SecurityContextHolder.getContext().getAuthentication().getAuthorities();
        // Never cached, unlike isPrivileged: RapDao is queried once per authority until one
        // passes.
        for (GrantedAuthority authoritie : authorities) {
            result = rapDao.isPermitted(authoritie.getAuthority() , entityName, permissionType);
            if (result){
                break;
            }
        }
		return result;
	}

    private List<String> privilegesSetToRawData(Set<Privilege> privileges) {
        List<String> copySet = new ArrayList<String>();

        for (Privilege privilege : privileges) {
            copySet.add ( privilege.getName ( ) );
        }

        return copySet;
    }

    public RapDao getRapDao() {
        return rapDao;
    }

    public void setRapDao(RapDao rapDao) {
        this.rapDao = rapDao;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

	private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// Transient fields come back null, so the map must be rebuilt here before any cached check
		// runs.
		this.cache = new ConcurrentHashMap<String, List<String>>();
	}
	
}
