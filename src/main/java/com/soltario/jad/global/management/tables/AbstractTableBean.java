/*
 * Base for table beans that holds the database accessor subclasses query; the no-argument
 * constructor leaves it null.
 */
package com.soltario.jad.global.management.tables;

import com.soltario.jad.external.db.JFAPDataBaseAccess;

public abstract class AbstractTableBean
{
	protected JFAPDataBaseAccess dba;
	
	public AbstractTableBean()
	{		
	}
	
	public AbstractTableBean(JFAPDataBaseAccess dba)
	{
		this.dba = dba;
	}
}
