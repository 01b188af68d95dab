package com.soltario.jad.supervisor.web;

/**
 * Request command of the supervised users grid: the group, page start and size, sort column and
 * direction.
 */
public class SupervisorCommand {

	private String group;
	private int start;
	private int limit;
	private String sort;
	private String dir;

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}
}
