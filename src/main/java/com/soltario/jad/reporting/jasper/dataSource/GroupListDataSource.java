package com.soltario.jad.reporting.jasper.dataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * This class is a Jasper {@code JRDataSource} implementation that gets a list of Strings and reports them in sorted order.
 */
public class GroupListDataSource implements JRDataSource
{
	private List<String> groups;
	/**
	 * Starts at -1, so the first next() moves to index 0.
	 */
	private int count = -1;

	public GroupListDataSource(List<String> groups)
	{
		super();

		// The list is copied before sorting, so the caller's list keeps its order.
		this.groups = new ArrayList<String>();
		this.groups.addAll(groups);
		Collections.sort(this.groups);
	}

	@Override
	public Object getFieldValue(JRField jrField) throws JRException
	{
		// Every field gets the current group name. This is valid only after next() has returned
		// true.
		return groups.get(count);
	}

	@Override
	public boolean next() throws JRException
	{
		count++;
		return count < groups.size();
	}
}
