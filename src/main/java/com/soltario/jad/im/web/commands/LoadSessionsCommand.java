package com.soltario.jad.im.web.commands;

/**
 * Request command of the chat history grid: page start and size, sort column and direction.
 */
public class LoadSessionsCommand {

	private int start;
	private int limit;
	private String sort;
	private String dir;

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
