package com.soltario.jad.rap.provider;

import java.util.Set;

/**
 * Methods without a user name act on the user in the current security context; in the
 * implementation, no authentication passes a null name on.
 */
public interface ExpertsInfoProvider {

	/**
	 * Get experts groups names of current user
	 */
	public abstract Set<String> getExpertsGroupsNames();

	/**
	 * Get experts names of current user
	 */
	public abstract Set<String> getExpertsNames();

	/**
	 * Get experts groups names of given user
	 */
	public abstract Set<String> getExpertsGroupsNames(String userName);

	/**
	 * Get experts names of given user
	 */
	public abstract Set<String> getExpertsNames(String userName);

	/**
	 * Get skills of given group
	 */
	public abstract Set<String> getGroupSkills(String groupName);

	/**
	 * Get current user's skills
	 */
	public abstract Set<String> getUserSkills();

	/**
	 * Get user's skills
	 */
	public abstract Set<String> getUserSkills(String userName);
	
	/**
	 * Check if current user is an expert
	 */
	public boolean isUserExpert();

	/**
	 * Check if given user is an expert
	 */
	public boolean isUserExpert(String userName);
	
	/**
	 * Check if given user is an expert with a given set of user groups
	 */
	public boolean isUserExpert(String userName, Set<String> userGroups);
}
