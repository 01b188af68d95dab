package com.soltario.paging;

import java.io.Serializable;
import java.util.Collection;

/**
 * One page of results together with the total number of results of the whole query.
 */
public class PagingResults<T> implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Collection<T> results;
	private int totalCount;

	/**
	 * @return the page, as the collection type it was set with (a List or a Set)
	 */
	@SuppressWarnings("unchecked")
	public <C extends Collection<T>> C getResults()
	{
		return (C) results;
	}

	public void setResults(Collection<T> results)
	{
		this.results = results;
	}

	public int getTotalCount()
	{
		return totalCount;
	}

	public void setTotalCount(int totalCount)
	{
		this.totalCount = totalCount;
	}
}
