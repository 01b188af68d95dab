/*
 * Turns one result-set row into a ContactRecord generically: every column label becomes a map key,
 * so whatever columns the procedure returns are passed through.
 */
package com.soltario.jad.directory.search.provider.emc.dao.rowMapper;

import com.soltario.jad.directory.search.result.ContactRecord;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import org.springframework.jdbc.core.RowMapper;

public class ContactRowMapper implements RowMapper
{

	@Override
	public ContactRecord mapRow(ResultSet rs, int rowNum) throws SQLException
	{
		Map<String, Object> attributes = new HashMap<String, Object>();
		ResultSetMetaData metaData = rs.getMetaData();
		int columnCount = metaData.getColumnCount();
		String[] columnsNames = new String[columnCount];
		for(int i=0; i< columnCount; i++)
		{
			// JDBC columns are 1-based, so array index i holds the label of column i+1.
			columnsNames[i] = metaData.getColumnLabel(i+1);
		}
		
		for (String columnName : columnsNames)
		{
			// Labels containing DateTime become epoch milliseconds; for example, a CreatedDateTime
			// value is stored as a Long, and a NULL timestamp leaves the key out entirely, while
			// other NULL columns map to null.
			if(columnName.contains("DateTime"))
			{
				Timestamp timestamp = rs.getTimestamp(columnName);
				if(timestamp != null)
				{
					attributes.put(columnName, timestamp.getTime());
				}
			}
			else
			{
				attributes.put(columnName, rs.getString(columnName));
			}
		}
		return new ContactRecord(attributes);
	}

}
