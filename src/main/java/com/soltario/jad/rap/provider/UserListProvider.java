package com.soltario.jad.rap.provider;

/**
 * Narrow view that exposes only the supervisor check.
 */
public interface UserListProvider {
	
	/**
	 * Return true if the user is a supervisor in one or more groups.
	 * Otherwise, return false.
	 * @param userName
	 * @return true if the user is a supervisor in one or more groups,
	 * false otherwise.
	 */
	public boolean isUserSupervisor(String userName);

}
