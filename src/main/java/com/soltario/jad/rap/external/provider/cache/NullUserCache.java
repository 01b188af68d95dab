/*
 * UserCache that keeps nothing: putUsersInCache discards its input and getUsersFromCache always
 * returns null.
 */
package com.soltario.jad.rap.external.provider.cache;

import com.soltario.jad.rap.external.provider.ExternalUser;

import java.util.Set;

public class NullUserCache implements UserCache{
	
	public Set<ExternalUser> getUsersFromCache(String groupName){
		return null;
	}
	
	public void putUsersInCache(String groupName, Set<ExternalUser> users){
	}
}
