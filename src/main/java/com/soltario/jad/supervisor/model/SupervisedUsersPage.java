/*
 * One page of supervised users together with the size of the full list it was taken from. Both are
 * fixed at construction.
 */
package com.soltario.jad.supervisor.model;

import com.soltario.jad.supervisor.entities.ManagedUser;

import java.util.List;

public class SupervisedUsersPage {
	
	private int totalSize;
	private List<ManagedUser> managedUsers;
	
	
	public SupervisedUsersPage(int totalSize, List<ManagedUser> managedUsers) {
		super();
		this.totalSize = totalSize;
		this.managedUsers = managedUsers;
	}
	public int getTotalSize() {
		return totalSize;
	}
	
	public List<ManagedUser> getManagedUsers() {
		return managedUsers;
	}	
}
